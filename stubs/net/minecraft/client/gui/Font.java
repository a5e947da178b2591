// Stand-in for net.minecraft.client.gui.Font (Minecraft 1.20.1): every character 6 pixels wide, bold 7, lines 9 high.
package net.minecraft.client.gui;

import java.util.Optional;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class Font {
	public final int f_92710_ = 9;
	/**
	 * Six pixels per character, while Minecraft sums each glyph's own width.
	 */
	public int m_92895_(String text) { return text == null ? 0 : text.length() * 6; }

	public int m_92852_(FormattedText text) {
		int[] width = {0};
		text.m_7451_((style, s) -> {
			width[0] += s.length() * (style.m_131154_() ? 7 : 6);
			return Optional.empty();
		}, Style.f_131099_);
		return width[0];
	}
}
