// Stand-in for net.minecraftforge.server.ServerLifecycleHooks (Forge 47).
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
	private static MinecraftServer current;

	private ServerLifecycleHooks() {
	}

	public static MinecraftServer getCurrentServer() { return current; }
	public static void setCurrentServer(MinecraftServer server) { current = server; }
}
