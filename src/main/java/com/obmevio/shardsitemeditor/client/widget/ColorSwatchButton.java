/*
 * A clickable colour tile that runs the supplied action from its m_5691_ override. Rendering
 * layers three nested rectangles, so the swatch colour sits inside a dark gap framed by a border
 * whose colour depends on selection and hover.
 */
package com.obmevio.shardsitemeditor.client.widget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class ColorSwatchButton extends AbstractButton {
	private final int color;
	private final boolean selected;
	private final Runnable action;

	public ColorSwatchButton(int x, int y, int width, int height, int color, boolean selected, Component tooltip, Runnable action) {
		super(x, y, width, height, Component.m_237119_());
		this.color = color;
		this.selected = selected;
		this.action = action;
		m_257544_(Tooltip.m_257550_(tooltip));
	}

	@Override
	public void m_5691_() {
		action.run();
	}

	@Override
	protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		int left = m_252754_();
		int top = m_252907_();
		int right = left + f_93618_;
		int bottom = top + f_93619_;
		// Selection takes priority over hover. A selected swatch also gets a two-pixel border
		// instead of one.
		int border = selected ? 0xFF4E95DC : m_198029_() ? 0xFF7A858F : 0xFF464D55;
		g.m_280509_(left, top, right, bottom, border);
		int pad = selected ? 2 : 1;
		g.m_280509_(left + pad, top + pad, right - pad, bottom - pad, 0xFF171A1E);
		// The swatch colour is inset a further 2 pixels, so a 16-pixel tile with pad 1 leaves a
		// 10-pixel core.
		g.m_280509_(left + pad + 2, top + pad + 2, right - pad - 2, bottom - pad - 2, color);
	}

	@Override
	protected void m_168797_(NarrationElementOutput output) {
		m_168802_(output);
	}
}
