// Stand-in for net.minecraft.world.item.CreativeModeTab (Minecraft 1.20.1).
package net.minecraft.world.item;

import java.util.Collection;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
	private final Type type;
	private final Component displayName;
	private final Collection<ItemStack> displayItems;

	public CreativeModeTab(Type type, Component displayName, Collection<ItemStack> displayItems) {
		this.type = type;
		this.displayName = displayName;
		this.displayItems = displayItems;
	}

	public Type m_257962_() { return type; }
	public Component m_40786_() { return displayName; }
	public Collection<ItemStack> m_260957_() { return displayItems; }

	public enum Type {
		CATEGORY, INVENTORY, HOTBAR, SEARCH
	}
}
