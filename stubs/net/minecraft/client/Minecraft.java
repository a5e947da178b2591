// Stand-in for net.minecraft.client.Minecraft (Minecraft 1.20.1): the client's open screen, font and clipboard, on a 480x270 GUI.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
	/**
	 * Fixed here; the game takes it from the window size and GUI scale.
	 */
	public static final int GUI_WIDTH = 480;
	public static final int GUI_HEIGHT = 270;
	private static final Minecraft INSTANCE = new Minecraft();
	public final Font f_91062_ = new Font();
	public final KeyboardHandler f_91068_ = new KeyboardHandler();
	public Screen f_91080_;
	public static Minecraft m_91087_() { return INSTANCE; }

	public void m_91152_(Screen screen) {
		if (f_91080_ != null) f_91080_.m_7861_();
		f_91080_ = screen;
		if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
	}
}
