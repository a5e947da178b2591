// Stand-in for net.minecraft.network.chat.Component (Minecraft 1.20.1): literal and translatable text (which shows its key), JSON form.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Optional;

public interface Component extends FormattedText {
	Style m_7383_();
	ComponentContents m_214077_();
	List<Component> m_7360_();
	MutableComponent m_6881_();
	static MutableComponent m_237113_(String text) { return new MutableComponent(text, false); }
	static MutableComponent m_237115_(String key) { return new MutableComponent(key, true); }
	static MutableComponent m_237119_() { return new MutableComponent("", false); }
	@Override
	default String getString() {
		StringBuilder sb = new StringBuilder();
		m_7451_((style, text) -> {
			sb.append(text);
			return Optional.empty();
		}, Style.f_131099_);
		return sb.toString();
	}

	class Serializer {
		private static final String[] FORMATS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

		private Serializer() {
		}

		public static String m_130703_(Component c) { return toTree(c).toString(); }
		public static MutableComponent m_130701_(String json) { return json == null ? null : fromTree(JsonParser.parseString(json)); }

		private static JsonObject toTree(Component c) {
			MutableComponent m = (MutableComponent) c;
			JsonObject o = new JsonObject();
			o.addProperty(m.translatable ? "translate" : "text", m.text);
			Style s = c.m_7383_();
			if (s.color != null) o.addProperty("color", s.color.serialize());
			Boolean[] flags = {s.bold, s.italic, s.underlined, s.strikethrough, s.obfuscated};
			for (int i = 0; i < flags.length; i++) if (flags[i] != null) o.addProperty(FORMATS[i], flags[i]);
			if (!c.m_7360_().isEmpty()) {
				JsonArray extra = new JsonArray();
				c.m_7360_().forEach(child -> extra.add(toTree(child)));
				o.add("extra", extra);
			}
			return o;
		}

		private static MutableComponent fromTree(JsonElement e) {
			if (e == null || e.isJsonNull()) return null;
			if (e instanceof JsonPrimitive p) return Component.m_237113_(p.getAsString());
			if (e instanceof JsonArray a) {
				MutableComponent first = null;
				for (JsonElement child : a) {
					if (first == null) first = fromTree(child);
					else first.m_7220_(fromTree(child));
				}
				// An empty array gives null here; the game throws a JsonParseException.
				return first;
			}
			JsonObject o = e.getAsJsonObject();
			MutableComponent c;
			// Neither key throws IllegalArgumentException here; the game throws JsonParseException
			// and also reads keys such as score, selector and keybind.
			if (o.has("text")) c = Component.m_237113_(o.get("text").getAsString());
			else if (o.has("translate")) c = Component.m_237115_(o.get("translate").getAsString());
			else throw new IllegalArgumentException("Don't know how to turn " + e + " into a Component");
			Style s = Style.f_131099_;
			if (o.has("color")) s = s.m_131148_(TextColor.parse(o.get("color").getAsString()));
			if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
			if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
			if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
			if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
			if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
			c.m_6270_(s);
			if (o.has("extra")) o.getAsJsonArray("extra").forEach(child -> c.m_7220_(fromTree(child)));
			return c;
		}
	}
}
