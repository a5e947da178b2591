/*
 * A themed button that runs its action from m_5691_ and renders a background, a one-pixel border,
 * an optional top accent strip and a centred label. It picks its colours from the flag f_93623_,
 * hover, the selected flag and its Style. Selection can change after construction, so callers can
 * flip a TOGGLE button through selected or setSelected.
 */
package com.obmevio.shardsitemeditor.client.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditorButton extends AbstractButton {
	private static final int BG = 0xFF20262D;
	private static final int BG_HOVER = 0xFF2A3540;
	private static final int BG_DISABLED = 0xFF171C21;
	private static final int BORDER = 0xFF43505C;
	private static final int BORDER_HOVER = 0xFF6B7C8D;
	private static final int BLUE = 0xFF4D9BE8;
	private static final int BLUE_HOVER = 0xFF73B5F4;
	private static final int BLUE_BG = 0xFF1D405F;
	private static final int RED = 0xFFB65F64;
	private static final int TEXT = 0xFFF0F4F8;
	private static final int TEXT_MUTED = 0xFFBBC5CF;
	private static final int TEXT_DISABLED = 0xFF606B76;

	public enum Style {
		NORMAL,
		PRIMARY,
		DANGER,
		GHOST,
		TOGGLE
	}

	private final Style style;
	private final Runnable action;
	private boolean selected;

	public EditorButton(int x, int y, int width, int height, Component message, Style style, Runnable action) {
		super(x, y, width, height, message);
		this.style = style;
		this.action = action;
	}

	/**
	 * Returns this so selection can be set inline while a button is built.
	 */
	public EditorButton selected(boolean value) {
		this.selected = value;
		return this;
	}

	public void setSelected(boolean value) {
		this.selected = value;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	public void m_5691_() {
		action.run();
	}

	@Override
	protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		boolean hover = m_198029_();
		int bg;
		int border;
		int text;
		// The branches are checked in order. When f_93623_ is false, selection and style are
		// ignored. A selected button takes the PRIMARY colours whatever its Style, so TOGGLE and
		// NORMAL render the same until selected.
		if (!f_93623_) {
			bg = BG_DISABLED;
			border = 0xFF34393F;
			text = TEXT_DISABLED;
		} else if (selected || style == Style.PRIMARY) {
			bg = hover ? 0xFF28557A : BLUE_BG;
			border = hover ? BLUE_HOVER : BLUE;
			text = TEXT;
		} else if (style == Style.DANGER) {
			bg = hover ? 0xFF40282B : BG;
			border = hover ? 0xFFE07177 : RED;
			text = TEXT;
		} else if (style == Style.GHOST) {
			bg = hover ? BG_HOVER : 0;
			border = hover ? BORDER_HOVER : BORDER;
			text = hover ? TEXT : TEXT_MUTED;
		} else {
			bg = hover ? BG_HOVER : BG;
			border = hover ? BORDER_HOVER : BORDER;
			text = hover ? TEXT : TEXT_MUTED;
		}
		g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, bg);
		border(g, border);
		// The accent is a one-pixel strip just inside the top border. It is drawn only when
		// f_93619_ is above 3, so there is room for it.
		if (f_93623_ && (hover || selected || style == Style.PRIMARY) && f_93619_ > 3) {
			int accent = selected || style == Style.PRIMARY ? 0x554D9BE8 : 0x334F6172;
			g.m_280509_(m_252754_() + 1, m_252907_() + 1, m_252754_() + f_93618_ - 1, m_252907_() + 2, accent);
		}
		Minecraft mc = Minecraft.m_91087_();
		// Centres the label by halving the spare width; for example, width 80 and a label 30 wide
		// give tx = x + 25. The +1 on ty nudges the text down a pixel.
		int tx = m_252754_() + (f_93618_ - mc.f_91062_.m_92852_(m_6035_())) / 2;
		int ty = m_252907_() + (f_93619_ - mc.f_91062_.f_92710_) / 2 + 1;
		g.m_280614_(mc.f_91062_, m_6035_(), tx, ty, text, false);
	}

	/**
	 * Four one-pixel edges run along the inside of the bounds; the top and bottom edges span the
	 * full width.
	 */
	private void border(GuiGraphics g, int c) {
		int left = m_252754_();
		int top = m_252907_();
		int right = left + f_93618_;
		int bottom = top + f_93619_;
		g.m_280509_(left, top, right, top + 1, c);
		g.m_280509_(left, bottom - 1, right, bottom, c);
		g.m_280509_(left, top, left + 1, bottom, c);
		g.m_280509_(right - 1, top, right, bottom, c);
	}

	@Override
	protected void m_168797_(NarrationElementOutput output) {
		m_168802_(output);
	}
}
