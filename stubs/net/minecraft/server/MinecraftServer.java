// Stand-in for net.minecraft.server.MinecraftServer (Minecraft 1.20.1): one level, its players and the command dispatcher.
package net.minecraft.server;

import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
	private final ServerLevel level = new ServerLevel(this);
	private final PlayerList players = new PlayerList(level);
	private final Commands commands;

	public MinecraftServer() {
		ServerLifecycleHooks.setCurrentServer(this);
		commands = new Commands();
	}

	public Commands m_129892_() { return commands; }
	public PlayerList m_6846_() { return players; }
	public ServerLevel m_129783_() { return level; }
	/**
	 * Only the overworld resolves here, while a game server also returns its nether and end
	 * levels.
	 */
	public ServerLevel m_129880_(ResourceKey<Level> key) { return Registries.overworld().equals(key) ? level : null; }
}
