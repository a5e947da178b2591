// Stand-in for net.minecraft.core.Registry (Minecraft 1.20.1): ids to values, in the order they were registered.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

	/**
	 * The registry is never frozen here, while Minecraft's built-in registries throw on a register
	 * once frozen.
	 */
	public T register(String id, T value) {
		byId.put(new ResourceLocation(id), value);
		return value;
	}

	public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
	public T m_7745_(ResourceLocation id) { return byId.get(id); }
	public ResourceLocation m_7981_(T value) { return byId.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null); }
	public Set<ResourceLocation> m_6566_() { return byId.keySet(); }
}
