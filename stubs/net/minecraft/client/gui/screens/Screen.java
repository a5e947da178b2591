// Stand-in for net.minecraft.client.gui.screens.Screen (Minecraft 1.20.1): widgets, focus, mouse and keys as the game hands them on.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class Screen implements GuiEventListener {
	private static boolean controlDown;
	private static boolean shiftDown;
	protected final Component f_96539_;
	public int f_96543_;
	public int f_96544_;
	protected Minecraft f_96541_;
	protected Font f_96547_;
	private final List<Renderable> renderables = new ArrayList<>();
	private final List<GuiEventListener> children = new ArrayList<>();
	private GuiEventListener focused;
	protected Screen(Component title) { this.f_96539_ = title; }

	/** The keyboard's modifier keys, as the console sets them for one key press. */
	public static void setModifiers(boolean control, boolean shift) {
		controlDown = control;
		shiftDown = shift;
	}

	/**
	 * Reads the flags set by setModifiers, while Minecraft asks GLFW for the live key state.
	 */
	public static boolean m_96637_() { return controlDown; }
	public static boolean m_96638_() { return shiftDown; }

	public final void m_6575_(Minecraft minecraft, int width, int height) {
		f_96541_ = minecraft;
		f_96547_ = minecraft.f_91062_;
		f_96543_ = width;
		f_96544_ = height;
		m_169413_();
		m_7522_(null);
		m_7856_();
	}


	protected void m_7856_() {
	}

	protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
		renderables.add(widget);
		children.add(widget);
		return widget;
	}

	protected void m_169413_() {
		renderables.clear();
		children.clear();
	}

	public List<? extends GuiEventListener> m_6702_() { return children; }

	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		for (Renderable r : List.copyOf(renderables)) r.m_88315_(g, mouseX, mouseY, partialTick);
	}

	/**
	 * Draws nothing here, while Minecraft darkens or fills the area behind the screen.
	 */
	public void m_280273_(GuiGraphics g) {
	}


	public void m_7522_(GuiEventListener listener) {
		if (focused != null) focused.m_93692_(false);
		focused = listener;
		if (listener != null) listener.m_93692_(true);
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		for (GuiEventListener child : List.copyOf(children)) {
			if (child.m_6375_(mouseX, mouseY, button)) {
				if (children.contains(child)) m_7522_(child);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean m_6348_(double mouseX, double mouseY, int button) { return focused != null && focused.m_6348_(mouseX, mouseY, button); }
	@Override
	public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
		// Any drag goes to the focused child here, while Minecraft also requires a drag begun by a
		// left click.
		return focused != null && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean m_6050_(double mouseX, double mouseY, double delta) {
		for (GuiEventListener child : List.copyOf(children)) if (child.m_5953_(mouseX, mouseY) && child.m_6050_(mouseX, mouseY, delta)) return true;
		return false;
	}

	@Override
	public boolean m_7933_(int key, int scanCode, int modifiers) {
		if (key == GLFW.GLFW_KEY_ESCAPE && m_6913_()) {
			m_7379_();
			return true;
		}
		// Tab and arrow keys never move focus here, as they do in Minecraft.
		return focused != null && focused.m_7933_(key, scanCode, modifiers);
	}

	@Override
	public boolean m_5534_(char c, int modifiers) { return focused != null && focused.m_5534_(c, modifiers); }
	public boolean m_6913_() { return true; }
	public void m_7379_() { f_96541_.m_91152_(null); }

	public void m_7861_() {
	}

	@Override
	public void m_93692_(boolean focused) {
	}

	@Override
	public boolean m_93696_() { return false; }
}
