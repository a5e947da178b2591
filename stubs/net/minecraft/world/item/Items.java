// Stand-in for net.minecraft.world.item.Items (Minecraft 1.20.1).
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
	public static final Item f_42690_ = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("enchanted_book"));

	private Items() {
	}
}
