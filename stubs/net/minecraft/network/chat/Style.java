// Stand-in for net.minecraft.network.chat.Style (Minecraft 1.20.1): colour and the five formats; null means inherited.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;

/**
 * The game's style also has click and hover events, insertion text and a font.
 */
public final class Style {
	public static final Style f_131099_ = new Style(null, null, null, null, null, null);
	final TextColor color;
	final Boolean bold, italic, underlined, strikethrough, obfuscated;

	Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
		this.color = color;
		this.bold = bold;
		this.italic = italic;
		this.underlined = underlined;
		this.strikethrough = strikethrough;
		this.obfuscated = obfuscated;
	}

	public TextColor m_131135_() { return color; }
	public boolean m_131154_() { return bold == Boolean.TRUE; }
	public boolean m_131161_() { return italic == Boolean.TRUE; }
	public boolean m_131171_() { return underlined == Boolean.TRUE; }
	public boolean m_131168_() { return strikethrough == Boolean.TRUE; }
	public boolean m_131176_() { return obfuscated == Boolean.TRUE; }
	public Style m_131148_(TextColor c) { return new Style(c, bold, italic, underlined, strikethrough, obfuscated); }
	public Style m_178520_(int rgb) { return m_131148_(TextColor.m_131266_(rgb)); }
	public Style m_131136_(Boolean v) { return new Style(color, v, italic, underlined, strikethrough, obfuscated); }
	public Style m_131155_(Boolean v) { return new Style(color, bold, v, underlined, strikethrough, obfuscated); }
	public Style m_131162_(Boolean v) { return new Style(color, bold, italic, v, strikethrough, obfuscated); }
	public Style m_178522_(Boolean v) { return new Style(color, bold, italic, underlined, v, obfuscated); }
	public Style m_178524_(Boolean v) { return new Style(color, bold, italic, underlined, strikethrough, v); }

	public Style m_131157_(ChatFormatting f) {
		return switch (f) {
			case BOLD -> m_131136_(true);
			case ITALIC -> m_131155_(true);
			case UNDERLINE -> m_131162_(true);
			case STRIKETHROUGH -> m_178522_(true);
			case OBFUSCATED -> m_178524_(true);
			case RESET -> f_131099_;
			default -> m_178520_(f.m_126665_());
		};
	}

	/** This style with what it leaves unset taken from {@code parent}. */
	public Style m_131146_(Style parent) {
		return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
				underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
				obfuscated != null ? obfuscated : parent.obfuscated);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Style s && Objects.equals(s.color, color) && Objects.equals(s.bold, bold)
				&& Objects.equals(s.italic, italic) && Objects.equals(s.underlined, underlined)
				&& Objects.equals(s.strikethrough, strikethrough) && Objects.equals(s.obfuscated, obfuscated);
	}

	@Override
	public int hashCode() { return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated); }
}
