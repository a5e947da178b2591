// Stand-in for net.minecraft.resources.ResourceKey (Minecraft 1.20.1).
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
	public static <T> ResourceKey<T> m_135785_(ResourceKey<?> registryKey, ResourceLocation location) { return new ResourceKey<>(registryKey.location(), location); }
	public ResourceLocation m_135782_() { return location; }
}
