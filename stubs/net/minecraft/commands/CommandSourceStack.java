// Stand-in for net.minecraft.commands.CommandSourceStack (Minecraft 1.20.1).
package net.minecraft.commands;


import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
	private final Entity entity;
	private final MinecraftServer server;
	private final int permission;

	public CommandSourceStack(Entity entity, MinecraftServer server, int permission) {
		this.entity = entity;
		this.server = server;
		this.permission = permission;
	}

	public Entity m_81373_() { return entity; }

	public ServerPlayer m_81375_() throws CommandSyntaxException {
		if (entity instanceof ServerPlayer p) return p;
		throw new CommandSyntaxException("A player is required to run this command here");
	}

	public MinecraftServer m_81377_() { return server; }
	public boolean m_6761_(int level) { return permission >= level; }
	/**
	 * The message is sent only to an entity here, while Minecraft sends it to any command source,
	 * the server console too.
	 */
	public void m_81352_(Component message) { if (entity != null) entity.m_213846_(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED)); }
}
