// Stand-in for net.minecraft.world.effect.MobEffect (Minecraft 1.20.1).
package net.minecraft.world.effect;

public class MobEffect {
	private final String descriptionId;
	public MobEffect(String descriptionId) { this.descriptionId = descriptionId; }
	public String m_19481_() { return descriptionId; }
}
