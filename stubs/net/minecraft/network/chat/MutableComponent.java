// Stand-in for net.minecraft.network.chat.MutableComponent (Minecraft 1.20.1).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class MutableComponent implements Component {
	final String text;
	final boolean translatable;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.f_131099_;

	MutableComponent(String text, boolean translatable) {
		this.text = text;
		this.translatable = translatable;
	}

	@Override
	public Style m_7383_() { return style; }
	@Override
	public ComponentContents m_214077_() { return translatable ? new TranslatableContents(text) : new LiteralContents(text); }
	@Override
	public List<Component> m_7360_() { return siblings; }
	@Override
	public MutableComponent m_6881_() {
		// Siblings are copied deeply here; the game's copy shares them in a new list.
		MutableComponent copy = new MutableComponent(text, translatable).m_6270_(style);
		siblings.forEach(s -> copy.m_7220_(s.m_6881_()));
		return copy;
	}

	public MutableComponent m_7220_(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent m_6270_(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent m_130940_(ChatFormatting format) { return m_6270_(style.m_131157_(format)); }

	public MutableComponent m_130944_(ChatFormatting... formats) {
		for (ChatFormatting f : formats) m_130940_(f);
		return this;
	}

	@Override
	public <T> Optional<T> m_7451_(StyledContentConsumer<T> consumer, Style parent) {
		Style own = style.m_131146_(parent);
		Optional<T> result = text.isEmpty() ? Optional.empty() : consumer.m_7164_(own, text);
		for (int i = 0; i < siblings.size() && result.isEmpty(); i++) result = siblings.get(i).m_7451_(consumer, own);
		return result;
	}

	@Override
	public String toString() { return getString(); }
}
