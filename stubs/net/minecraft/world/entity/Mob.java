// Stand-in for net.minecraft.world.entity.Mob (Minecraft 1.20.1): the mob beside the player.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
	public Mob(String name, Level level) { super(name, level); }
}
