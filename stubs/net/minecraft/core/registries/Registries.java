// Stand-in for net.minecraft.core.registries.Registries (Minecraft 1.20.1): the registry keys the mod names.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class Registries {
	public static final ResourceKey<Object> f_256858_ = new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("dimension"));

	private Registries() {
	}

	/** The key of the one level this stand-in has. */
	public static ResourceKey<Level> overworld() { return ResourceKey.m_135785_(f_256858_, new ResourceLocation("overworld")); }
}
