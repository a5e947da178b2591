package com.obmevio.shardsitemeditor.client.screen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.IntFunction;

import com.obmevio.shardsitemeditor.client.widget.EditorButton;
import com.obmevio.shardsitemeditor.client.widget.EditorEditBox;
import com.obmevio.shardsitemeditor.item.ShardsItemProperties;
import com.obmevio.shardsitemeditor.network.ModNetworking;
import com.obmevio.shardsitemeditor.network.UpdateGeneralItemPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemAmountPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ItemEditorScreen extends Screen {
	private static final String[] TABS = {"General", "Display", "Attributes", "Enchantments", "Actions", "Effects", "Data", "Mod Data", "NBT"};
	private static final int TEXT = 0xFFF0F4F8;
	private static final int ERROR = 0xFFFF5555;

	private record Label(int x, int y, Component text) {
	}

	private final ItemStack stack;
	private final Map<String, String> values = new HashMap<>();
	private final Set<String> invalid = new HashSet<>();
	private final List<Label> labels = new ArrayList<>();
	private int tab;

	public ItemEditorScreen(ItemStack stack) {
		super(Component.m_237113_("Shards Item Editor"));
		this.stack = stack.m_41777_();
		CompoundTag tag = stack.m_41783_();
		values.put("amount", String.valueOf(stack.m_41613_()));
		values.put("damage", String.valueOf(stack.m_41773_()));
		values.put("repairCost", String.valueOf(tag == null ? 0 : tag.m_128451_("RepairCost")));
		values.put("maxStackSize", String.valueOf(ShardsItemProperties.getMaxStackSize(stack)));
		values.put("maxDurability", String.valueOf(ShardsItemProperties.getMaxDurability(stack)));
		values.put("rarity", String.valueOf(ShardsItemProperties.getRarityMode(stack)));
		values.put("glint", String.valueOf(ShardsItemProperties.getGlintMode(stack)));
		values.put("unbreakable", String.valueOf(tag != null && tag.m_128471_("Unbreakable")));
		values.put("hideCategory", String.valueOf(tag != null && tag.m_128471_("ShardsHideCategory")));
		values.put("fireResistant", String.valueOf(ShardsItemProperties.isFireResistant(stack)));
	}

	@Override
	protected void m_7856_() {
		labels.clear();
		label(12, 10, stack.m_41786_().m_6881_().m_7220_(Component.m_237113_(" x" + stack.m_41613_())));
		m_142416_(new EditorButton(f_96543_ - 62, 6, 16, 16, Component.m_237113_("-"), EditorButton.Style.NORMAL, () -> changeAmount(-1)));
		m_142416_(new EditorButton(f_96543_ - 42, 6, 16, 16, Component.m_237113_("+"), EditorButton.Style.NORMAL, () -> changeAmount(1)));
		for (int i = 0; i < TABS.length; i++) {
			int index = i;
			m_142416_(new EditorButton(8, 30 + i * 20, 84, 18, Component.m_237113_(TABS[i]), EditorButton.Style.TOGGLE, () -> {
				tab = index;
				rebuild();
			}).selected(i == tab));
		}
		int x = 104;
		int y = 34;
		if (tab == 0) {
			buildGeneral(x, y);
		}
		m_142416_(new EditorButton(f_96543_ - 150, f_96544_ - 26, 66, 18, Component.m_237113_("Apply"), EditorButton.Style.PRIMARY, this::apply));
		m_142416_(new EditorButton(f_96543_ - 78, f_96544_ - 26, 66, 18, Component.m_237113_("Close"), EditorButton.Style.GHOST, this::m_7379_));
	}

	private void rebuild() {
		m_6575_(f_96541_, f_96543_, f_96544_);
	}

	private void label(int x, int y, Component text) {
		labels.add(new Label(x, y, text));
	}

	private EditorEditBox text(String key, String name, int x, int y, int width) {
		label(x, y - 10, Component.m_237113_(name));
		EditorEditBox box = m_142416_(new EditorEditBox(f_96547_, x, y, width, 16, Component.m_237113_(name)));
		box.m_94199_(32767);
		box.m_94144_(values.getOrDefault(key, ""));
		box.m_94202_(invalid.contains(key) ? ERROR : TEXT);
		box.m_94151_(value -> {
			values.put(key, value);
			invalid.remove(key);
			box.m_94202_(TEXT);
		});
		return box;
	}

	private void toggle(String key, String name, int x, int y, int width) {
		m_142416_(new EditorButton(x, y, width, 16, Component.m_237113_(name), EditorButton.Style.TOGGLE, () -> {
			values.put(key, String.valueOf(!Boolean.parseBoolean(values.get(key))));
			rebuild();
		}).selected(Boolean.parseBoolean(values.get(key))));
	}

	private void cycle(String key, String name, int count, IntFunction<String> labelOf, int x, int y, int width) {
		label(x, y - 10, Component.m_237113_(name));
		int current = Integer.parseInt(values.getOrDefault(key, "0"));
		m_142416_(new EditorButton(x, y, width, 16, Component.m_237113_(labelOf.apply(current)), EditorButton.Style.NORMAL, () -> {
			values.put(key, String.valueOf((current + 1) % count));
			rebuild();
		}));
	}

	private Integer integer(String key) {
		try {
			return Integer.parseInt(values.getOrDefault(key, "").trim());
		} catch (NumberFormatException e) {
			invalid.add(key);
			return null;
		}
	}

	private boolean flag(String key) {
		return Boolean.parseBoolean(values.get(key));
	}

	private void changeAmount(int delta) {
		int amount = stack.m_41613_() + delta;
		if (amount < 1 || amount > stack.m_41741_()) {
			return;
		}
		ModNetworking.CHANNEL.sendToServer(new UpdateItemAmountPacket(amount));
		stack.m_41764_(amount);
		values.put("amount", String.valueOf(amount));
		rebuild();
	}

	private void buildGeneral(int x, int y) {
		text("amount", "Amount", x, y, 80);
		text("damage", "Damage", x + 90, y, 80);
		text("repairCost", "Repair Cost", x + 180, y, 80);
		text("maxStackSize", "Max Stack Size", x, y + 32, 80);
		text("maxDurability", "Max Durability", x + 90, y + 32, 80);
		cycle("rarity", "Rarity", 5, ShardsItemProperties::rarityLabel, x, y + 64, 80);
		cycle("glint", "Glint", 3, ShardsItemProperties::glintLabel, x + 90, y + 64, 80);
		toggle("unbreakable", "Unbreakable", x, y + 90, 100);
		toggle("hideCategory", "Hide Category", x + 110, y + 90, 100);
		toggle("fireResistant", "Fire Resistant", x + 220, y + 90, 100);
	}

	private void apply() {
		if (tab == 0) {
			applyGeneral();
		}
		rebuild();
	}

	private void applyGeneral() {
		Integer amount = integer("amount");
		Integer damage = integer("damage");
		Integer repairCost = integer("repairCost");
		Integer maxStackSize = integer("maxStackSize");
		Integer maxDurability = integer("maxDurability");
		if (amount == null || damage == null || repairCost == null || maxStackSize == null || maxDurability == null) {
			return;
		}
		ModNetworking.CHANNEL.sendToServer(new UpdateGeneralItemPacket(amount, damage, repairCost, flag("unbreakable"), flag("hideCategory"),
				maxStackSize, maxDurability, Integer.parseInt(values.get("rarity")), Integer.parseInt(values.get("glint")), flag("fireResistant")));
		stack.m_41764_(amount);
		ShardsItemProperties.set(stack, maxStackSize, maxDurability, Integer.parseInt(values.get("rarity")), Integer.parseInt(values.get("glint")), flag("fireResistant"));
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		m_280273_(g);
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xE0101418);
		super.m_88315_(g, mouseX, mouseY, partialTick);
		for (Label label : labels) {
			g.m_280614_(f_96547_, label.text(), label.x(), label.y(), 0xFFBBC5CF, false);
		}
	}
}
