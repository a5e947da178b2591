// Stand-in for net.minecraft.world.entity.Entity (Minecraft 1.20.1): position, rotation, fire, in one level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private UUID uuid = UUID.randomUUID();
	private final RandomSource random = new RandomSource();
	private final String name;
	protected final Level level;
	private double x, y, z;
	private int remainingFireTicks;
	protected boolean removed;

	public Entity(String name, Level level) {
		this.name = name;
		this.level = level;
	}

	public String name() { return name; }
	public UUID m_20148_() { return uuid; }
	public void m_20084_(UUID id) { uuid = id; }
	public Level m_9236_() { return level; }
	public MinecraftServer m_20194_() { return level.server(); }
	public RandomSource m_217043_() { return random; }
	public DamageSources m_269291_() { return new DamageSources(); }
	public Vec3 m_20182_() { return new Vec3(x, y, z); }
	public double m_20238_(Vec3 p) { return m_20182_().m_82557_(p); }

	public void m_6021_(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Always 0, as is the next line, while the game returns the entity's stored yaw and pitch.
	 */
	public float m_146908_() { return 0; }
	public float m_146909_() { return 0; }
	public boolean m_6084_() { return !removed; }
	public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
	public int fireTicks() { return remainingFireTicks; }
	/**
	 * Always false, while the game asks the entity type.
	 */
	public boolean m_5825_() { return false; }
	public boolean m_20310_(int level) { return false; }
	public CommandSourceStack m_20203_() { return new CommandSourceStack(this, m_20194_(), 0); }

	public void m_213846_(Component message) {
	}

	/** One game tick. */
	public void tick() { if (remainingFireTicks > 0) remainingFireTicks--; }
}
