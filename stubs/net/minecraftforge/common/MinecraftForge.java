// Stand-in for net.minecraftforge.common.MinecraftForge (Forge 47).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
	public static final IEventBus EVENT_BUS = new IEventBus();

	private MinecraftForge() {
	}
}
