// Stand-in for net.minecraft.client.gui.components.AbstractButton (Minecraft 1.20.1): pressed by a click, Enter or Space.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public abstract class AbstractButton extends AbstractWidget {
	public AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }
	public abstract void m_5691_();
	@Override
	public void m_5716_(double mouseX, double mouseY) { m_5691_(); }
	@Override
	public boolean m_7933_(int key, int scanCode, int modifiers) {
		// No click sound plays here, while Minecraft's button plays one before pressing.
		if (!f_93623_ || !f_93624_ || key != GLFW.GLFW_KEY_ENTER && key != GLFW.GLFW_KEY_SPACE && key != GLFW.GLFW_KEY_KP_ENTER) return false;
		m_5691_();
		return true;
	}
}
