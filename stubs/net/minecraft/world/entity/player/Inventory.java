// Stand-in for net.minecraft.world.entity.player.Inventory (Minecraft 1.20.1): 36 slots, then feet, legs, chest, head, then the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
	public static final int SIZE = 41;
	private final ItemStack[] slots = new ItemStack[SIZE];
	public int f_35977_;
	public Inventory() { Arrays.fill(slots, ItemStack.f_41583_); }
	@Override
	public ItemStack m_8020_(int slot) { return slots[slot]; }
	public void m_6836_(int slot, ItemStack stack) { slots[slot] = stack; }
	/**
	 * Empty; the game counts each change.
	 */
	@Override
	public void m_6596_() {
	}
}
