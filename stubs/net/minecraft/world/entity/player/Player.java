// Stand-in for net.minecraft.world.entity.player.Player (Minecraft 1.20.1): inventory-backed equipment, cooldowns, abilities, menus.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
	private final Inventory inventory = new Inventory();
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu();
	public AbstractContainerMenu f_36096_ = f_36095_;

	public Player(String name, Level level) {
		super(name, level);
		// The game's inventory menu also has crafting and result slots, so its slot indices differ
		// from these inventory indices.
		for (int i = 0; i < Inventory.SIZE; i++) f_36095_.f_38839_.add(new Slot(inventory, i));
	}

	private int index(EquipmentSlot slot) {
		return switch (slot) {
			case MAINHAND -> inventory.f_35977_;
			case OFFHAND -> 40;
			default -> 36 + slot.ordinal() - 2;
		};
	}

	@Override
	public ItemStack m_6844_(EquipmentSlot slot) { return inventory.m_8020_(index(slot)); }
	@Override
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(index(slot), stack); }
	public Inventory m_150109_() { return inventory; }
	public Abilities m_150110_() { return abilities; }
	public ItemCooldowns m_36335_() { return cooldowns; }

	public void m_5661_(Component message, boolean actionBar) {
	}

	/** A melee hit: 1 plus the held item's attack damage. */
	public void m_5706_(Entity target) {
		if (target instanceof LivingEntity living) {
			// Ignores attack strength, crits, sweeps and enchantments, all of which the game's
			// attack applies.
			living.m_6469_(m_269291_().m_269075_(this), (float) (1 + (m_21205_().m_41619_() ? 0 : m_21205_().m_41720_().attackDamage())));
		}
	}

	@Override
	public void tick() {
		super.tick();
		cooldowns.tick();
	}
}
