// Stand-in for net.minecraft.client.gui.GuiGraphics (Minecraft 1.20.1): draws nothing; keeps the text drawn, with its position, for the console.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	private final List<String> text = new ArrayList<>();
	public List<String> text() { return text; }

	public void m_280509_(int x1, int y1, int x2, int y2, int color) {
	}

	public int m_280056_(Font font, String s, int x, int y, int color, boolean shadow) {
		if (s != null && !s.isEmpty()) text.add(x + "," + y + " " + s);
		return x + font.m_92895_(s);
	}

	public int m_280614_(Font font, Component c, int x, int y, int color, boolean shadow) { return m_280056_(font, c.getString(), x, y, color, shadow); }
}
