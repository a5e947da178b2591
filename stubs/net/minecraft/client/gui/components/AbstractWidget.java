// Stand-in for net.minecraft.client.gui.components.AbstractWidget (Minecraft 1.20.1).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
	protected int f_93618_;
	protected int f_93619_;
	public boolean f_93623_ = true;
	public boolean f_93624_ = true;
	protected boolean f_93622_;
	private int x;
	private int y;
	private Component message;
	private boolean focused;
	private Tooltip tooltip;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.f_93618_ = width;
		this.f_93619_ = height;
		this.message = message;
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// The tooltip is stored but never shown here, while Minecraft's render shows it on hover
		// or focus.
		if (!f_93624_) return;
		f_93622_ = m_93680_(mouseX, mouseY);
		m_87963_(g, mouseX, mouseY, partialTick);
	}

	protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);
	protected abstract void m_168797_(NarrationElementOutput output);

	protected void m_168802_(NarrationElementOutput output) {
	}

	protected boolean m_93680_(double mouseX, double mouseY) { return mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_; }
	@Override
	public boolean m_5953_(double mouseX, double mouseY) { return f_93623_ && f_93624_ && m_93680_(mouseX, mouseY); }
	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		// No sound plays here, while Minecraft plays the widget's down sound before its click
		// handler.
		if (!f_93623_ || !f_93624_ || button != 0 || !m_93680_(mouseX, mouseY)) return false;
		m_5716_(mouseX, mouseY);
		return true;
	}

	public void m_5716_(double mouseX, double mouseY) {
	}

	public boolean m_198029_() { return f_93622_ || focused; }
	@Override
	public void m_93692_(boolean focused) { this.focused = focused; }
	@Override
	public boolean m_93696_() { return focused; }
	public void m_264152_(int x, int y) { this.x = x; this.y = y; }
	public int m_252754_() { return x; }
	public int m_252907_() { return y; }
	public int m_5711_() { return f_93618_; }
	public int m_93694_() { return f_93619_; }
	public Component m_6035_() { return message; }
	public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
}
