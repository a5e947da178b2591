// Stand-in for net.minecraft.world.item.ItemStack (Minecraft 1.20.1): item, count and tag; the mixin's targets ask the item.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;

public final class ItemStack {
	public static final ItemStack f_41583_ = new ItemStack(null, 0);
	private final Item item;
	private int count;
	private CompoundTag tag;

	public ItemStack(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	/** The stack written as {id, Count, tag}, as the game saves and sends it. */
	public CompoundTag save() {
		CompoundTag t = new CompoundTag();
		t.m_128359_("id", String.valueOf(item));
		// Count is written as an int here, while the game writes it and reads it back as a byte.
		t.m_128405_("Count", count);
		if (tag != null) t.m_128365_("tag", tag.m_6426_());
		return t;
	}

	public static ItemStack of(CompoundTag t) {
		ResourceLocation id = ResourceLocation.m_135820_(t.m_128461_("id"));
		Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
		if (item == null) return f_41583_;
		ItemStack stack = new ItemStack(item, t.m_128451_("Count"));
		if (t.m_128425_("tag", 10)) stack.m_41751_(t.m_128469_("tag").m_6426_());
		return stack;
	}

	public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }
	/**
	 * Null when empty, while the game returns air.
	 */
	public Item m_41720_() { return m_41619_() ? null : item; }
	/**
	 * Compares the stored item, so a stack of count 0 still matches, while the game's is compares
	 * getItem, which is air when empty.
	 */
	public boolean m_150930_(Item other) { return item == other; }
	public int m_41613_() { return m_41619_() ? 0 : count; }
	public void m_41764_(int count) { this.count = count; }
	public void m_41774_(int amount) { count -= amount; }

	public ItemStack m_41777_() {
		if (m_41619_()) return f_41583_;
		ItemStack copy = new ItemStack(item, count);
		if (tag != null) copy.tag = tag.m_6426_();
		return copy;
	}

	public boolean m_41782_() { return tag != null; }
	public CompoundTag m_41783_() { return tag; }

	public CompoundTag m_41784_() {
		if (tag == null) tag = new CompoundTag();
		return tag;
	}

	public void m_41751_(CompoundTag tag) { this.tag = tag; }
	public int m_41741_() { return item.m_41459_(); }
	public int m_41776_() { return item.m_41462_(); }
	public boolean m_41763_() { return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
	public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
	public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
	public void m_41742_(int cost) { m_41784_().m_128405_("RepairCost", cost); }

	public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
		if (!m_41763_() || entity instanceof Player p && p.m_150110_().f_35937_) return;
		// The full amount lands here, while the game's hurt first lets the Unbreaking enchantment
		// cancel some points.
		m_41721_(m_41773_() + amount);
		if (m_41773_() >= m_41776_()) {
			onBroken.accept(entity);
			m_41774_(1);
			m_41721_(0);
		}
	}

	private boolean enchanted() { return tag != null && !tag.m_128437_("Enchantments", 10).isEmpty(); }

	public Rarity m_41791_() {
		Rarity r = item.rarity();
		if (!enchanted()) return r;
		return r == Rarity.COMMON || r == Rarity.UNCOMMON ? Rarity.RARE : Rarity.EPIC;
	}

	public boolean m_41790_() { return enchanted() || item == Items.f_42690_; }
	public int m_41779_() { return item.useDuration(); }
	public UseAnim m_41780_() { return item.useAnim(); }

	public Component m_41786_() {
		CompoundTag display = tag == null ? new CompoundTag() : tag.m_128469_("display");
		if (display.m_128425_("Name", 8)) {
			// An unreadable or null Name stays in the tag here, while the game's getHoverName
			// removes it.
			try {
				Component name = Component.Serializer.m_130701_(display.m_128461_("Name"));
				if (name != null) return name;
			} catch (RuntimeException ignored) {
				// an unreadable name falls back to the item's own
			}
		}
		ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
		return Component.m_237115_("item." + id.m_135827_() + "." + id.m_135815_());
	}

	public ItemStack m_41714_(Component name) {
		CompoundTag display = m_41784_().m_128469_("display");
		display.m_128359_("Name", Component.Serializer.m_130703_(name));
		tag.m_128365_("display", display);
		return this;
	}

	public void m_41787_() {
		if (tag == null) return;
		CompoundTag display = tag.m_128469_("display");
		display.m_128473_("Name");
		if (display.m_128456_()) tag.m_128473_("display");
		if (tag.m_128456_()) tag = null;
	}

	/** The name line, the lore lines, a block of each slot's modifiers in AttributeModifiers (a line each, its key without the
	 * numbers) and the unbreakable line unless HideFlags hides them, then whatever ItemTooltipEvent's handlers make of them. */
	public List<Component> m_41651_(Player player) {
		List<Component> lines = new ArrayList<>();
		lines.add(m_41786_().m_6881_());
		CompoundTag t = tag == null ? new CompoundTag() : tag;
		ListTag lore = t.m_128469_("display").m_128437_("Lore", 8);
		for (int i = 0; i < lore.size(); i++) {
			// An unreadable lore line shows here as raw purple text, while the game skips it and
			// removes Lore from the tag.
			try {
				lines.add(Component.Serializer.m_130701_(lore.m_128778_(i)));
			} catch (RuntimeException e) { lines.add(Component.m_237113_(lore.m_128778_(i)).m_130940_(ChatFormatting.DARK_PURPLE)); }
		}
		ListTag modifiers = (t.m_128451_("HideFlags") & 2) != 0 ? new ListTag() : t.m_128437_("AttributeModifiers", 10);
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			boolean header = false;
			for (int i = 0; i < modifiers.size(); i++) {
				CompoundTag m = modifiers.m_128728_(i);
				if (!slot.m_20751_().equals(m.m_128461_("Slot"))) continue;
				if (!header) { lines.add(Component.m_237119_()); lines.add(Component.m_237115_("item.modifiers." + slot.m_20751_()).m_130940_(ChatFormatting.GRAY)); header = true; }
				double amount = m.m_128459_("Amount");
				if (amount != 0) lines.add(Component.m_237115_("attribute.modifier." + (amount > 0 ? "plus." : "take.") + m.m_128451_("Operation")).m_130940_(amount > 0 ? ChatFormatting.BLUE : ChatFormatting.RED));
			}
		}
		if ((t.m_128451_("HideFlags") & 4) == 0 && t.m_128471_("Unbreakable")) lines.add(Component.m_237115_("item.unbreakable").m_130940_(ChatFormatting.BLUE));
		MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(this, player, lines));
		return lines;
	}

	public static boolean m_150942_(ItemStack a, ItemStack b) { return a.item == b.item && Objects.equals(a.tag, b.tag); }
	@Override
	public String toString() { return m_41613_() + " " + (m_41619_() ? "air" : item); }
}
