// Stand-in for net.minecraft.world.BossEvent (Minecraft 1.20.1).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
	private Component name;
	private float progress;
	private final BossBarColor color;

	/**
	 * Drops the overlay, which the game's BossEvent stores.
	 */
	protected BossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
		this.name = name;
		this.color = color;
	}

	public void m_6456_(Component name) { this.name = name; }
	public void m_142711_(float progress) { this.progress = progress; }
	@Override
	public String toString() { return name.getString() + " [" + color + " " + Math.round(progress * 100) + "%]"; }

	public enum BossBarColor {
		PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
	}

	/**
	 * Has only PROGRESS and lacks the game's notched overlays.
	 */
	public enum BossBarOverlay {
		PROGRESS
	}
}
