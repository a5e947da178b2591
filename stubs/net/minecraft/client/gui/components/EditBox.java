// Stand-in for net.minecraft.client.gui.components.EditBox (Minecraft 1.20.1): one line of text with a cursor and a selection.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private int cursor;
	private int anchor;
	private int textColor = 0xE0E0E0;
	private Consumer<String> responder;

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public void m_94151_(Consumer<String> responder) { this.responder = responder; }

	public void m_94199_(int max) {
		maxLength = max;
		if (value.length() > max) setValueSilently(value.substring(0, max));
	}

	/**
	 * Ignored here, while in Minecraft this sets whether the border is drawn.
	 */
	public void m_94182_(boolean bordered) {
	}

	public void m_94202_(int color) { textColor = color; }

	/**
	 * Ignored here, while Minecraft uses this colour when the box is not editable.
	 */
	public void m_94205_(int color) {
	}

	public int textColor() { return textColor; }
	public String m_94155_() { return value; }

	public void m_94144_(String text) {
		setValueSilently(text.length() > maxLength ? text.substring(0, maxLength) : text);
		changed();
	}

	private void setValueSilently(String text) {
		value = text;
		cursor = anchor = text.length();
	}

	private void changed() { if (responder != null) responder.accept(value); }

	public void m_94164_(String text) {
		String filtered = SharedConstants.m_136190_(text);
		int a = Math.min(cursor, anchor), b = Math.max(cursor, anchor);
		String insert = filtered.substring(0, Math.min(filtered.length(), maxLength - value.length() + (b - a)));
		value = value.substring(0, a) + insert + value.substring(b);
		cursor = anchor = a + insert.length();
		changed();
	}

	private String selected() { return value.substring(Math.min(cursor, anchor), Math.max(cursor, anchor)); }
	@Override
	public boolean m_7933_(int key, int scanCode, int modifiers) {
		if (!f_93624_ || !m_93696_()) return false;
		boolean shift = Screen.m_96638_();
		if (Screen.m_96637_()) {
			switch (key) {
				case GLFW.GLFW_KEY_A -> { anchor = 0; cursor = value.length(); return true; }
				case GLFW.GLFW_KEY_C -> { Minecraft.m_91087_().f_91068_.m_90911_(selected()); return true; }
				case GLFW.GLFW_KEY_V -> { m_94164_(Minecraft.m_91087_().f_91068_.m_90876_()); return true; }
				case GLFW.GLFW_KEY_X -> { Minecraft.m_91087_().f_91068_.m_90911_(selected()); m_94164_(""); return true; }
				default -> { }
			}
		}
		switch (key) {
			case GLFW.GLFW_KEY_BACKSPACE, GLFW.GLFW_KEY_DELETE -> {
				if (cursor == anchor) {
					int to = cursor + (key == GLFW.GLFW_KEY_DELETE ? 1 : -1);
					if (to < 0 || to > value.length()) return true;
					anchor = to;
				}
				m_94164_("");
			}
			case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_RIGHT -> cursor = Math.max(0, Math.min(value.length(), cursor + (key == GLFW.GLFW_KEY_LEFT ? -1 : 1)));
			case GLFW.GLFW_KEY_HOME -> cursor = 0;
			case GLFW.GLFW_KEY_END -> cursor = value.length();
			default -> { return false; }
		}
		if (!shift && key != GLFW.GLFW_KEY_BACKSPACE && key != GLFW.GLFW_KEY_DELETE) anchor = cursor;
		return true;
	}

	@Override
	public boolean m_5534_(char c, int modifiers) {
		if (!f_93624_ || !m_93696_() || !SharedConstants.m_136188_(c)) return false;
		m_94164_(String.valueOf(c));
		return true;
	}

	@Override
	public void m_5716_(double mouseX, double mouseY) { cursor = anchor = value.length(); }
	@Override
	public void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.m_280056_(font, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, textColor, true);
	}

	@Override
	protected void m_168797_(NarrationElementOutput output) {
	}
}
