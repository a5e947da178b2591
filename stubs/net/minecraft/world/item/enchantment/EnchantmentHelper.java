// Stand-in for net.minecraft.world.item.enchantment.EnchantmentHelper (Minecraft 1.20.1): Sharpness's damage bonus.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	private EnchantmentHelper() {
	}

	/**
	 * Ignores MobType and counts only Sharpness; Minecraft also adds Smite and Bane.
	 */
	public static float m_44833_(ItemStack stack, MobType type) {
		CompoundTag tag = stack.m_41783_();
		ListTag list = tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10);
		for (int i = 0; i < list.size(); i++) {
			if ("minecraft:sharpness".equals(list.m_128728_(i).m_128461_("id"))) { return 1.0F + Math.max(0, list.m_128728_(i).m_128451_("lvl") - 1) * 0.5F; }
		}
		return 0;
	}
}
