// Stand-in for net.minecraft.world.effect.MobEffects (Minecraft 1.20.1).
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
	public static final MobEffect f_19604_ = BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("nausea"));

	private MobEffects() {
	}
}
