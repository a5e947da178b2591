// Stand-in for net.minecraft.world.level.Level (Minecraft 1.20.1): game time, entities, and the last sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
	public final boolean f_46443_;
	public final RandomSource f_46441_ = new RandomSource();
	private final MinecraftServer server;
	private final List<Entity> entities = new ArrayList<>();
	private final List<String> events = new ArrayList<>();
	private long gameTime;

	public Level(MinecraftServer server, boolean clientSide) {
		this.server = server;
		this.f_46443_ = clientSide;
	}

	public MinecraftServer server() { return server; }
	public long m_46467_() { return gameTime; }
	public void advanceTime() { gameTime++; }
	/**
	 * Always the overworld key here; Minecraft returns this level's own dimension.
	 */
	public ResourceKey<Level> m_46472_() { return Registries.overworld(); }
	public List<Entity> entities() { return entities; }
	public void m_7967_(Entity entity) { entities.add(entity); }
	public List<? extends Player> m_6907_() { return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }

	public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
		// Tests only each entity's position, not its bounding box as Minecraft does.
		return entities.stream().filter(e -> e != except && box.m_82390_(e.m_20182_()) && filter.test(e)).toList();
	}

	/** The last sounds and particles, newest last, for the console's status. */
	public List<String> events() { return events; }

	protected void record(String event) {
		events.add(event);
		if (events.size() > 8) events.remove(0);
	}

	/**
	 * Only records the sound as text; volume, pitch, source and player are ignored.
	 */
	public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		record("sound " + sound.id() + " at " + new Vec3(x, y, z));
	}

	@Override
	public String toString() { return String.format(Locale.ROOT, "overworld@%d", gameTime); }
}
