/*
 * Client screen for editing a copy of an item stack across nine tabs. Every field is kept as text
 * in values, and list tabs are kept as Row entries in lists. Each rebuild reruns init, which
 * recreates all widgets from that state, so edits survive tab switches and repaints. Apply turns
 * only the current tab's fields into one update packet for the server. A field that fails to parse
 * is added to invalid, which turns its box red until it is next edited, and nothing is sent for
 * that tab.
 */
package com.obmevio.shardsitemeditor.client.screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.IntFunction;

import com.obmevio.shardsitemeditor.client.widget.ColorSwatchButton;
import com.obmevio.shardsitemeditor.client.widget.EditorButton;
import com.obmevio.shardsitemeditor.client.widget.EditorEditBox;
import com.obmevio.shardsitemeditor.client.widget.RichTextEditBox;
import com.obmevio.shardsitemeditor.item.ShardsItemProperties;
import com.obmevio.shardsitemeditor.network.ModNetworking;
import com.obmevio.shardsitemeditor.network.UpdateActionsTooltipVisibilityPacket;
import com.obmevio.shardsitemeditor.network.UpdateEffectsTooltipVisibilityPacket;
import com.obmevio.shardsitemeditor.network.UpdateGeneralItemPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemActionsPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemAmountPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemAttributesPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemDataPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemDisplayPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemEffectsPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemEnchantmentsPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemNbtPacket;
import com.obmevio.shardsitemeditor.network.UpdateModDataPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ItemEditorScreen extends Screen {
	private static final String[] TABS = {"General", "Display", "Attributes", "Enchantments", "Actions", "Effects", "Data", "Mod Data", "NBT"};
	private static final String[] HIDE_FLAGS = {"Enchantments", "Modifiers", "Unbreakable", "Can Destroy", "Can Place On", "Additional", "Dye", "Upgrades"};
	private static final String[] FORMATS = {"B", "I", "U", "S", "O"};
	/**
	 * The same trigger names that ShardsEffectsRuntime checks, in the same slot order.
	 */
	private static final String[] SLOTS = {"MAIN_HAND", "OFF_HAND", "HEAD", "CHEST", "LEGS", "FEET"};
	private static final int TEXT = 0xFFF0F4F8;
	private static final int ERROR = 0xFFFF5555;

	/** A list field: kinds are S text, D decimal, I whole number, C cycle of texts, N cycle of numbers, P SNBT compound (blank: none). */
	private record Column(String key, String label, char kind, int width, int line, String initial, String... options) {
	}

	/**
	 * values holds the row's fields as edited text. base is the tag the row was read from, and
	 * rows() writes fields over a copy of it, so keys without a column are kept on apply.
	 */
	private record Row(Map<String, String> values, CompoundTag base) {
	}

	private record Label(int x, int y, Component text) {
	}

	private static final Column[] ATTRIBUTES = {new Column("AttributeName", "Attribute", 'S', 120, 0, "minecraft:generic.attack_damage"),
			new Column("Name", "Name", 'S', 64, 0, "Modifier"), new Column("Amount", "Amount", 'D', 44, 0, "1"),
			new Column("Operation", "Op", 'N', 24, 0, "0", "0", "1", "2"),
			new Column("Slot", "Slot", 'C', 60, 0, "mainhand", "mainhand", "offhand", "head", "chest", "legs", "feet")};
	private static final Column[] ENCHANTMENTS = {new Column("id", "Enchantment", 'S', 160, 0, "minecraft:sharpness"), new Column("lvl", "Level", 'I', 40, 0, "1")};
	private static final Column[] ACTIONS = {
			new Column("Trigger", "Trigger", 'C', 68, 0, "RIGHT_CLICK", "RIGHT_CLICK", "HIT_ENTITY", "KILL_ENTITY", "WHEN_HIT"),
			new Column("Type", "Type", 'C', 78, 0, "EFFECT", "EFFECT", "HEAL", "DAMAGE", "FIRE", "COMMAND", "SEQUENCE", "AREA_TELEPORT"),
			new Column("Target", "Target", 'C', 52, 0, "SELF", "SELF", "TARGET", "ATTACKER"), new Column("Data", "Data", 'S', 80, 0, ""),
			new Column("Value", "Value", 'D', 34, 0, "0"), new Column("Duration", "Duration", 'D', 34, 0, "0"),
			new Column("Chance", "Chance", 'D', 34, 1, "100"), new Column("Cooldown", "Cooldown", 'D', 34, 1, "0"),
			new Column("Charge", "Charge", 'D', 34, 1, "0"), new Column("Durability", "Durability", 'I', 30, 1, "0"),
			new Column("Consume", "Consume", 'I', 30, 1, "0"),
			new Column("UseAnimation", "Animation", 'C', 58, 1, "NONE", "NONE", "BOW", "SPEAR", "BLOCK", "EAT", "DRINK", "SPYGLASS", "TOOT_HORN", "BRUSH"),
			new Column("Portal", "Portal", 'P', 96, 1, "")};
	private static final Column[] EFFECTS = {new Column("Id", "Effect", 'S', 140, 0, "minecraft:speed"), new Column("Level", "Level", 'I', 40, 0, "1"),
			new Column("Trigger", "Slot", 'C', 70, 0, "MAIN_HAND", SLOTS)};
	private static final Column[] BONUSES = {new Column("Pieces", "Pieces", 'I', 34, 0, "2"), new Column("Type", "Type", 'C', 66, 0, "EFFECT", "EFFECT", "ATTRIBUTE"),
			new Column("Id", "Id", 'S', 140, 0, "minecraft:strength"), new Column("Value", "Value", 'D', 40, 0, "1"),
			new Column("Operation", "Op", 'N', 24, 0, "0", "0", "1", "2")};

	/**
	 * A copy of the stack, so the amount buttons and general apply change only the screen's header
	 * and preview, not the stack passed in.
	 */
	private final ItemStack stack;
	/**
	 * Also holds list page numbers under keys such as "actions:page".
	 */
	private final Map<String, String> values = new HashMap<>();
	private final Map<String, List<Row>> lists = new HashMap<>();
	/**
	 * Keys of fields that failed to parse, either plain keys such as "damage" or list keys such as
	 * "attributes:2:Amount".
	 */
	private final Set<String> invalid = new HashSet<>();
	/**
	 * Rebuilt on every init, so it is cleared first there.
	 */
	private final List<Label> labels = new ArrayList<>();
	/**
	 * Lore JSON read at construction. The lore boxes are made from it only when the Display tab is
	 * first built.
	 */
	private final List<String> loreJson = new ArrayList<>();
	private final List<RichTextEditBox> lore = new ArrayList<>();
	private RichTextEditBox name;
	/**
	 * The rich text box focused last, which the colour and format buttons act on. It is kept
	 * across rebuilds so focus can be restored.
	 */
	private RichTextEditBox activeRich;
	private int tab;

	public ItemEditorScreen(ItemStack stack) {
		super(Component.m_237113_("Shards Item Editor"));
		this.stack = stack.m_41777_();
		CompoundTag tag = stack.m_41782_() ? stack.m_41783_() : new CompoundTag();
		CompoundTag data = tag.m_128469_(ShardsItemProperties.ROOT);
		values.put("amount", String.valueOf(stack.m_41613_()));
		values.put("damage", String.valueOf(stack.m_41773_()));
		values.put("repairCost", String.valueOf(tag.m_128451_("RepairCost")));
		values.put("maxStackSize", String.valueOf(ShardsItemProperties.getMaxStackSize(stack)));
		values.put("maxDurability", String.valueOf(ShardsItemProperties.getMaxDurability(stack)));
		values.put("rarity", String.valueOf(ShardsItemProperties.getRarityMode(stack)));
		values.put("glint", String.valueOf(ShardsItemProperties.getGlintMode(stack)));
		values.put("fireResistant", String.valueOf(ShardsItemProperties.isFireResistant(stack)));
		// Missing boolean keys read as false, so each of these starts as "false".
		for (String key : new String[] {"Unbreakable", "ShardsHideCategory", "ShardsHideTooltip", "ShardsHideActionsTooltip", "ShardsHideEffectsTooltip"}) {
			values.put(key, String.valueOf(tag.m_128471_(key)));
		}
		CompoundTag display = tag.m_128469_("display");
		values.put("name", display.m_128461_("Name"));
		ListTag loreTag = display.m_128437_("Lore", 8);
		for (int i = 0; i < loreTag.size(); i++) {
			loreJson.add(loreTag.m_128778_(i));
		}
		read("attributes", tag.m_128437_("AttributeModifiers", 10), ATTRIBUTES);
		// The item type that stores its enchantments under StoredEnchantments is read from that
		// key. All others use Enchantments.
		read("enchantments", tag.m_128437_(stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments", 10), ENCHANTMENTS);
		read("actions", data.m_128437_("Actions", 10), ACTIONS);
		read("effects", data.m_128437_("Effects", 10), EFFECTS);
		read("bonuses", data.m_128469_("Set").m_128437_("Bonuses", 10), BONUSES);
		values.put("setId", data.m_128469_("Set").m_128461_("Id"));
		values.put("setName", data.m_128469_("Set").m_128461_("Name"));
		values.put("customModelData", tag.m_128441_("CustomModelData") ? String.valueOf(tag.m_128451_("CustomModelData")) : "");
		values.put("canDestroy", String.join(", ", strings(tag.m_128437_("CanDestroy", 8))));
		values.put("canPlaceOn", String.join(", ", strings(tag.m_128437_("CanPlaceOn", 8))));
		for (int bit = 0; bit < HIDE_FLAGS.length; bit++) {
			// One toggle per bit, with bit i matching HIDE_FLAGS[i]. For example, HideFlags 5 sets
			// bits 0 and 2, so Enchantments and Unbreakable start as on.
			values.put("hideFlag" + bit, String.valueOf((tag.m_128451_("HideFlags") & 1 << bit) != 0));
		}
		CompoundTag modData = new CompoundTag();
		// Copies every root key not in PROTECTED_KEYS, so the Mod Data tab shows only entries the
		// other tabs do not own.
		for (String key : tag.m_128431_()) {
			if (!UpdateModDataPacket.PROTECTED_KEYS.contains(key)) {
				modData.m_128365_(key, tag.m_128423_(key).m_6426_());
			}
		}
		values.put("modData", modData.toString());
		values.put("nbt", tag.toString());
	}

	private static List<String> strings(ListTag list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			out.add(list.m_128778_(i));
		}
		return out;
	}

	/**
	 * Adds one Row per compound in tags to the named list. A missing field takes the column's
	 * initial value.
	 */
	private void read(String list, ListTag tags, Column[] columns) {
		List<Row> rows = lists.computeIfAbsent(list, k -> new ArrayList<>());
		for (int i = 0; i < tags.size(); i++) {
			CompoundTag tag = tags.m_128728_(i);
			Map<String, String> row = new HashMap<>();
			for (Column c : columns) {
				Tag value = tag.m_128423_(c.key());
				// P fields stay as SNBT text so they can be parsed back. Other tags use their
				// plain string form, so a stored double 1.5 reads as "1.5".
				row.put(c.key(), value == null ? c.initial() : c.kind() == 'P' ? value.toString() : value.m_7916_());
			}
			rows.add(new Row(row, tag.m_6426_()));
		}
	}

	@Override
	protected void m_7856_() {
		// init runs again on every rebuild. Without this, labels would pile up on each redraw.
		labels.clear();
		label(12, 10, stack.m_41786_().m_6881_().m_7220_(Component.m_237113_(" x" + stack.m_41613_())));
		m_142416_(new EditorButton(f_96543_ - 62, 6, 16, 16, Component.m_237113_("-"), EditorButton.Style.NORMAL, () -> changeAmount(-1)));
		m_142416_(new EditorButton(f_96543_ - 42, 6, 16, 16, Component.m_237113_("+"), EditorButton.Style.NORMAL, () -> changeAmount(1)));
		for (int i = 0; i < TABS.length; i++) {
			int index = i;
			// Switching tabs sends nothing. Unapplied edits stay in values and lists and reappear
			// when the tab is reopened.
			m_142416_(new EditorButton(8, 30 + i * 20, 84, 18, Component.m_237113_(TABS[i]), EditorButton.Style.TOGGLE, () -> {
				tab = index;
				rebuild();
			}).selected(i == tab));
		}
		int x = 104;
		int y = 34;
		switch (tab) {
			case 0 -> buildGeneral(x, y);
			case 1 -> buildDisplay(x, y);
			case 2 -> list("attributes", "Attribute", ATTRIBUTES, 8, x, y);
			case 3 -> list("enchantments", "Enchantment", ENCHANTMENTS, 8, x, y);
			case 4 -> {
				toggle("ShardsHideActionsTooltip", "Hide Abilities Tooltip", x, y - 6, 130, UpdateActionsTooltipVisibilityPacket::new);
				list("actions", "Action", ACTIONS, 4, x, y + 22);
			}
			case 5 -> {
				text("setId", "Set Id", x, y, 90);
				text("setName", "Set Name", x + 96, y, 130);
				toggle("ShardsHideEffectsTooltip", "Hide Effects Tooltip", x + 232, y, 130, UpdateEffectsTooltipVisibilityPacket::new);
				list("effects", "Effect", EFFECTS, 3, x, y + 30);
				list("bonuses", "Bonus", BONUSES, 3, x, y + 120);
			}
			case 6 -> {
				text("customModelData", "Custom Model Data", x, y, 100);
				text("canDestroy", "Can Destroy (block ids, comma separated)", x, y + 30, 360);
				text("canPlaceOn", "Can Place On (block ids, comma separated)", x, y + 60, 360);
				label(x, y + 82, Component.m_237113_("Hide Flags"));
				for (int bit = 0; bit < HIDE_FLAGS.length; bit++) {
					toggle("hideFlag" + bit, HIDE_FLAGS[bit], x + bit % 4 * 90, y + 92 + bit / 4 * 20, 86, null);
				}
			}
			case 7 -> text("modData", "Mod Data (SNBT compound)", x, y, 364);
			default -> text("nbt", "NBT (SNBT compound)", x, y, 364);
		}
		m_142416_(new EditorButton(f_96543_ - 150, f_96544_ - 26, 66, 18, Component.m_237113_("Apply"), EditorButton.Style.PRIMARY, this::apply));
		m_142416_(new EditorButton(f_96543_ - 78, f_96544_ - 26, 66, 18, Component.m_237113_("Close"), EditorButton.Style.GHOST, this::m_7379_));
		// The rich boxes are reused across rebuilds, so the last active one is refocused if this
		// tab placed it again.
		if (activeRich != null && m_6702_().contains(activeRich)) {
			m_7522_(activeRich);
		}
	}

	/**
	 * Remembers the last rich text box to get focus. Focusing any other widget leaves activeRich
	 * unchanged.
	 */
	@Override
	public void m_7522_(GuiEventListener listener) {
		super.m_7522_(listener);
		if (listener instanceof RichTextEditBox rich) {
			activeRich = rich;
		}
	}

	private void rebuild() {
		// Reruns init with the current size, which clears the old widgets before building them
		// again from state.
		m_6575_(f_96541_, f_96543_, f_96544_);
	}

	private void label(int x, int y, Component text) {
		labels.add(new Label(x, y, text));
	}

	private EditorEditBox box(String key, String name, int x, int y, int width, String value, Consumer<String> store) {
		EditorEditBox box = m_142416_(new EditorEditBox(f_96547_, x, y, width, 16, Component.m_237113_(name)));
		// Allows long text such as SNBT that would exceed the default length limit.
		box.m_94199_(32767);
		box.m_94144_(value);
		box.m_94202_(invalid.contains(key) ? ERROR : TEXT);
		// Any edit stores the text and clears this field's error mark and red colour.
		box.m_94151_(v -> {
			store.accept(v);
			invalid.remove(key);
			box.m_94202_(TEXT);
		});
		return box;
	}

	private void text(String key, String name, int x, int y, int width) {
		label(x, y - 10, Component.m_237113_(name));
		box(key, name, x, y, width, values.getOrDefault(key, ""), v -> values.put(key, v));
	}

	/**
	 * When packet is given, each click sends the new value to the server at once, without waiting
	 * for Apply. Other toggles only change values.
	 */
	private void toggle(String key, String name, int x, int y, int width, Function<Boolean, Object> packet) {
		m_142416_(new EditorButton(x, y, width, 16, Component.m_237113_(name), EditorButton.Style.TOGGLE, () -> {
			boolean value = !flag(key);
			values.put(key, String.valueOf(value));
			if (packet != null) {
				ModNetworking.CHANNEL.sendToServer(packet.apply(value));
			}
			rebuild();
		}).selected(flag(key)));
	}

	private void cycle(String key, String name, int count, IntFunction<String> labelOf, int x, int y, int width) {
		label(x, y - 10, Component.m_237113_(name));
		int current = Integer.parseInt(values.getOrDefault(key, "0"));
		m_142416_(new EditorButton(x, y, width, 16, Component.m_237113_(labelOf.apply(current)), EditorButton.Style.NORMAL, () -> {
			// Wraps around after count options. For example, rarity at 4 with count 5 goes to 0.
			values.put(key, String.valueOf((current + 1) % count));
			rebuild();
		}));
	}

	/** One list editor serves every list: a header, rows of fields with a remove button, add, and paging when rows do not fit. */
	private void list(String list, String noun, Column[] columns, int perPage, int x, int y) {
		List<Row> rows = lists.computeIfAbsent(list, k -> new ArrayList<>());
		// Row line count is the last column's line plus one, so ACTIONS rows take two lines.
		int lines = columns[columns.length - 1].line() + 1;
		// Ceiling division with at least one page. For example, 9 rows at 4 per page give 3 pages.
		int pages = Math.max(1, (rows.size() + perPage - 1) / perPage);
		// Clamped because removals can leave a stored page past the end.
		int page = Math.min(Integer.parseInt(values.getOrDefault(list + ":page", "0")), pages - 1);
		int[] cx = new int[lines];
		for (Column c : columns) {
			// cx holds the next free x offset for each line. Headers and fields use the same
			// widths, so they line up.
			label(x + cx[c.line()], y - 10 + c.line() * 9, Component.m_237113_(c.label()).m_130940_(ChatFormatting.GRAY));
			cx[c.line()] += c.width() + 4;
		}
		int top = y + lines * 9;
		for (int r = page * perPage; r < Math.min(rows.size(), (page + 1) * perPage); r++) {
			Row row = rows.get(r);
			int rowY = top + (r - page * perPage) * lines * 20;
			Arrays.fill(cx, 0);
			for (Column c : columns) {
				int fx = x + cx[c.line()];
				int fy = rowY + c.line() * 20;
				cx[c.line()] += c.width() + 4;
				// Error keys use the absolute row index, matching the keys rows() produces.
				String key = list + ":" + r + ":" + c.key();
				if (c.kind() == 'C' || c.kind() == 'N') {
					// A value that is not an option shows the first option, because indexOf gives
					// -1, which is clamped to 0.
					int current = Math.max(0, Arrays.asList(c.options()).indexOf(row.values().get(c.key())));
					m_142416_(new EditorButton(fx, fy, c.width(), 16, Component.m_237113_(c.options()[current]), EditorButton.Style.NORMAL, () -> {
						row.values().put(c.key(), c.options()[(current + 1) % c.options().length]);
						rebuild();
					}));
				} else {
					box(key, c.label(), fx, fy, c.width(), row.values().get(c.key()), v -> row.values().put(c.key(), v));
				}
			}
			int index = r;
			m_142416_(new EditorButton(x + cx[lines - 1], rowY + (lines - 1) * 20, 16, 16, Component.m_237113_("x"), EditorButton.Style.DANGER, () -> {
				rows.remove(index);
				// Removing a row shifts the indices of later rows, so every error mark in this
				// list is dropped instead of being left on the wrong row.
				invalid.removeIf(k -> k.startsWith(list + ":"));
				rebuild();
			}));
		}
		pager(list, "Add " + noun, page, pages, x, top + perPage * lines * 20, () -> {
			Map<String, String> row = new HashMap<>();
			for (Column c : columns) {
				row.put(c.key(), c.initial());
			}
			CompoundTag base = new CompoundTag();
			if (list.equals("attributes")) {
				// New attribute rows get their own random UUID in base, which rows() then keeps.
				base.m_128362_("UUID", UUID.randomUUID());
			}
			rows.add(new Row(row, base));
			// Moves to the page that holds the new row.
			values.put(list + ":page", String.valueOf((rows.size() - 1) / perPage));
			rebuild();
		});
	}

	private void pager(String list, String add, int page, int pages, int x, int y, Runnable onAdd) {
		m_142416_(new EditorButton(x, y, 90, 16, Component.m_237113_(add), EditorButton.Style.NORMAL, onAdd));
		if (pages > 1) {
			m_142416_(new EditorButton(x + 94, y, 16, 16, Component.m_237113_("<"), EditorButton.Style.NORMAL, () -> {
				values.put(list + ":page", String.valueOf(Math.max(0, page - 1)));
				rebuild();
			})).f_93623_ = page > 0;
			label(x + 114, y + 4, Component.m_237113_((page + 1) + "/" + pages));
			m_142416_(new EditorButton(x + 138, y, 16, 16, Component.m_237113_(">"), EditorButton.Style.NORMAL, () -> {
				values.put(list + ":page", String.valueOf(page + 1));
				rebuild();
			})).f_93623_ = page + 1 < pages;
		}
	}

	private RichTextEditBox rich(String json) {
		RichTextEditBox box = new RichTextEditBox(f_96547_, 0, 0, 300, 16, Component.m_237113_("Text"));
		box.setFromJson(json);
		return box;
	}

	private void place(RichTextEditBox box, int x, int y) {
		box.m_264152_(x, y);
		m_142416_(box);
	}

	private void buildDisplay(int x, int y) {
		label(x, y - 10, Component.m_237113_("Name"));
		// Boxes are created once, so text and styling stay across rebuilds. Later builds only
		// place them again.
		if (name == null) {
			name = rich(values.get("name"));
			name.setMaxLength(128);
			loreJson.forEach(json -> lore.add(rich(json)));
		}
		place(name, x, y);
		RichTextEditBox.CharStyle style = activeRich == null ? RichTextEditBox.CharStyle.plain() : activeRich.getRepresentativeStyle();
		// Keeps only the colour entries of ChatFormatting, giving one swatch each.
		ChatFormatting[] colors = Arrays.stream(ChatFormatting.values()).filter(ChatFormatting::m_126664_).toArray(ChatFormatting[]::new);
		for (int i = 0; i < colors.length; i++) {
			int rgb = colors[i].m_126665_();
			m_142416_(new ColorSwatchButton(x + i * 14, y + 22, 12, 12, rgb, style.rgb() == rgb, Component.m_237113_(colors[i].m_126666_()), () -> styleAction(box -> box.applyColor(rgb))));
		}
		// Format button states follow the style reported by the active box, or plain when none is
		// active.
		boolean[] formats = {style.bold(), style.italic(), style.underlined(), style.strikethrough(), style.obfuscated()};
		Runnable[] actions = {() -> styleAction(RichTextEditBox::toggleBold), () -> styleAction(RichTextEditBox::toggleItalic), () -> styleAction(RichTextEditBox::toggleUnderline),
				() -> styleAction(RichTextEditBox::toggleStrike), () -> styleAction(RichTextEditBox::toggleObfuscated)};
		for (int i = 0; i < FORMATS.length; i++) {
			m_142416_(new EditorButton(x + 228 + i * 18, y + 20, 16, 16, Component.m_237113_(FORMATS[i]), EditorButton.Style.TOGGLE, actions[i]).selected(formats[i]));
		}
		text("hex", "Hex Color", x, y + 52, 60);
		m_142416_(new EditorButton(x + 64, y + 52, 60, 16, Component.m_237113_("Set Color"), EditorButton.Style.NORMAL, () -> {
			try {
				// Parses hex with an optional leading #. For example, "#FF8800" gives 0xFF8800,
				// and bad text marks the field red.
				int rgb = Integer.parseInt(values.getOrDefault("hex", "").trim().replaceFirst("^#", ""), 16);
				styleAction(box -> box.applyColorToRange(box.selectionStart(), box.selectionEnd(), rgb));
			} catch (NumberFormatException e) {
				invalid.add("hex");
				rebuild();
			}
		}));
		toggle("ShardsHideTooltip", "Hide Tooltip", x + 140, y + 52, 90, null);
		label(x, y + 76, Component.m_237113_("Lore"));
		int perPage = 6;
		int pages = Math.max(1, (lore.size() + perPage - 1) / perPage);
		int page = Math.min(Integer.parseInt(values.getOrDefault("lore:page", "0")), pages - 1);
		for (int i = page * perPage; i < Math.min(lore.size(), (page + 1) * perPage); i++) {
			int rowY = y + 86 + (i - page * perPage) * 20;
			place(lore.get(i), x, rowY);
			int index = i;
			m_142416_(new EditorButton(x + 304, rowY, 16, 16, Component.m_237113_("x"), EditorButton.Style.DANGER, () -> {
				lore.remove(index);
				rebuild();
			}));
		}
		pager("lore", "Add Lore", page, pages, x, y + 86 + perPage * 20, () -> {
			// Lore is capped at 32 lines. At the cap, Add only rebuilds.
			if (lore.size() < 32) {
				lore.add(rich(""));
				values.put("lore:page", String.valueOf((lore.size() - 1) / perPage));
			}
			rebuild();
		});
	}

	private void styleAction(Consumer<RichTextEditBox> action) {
		if (activeRich != null) {
			action.accept(activeRich);
		}
		// Rebuilds so the swatch and format buttons show the box's new style.
		rebuild();
	}

	private Integer integer(String key, String value) {
		try {
			// Never throws. A bad value records key in invalid and gives null, so callers can test
			// several fields and mark every bad one.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			invalid.add(key);
			return null;
		}
	}

	private Integer integer(String key) {
		return integer(key, values.getOrDefault(key, ""));
	}

	private CompoundTag snbt(String key, String value) {
		try {
			// A blank value counts as an empty compound. Any parse failure marks the field.
			return TagParser.m_129359_(value.isBlank() ? "{}" : value);
		} catch (Exception e) {
			invalid.add(key);
			return null;
		}
	}

	private boolean flag(String key) {
		// A missing key gives false.
		return Boolean.parseBoolean(values.get(key));
	}

	/** The list's rows as the packet reads them, each over the tag it was read from; null when a field does not parse. */
	private ListTag rows(String list, Column[] columns) {
		ListTag out = new ListTag();
		List<Row> rows = lists.getOrDefault(list, List.of());
		for (int r = 0; r < rows.size(); r++) {
			// Starts from a copy of the row's base so keys without a column keep their values.
			CompoundTag tag = rows.get(r).base().m_6426_();
			for (Column c : columns) {
				String key = list + ":" + r + ":" + c.key();
				String value = rows.get(r).values().get(c.key());
				switch (c.kind()) {
					case 'D' -> {
						try {
							tag.m_128347_(c.key(), Double.parseDouble(value.trim()));
						} catch (NumberFormatException e) {
							// The field is left at its base value, and the marked key makes the
							// whole list come back null below.
							invalid.add(key);
						}
					}
					case 'I', 'N' -> {
						Integer number = integer(key, value);
						if (number != null) {
							tag.m_128405_(c.key(), number);
						}
					}
					case 'P' -> {
						CompoundTag portal = snbt(key, value);
						// The key is removed first, so a blank Portal field leaves no Portal
						// entry.
						tag.m_128473_(c.key());
						if (portal != null && !value.isBlank()) {
							tag.m_128365_(c.key(), portal);
						}
					}
					default -> tag.m_128359_(c.key(), value);
				}
			}
			out.add(tag);
		}
		// Parses every row before this check, so all bad fields are marked in one pass.
		return invalid.stream().anyMatch(k -> k.startsWith(list + ":")) ? null : out;
	}

	private void changeAmount(int delta) {
		int amount = stack.m_41613_() + delta;
		// The amount stays between 1 and the stack's maximum size. For example, at 64 of 64, +
		// does nothing.
		if (amount < 1 || amount > stack.m_41741_()) {
			return;
		}
		// Sent at once, and the copy and the Amount field are updated to match.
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
		toggle("Unbreakable", "Unbreakable", x, y + 90, 100, null);
		toggle("ShardsHideCategory", "Hide Category", x + 110, y + 90, 100, null);
		toggle("fireResistant", "Fire Resistant", x + 220, y + 90, 100, null);
	}

	private void apply() {
		Object packet = switch (tab) {
			case 0 -> general();
			case 1 -> display();
			case 2 -> {
				ListTag rows = rows("attributes", ATTRIBUTES);
				yield rows == null ? null : new UpdateItemAttributesPacket(rows);
			}
			case 3 -> {
				ListTag rows = rows("enchantments", ENCHANTMENTS);
				yield rows == null ? null : new UpdateItemEnchantmentsPacket(rows);
			}
			case 4 -> {
				ListTag rows = rows("actions", ACTIONS);
				yield rows == null ? null : new UpdateItemActionsPacket(rows);
			}
			case 5 -> effects();
			case 6 -> data();
			case 7 -> {
				CompoundTag modData = snbt("modData", values.get("modData"));
				yield modData == null ? null : new UpdateModDataPacket(modData);
			}
			// The text is parsed here only to check it. The packet carries the text itself.
			default -> snbt("nbt", values.get("nbt")) == null ? null : new UpdateItemNbtPacket(values.get("nbt"));
		};
		// A null packet means a field failed to parse. Nothing is sent, and the rebuild shows the
		// red fields.
		if (packet != null) {
			ModNetworking.CHANNEL.sendToServer(packet);
		}
		rebuild();
	}

	private Object general() {
		// All five are parsed before the null check, so every bad field is marked together.
		Integer amount = integer("amount");
		Integer damage = integer("damage");
		Integer repairCost = integer("repairCost");
		Integer maxStackSize = integer("maxStackSize");
		Integer maxDurability = integer("maxDurability");
		if (amount == null || damage == null || repairCost == null || maxStackSize == null || maxDurability == null) {
			return null;
		}
		// These come from cycle buttons, which only store whole numbers.
		int rarity = Integer.parseInt(values.get("rarity"));
		int glint = Integer.parseInt(values.get("glint"));
		// Updates the local copy so the header matches the values sent.
		stack.m_41764_(amount);
		ShardsItemProperties.set(stack, maxStackSize, maxDurability, rarity, glint, flag("fireResistant"));
		return new UpdateGeneralItemPacket(amount, damage, repairCost, flag("Unbreakable"), flag("ShardsHideCategory"), maxStackSize, maxDurability, rarity, glint, flag("fireResistant"));
	}

	private Object display() {
		List<String> lines = new ArrayList<>();
		for (RichTextEditBox line : lore) {
			lines.add(line.toJson());
		}
		// An emptied name box sends an empty string instead of JSON.
		String nameJson = name == null ? values.get("name") : name.getValue().isEmpty() ? "" : name.toJson();
		return new UpdateItemDisplayPacket(nameJson, lines, flag("ShardsHideTooltip"));
	}

	private Object effects() {
		ListTag effects = rows("effects", EFFECTS);
		// Both lists are parsed before the check, so errors in either are marked together.
		ListTag bonuses = rows("bonuses", BONUSES);
		if (effects == null || bonuses == null) {
			return null;
		}
		CompoundTag data = new CompoundTag();
		data.m_128365_("Effects", effects);
		// A Set compound is written only when there is a set id or at least one bonus.
		if (!values.get("setId").isBlank() || !bonuses.isEmpty()) {
			CompoundTag set = new CompoundTag();
			set.m_128359_("Id", values.get("setId"));
			set.m_128359_("Name", values.get("setName"));
			set.m_128365_("Bonuses", bonuses);
			data.m_128365_("Set", set);
		}
		return new UpdateItemEffectsPacket(data);
	}

	private Object data() {
		String model = values.get("customModelData").trim();
		// A blank field sends null instead of being treated as an error.
		Integer customModelData = model.isEmpty() ? null : integer("customModelData");
		if (!model.isEmpty() && customModelData == null) {
			return null;
		}
		int hideFlags = 0;
		for (int bit = 0; bit < HIDE_FLAGS.length; bit++) {
			// Packs the toggles back into bits, the reverse of the constructor's reading.
			hideFlags |= flag("hideFlag" + bit) ? 1 << bit : 0;
		}
		return new UpdateItemDataPacket(customModelData, ids(values.get("canDestroy")), ids(values.get("canPlaceOn")), hideFlags);
	}

	private static List<String> ids(String text) {
		// Splits on commas, trims, and drops empty entries. For example, "a, ,b" gives [a, b].
		return Arrays.stream(text.split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList();
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		m_280273_(g);
		g.m_280509_(0, 0, f_96543_, f_96544_, 0xE0101418);
		super.m_88315_(g, mouseX, mouseY, partialTick);
		// Labels are drawn after the widgets, without shadow, so they stay on top.
		for (Label label : labels) {
			g.m_280614_(f_96547_, label.text(), label.x(), label.y(), 0xFFBBC5CF, false);
		}
	}
}
