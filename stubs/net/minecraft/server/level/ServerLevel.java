// Stand-in for net.minecraft.server.level.ServerLevel (Minecraft 1.20.1).
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
	public ServerLevel(MinecraftServer server) { super(server, false); }
	@Override
	public List<ServerPlayer> m_6907_() { return entities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList(); }

	/**
	 * Returns count, while the game's sendParticles returns how many players it sent the particles
	 * to.
	 */
	public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		record("particles " + type + " x" + count + " at " + new Vec3(x, y, z));
		return count;
	}
}
