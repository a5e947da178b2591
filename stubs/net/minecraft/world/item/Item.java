// Stand-in for net.minecraft.world.item.Item (Minecraft 1.20.1): stack size, durability, fire resistance, rarity, use and armor slot.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EquipmentSlot;

public class Item {
	private final int maxStackSize;
	private final int maxDamage;
	private final String category;
	private int useDuration;
	private UseAnim useAnim = UseAnim.NONE;
	private EquipmentSlot equipSlot;
	private double attackDamage;
	private boolean fireResistant;
	private Rarity rarity = Rarity.COMMON;

	public Item(int maxStackSize, int maxDamage, String category) {
		this.maxStackSize = maxStackSize;
		this.maxDamage = maxDamage;
		this.category = category;
	}

	public Item use(int duration, UseAnim anim) {
		useDuration = duration;
		useAnim = anim;
		return this;
	}

	public Item attack(double damage) {
		attackDamage = damage;
		return this;
	}

	public Item fireResistant() {
		fireResistant = true;
		return this;
	}

	public Item rarity(Rarity r) {
		rarity = r;
		return this;
	}

	public Item equip(EquipmentSlot slot) {
		equipSlot = slot;
		return this;
	}

	public int m_41459_() { return maxStackSize; }
	public int m_41462_() { return maxDamage; }
	public boolean m_41475_() { return fireResistant; }
	public int useDuration() { return useDuration; }
	public UseAnim useAnim() { return useAnim; }
	public EquipmentSlot equipSlot() { return equipSlot; }
	public double attackDamage() { return attackDamage; }
	public Rarity rarity() { return rarity; }
	public String category() { return category; }
	@Override
	public String toString() { return String.valueOf(BuiltInRegistries.f_257033_.m_7981_(this)); }
}
