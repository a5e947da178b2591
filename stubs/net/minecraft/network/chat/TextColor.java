// Stand-in for net.minecraft.network.chat.TextColor (Minecraft 1.20.1).
package net.minecraft.network.chat;

import java.util.Locale;

import net.minecraft.ChatFormatting;

public final class TextColor {
	private final int value;
	private final String name;

	private TextColor(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public static TextColor m_131266_(int rgb) {
		// The game's fromRgb never attaches a chat colour name.
		for (ChatFormatting f : ChatFormatting.values()) { if (f.m_126664_() && f.m_126665_() == (rgb & 0xFFFFFF)) return new TextColor(rgb & 0xFFFFFF, f.m_126666_()); }
		return new TextColor(rgb & 0xFFFFFF, null);
	}

	public int m_131265_() { return value; }

	/** The JSON form: a chat colour's name, else #RRGGBB. */
	public String serialize() { return name != null ? name : String.format("#%06X", value); }

	public static TextColor parse(String s) {
		// The game returns null for a bad hex value or unknown name, while this throws.
		if (s.startsWith("#")) return m_131266_(Integer.parseInt(s.substring(1), 16));
		ChatFormatting f = ChatFormatting.valueOf(s.toUpperCase(Locale.ROOT));
		return f.m_126664_() ? m_131266_(f.m_126665_()) : null;
	}

	@Override
	public boolean equals(Object o) { return o instanceof TextColor c && c.value == value; }
	@Override
	public int hashCode() { return value; }
}
