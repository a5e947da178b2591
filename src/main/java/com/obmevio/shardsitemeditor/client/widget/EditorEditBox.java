/*
 * Extends EditBox, setting its text colours in the constructor. After the inherited rendering it
 * adds a one-pixel outline whose colour reflects m_93696_ first and then whether the mouse is
 * inside the bounds.
 */
package com.obmevio.shardsitemeditor.client.widget;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class EditorEditBox extends EditBox {
	private static final int BORDER = 0xFF43505C;
	private static final int BORDER_HOVER = 0xFF6B7C8D;
	private static final int BORDER_FOCUS = 0xFF73B5F4;

	public EditorEditBox(Font font, int x, int y, int width, int height, Component message) {
		super(font, x, y, width, height, message);
		m_94182_(true);
		m_94202_(0xFFF0F4F8);
		m_94205_(0xFF77838F);
	}

	@Override
	public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.m_87963_(g, mouseX, mouseY, partialTick);
		// Hover is computed from the passed mouse position with half-open bounds, so a pointer
		// exactly at x + f_93618_ counts as outside.
		boolean hover = mouseX >= m_252754_() && mouseX < m_252754_() + f_93618_ && mouseY >= m_252907_() && mouseY < m_252907_() + f_93619_;
		int border = m_93696_() ? BORDER_FOCUS : hover ? BORDER_HOVER : BORDER;
		g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + 1, border);
		g.m_280509_(m_252754_(), m_252907_() + f_93619_ - 1, m_252754_() + f_93618_, m_252907_() + f_93619_, border);
		g.m_280509_(m_252754_(), m_252907_(), m_252754_() + 1, m_252907_() + f_93619_, border);
		g.m_280509_(m_252754_() + f_93618_ - 1, m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, border);
	}
}
