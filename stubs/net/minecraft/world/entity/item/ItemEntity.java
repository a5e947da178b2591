// Stand-in for net.minecraft.world.entity.item.ItemEntity (Minecraft 1.20.1): a dropped stack; fire-immune when its item is.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
	private final ItemStack stack;

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		super("item", level);
		m_6021_(x, y, z);
		this.stack = stack;
	}

	public ItemStack m_32055_() { return stack; }
	@Override
	public boolean m_5825_() { return stack.m_41720_().m_41475_() || super.m_5825_(); }
}
