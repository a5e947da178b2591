// Stand-in for net.minecraft.server.players.PlayerList (Minecraft 1.20.1).
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
	private final ServerLevel level;
	public PlayerList(ServerLevel level) { this.level = level; }
	/**
	 * Only this one level's players, unlike the game's list, which covers every dimension.
	 */
	public List<ServerPlayer> m_11314_() { return level.m_6907_(); }
	public ServerPlayer m_11259_(UUID id) { return m_11314_().stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null); }
}
