// Stand-in for net.minecraft.server.level.ServerPlayer (Minecraft 1.20.1): permission level, chat lines, boss bars, teleport.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	private final List<String> chat = new ArrayList<>();
	private final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();
	private int permissionLevel;

	public ServerPlayer(String name, ServerLevel level, int permissionLevel) {
		super(name, level);
		this.permissionLevel = permissionLevel;
	}

	public void setPermissionLevel(int level) { permissionLevel = level; }
	public List<String> chat() { return chat; }
	public Set<ServerBossEvent> bossBars() { return bossBars; }
	@Override
	public boolean m_20310_(int level) { return permissionLevel >= level; }
	@Override
	public CommandSourceStack m_20203_() { return new CommandSourceStack(this, m_20194_(), permissionLevel); }
	@Override
	public void m_213846_(Component message) { chat.add(message.getString()); }
	@Override
	public void m_5661_(Component message, boolean actionBar) { chat.add((actionBar ? "[action bar] " : "") + message.getString()); }
	public ServerLevel m_284548_() { return (ServerLevel) level; }
	/**
	 * Ignores the level and both rotations, while the game's teleportTo also changes dimension and
	 * facing.
	 */
	public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) { m_6021_(x, y, z); }
}
