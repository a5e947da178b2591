// Stand-in for net.minecraft.server.level.ServerBossEvent (Minecraft 1.20.1): the players who see the bar.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
	/**
	 * This is a list, so a repeated add stays twice, while the game's set ignores it.
	 */
	private final List<ServerPlayer> players = new ArrayList<>();
	public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) { super(name, color, overlay); }

	public void m_6543_(ServerPlayer player) {
		players.add(player);
		player.bossBars().add(this);
	}

	public void m_6539_(ServerPlayer player) {
		players.remove(player);
		player.bossBars().remove(this);
	}

	public void m_7706_() { new ArrayList<>(players).forEach(this::m_6539_); }
	public Collection<ServerPlayer> m_8324_() { return List.copyOf(players); }
}
