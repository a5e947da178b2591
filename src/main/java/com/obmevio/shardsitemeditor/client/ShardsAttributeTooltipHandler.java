/*
 * Rewrites client tooltips for stacks that carry a tag. Every such tooltip first has its
 * creative-tab category lines adjusted, and an Unbreakable stack gains an unbreakable line if none
 * already reads that way. When the ShardsAttributeTooltip flag is set and AttributeModifiers is
 * present, the game's per-slot modifier blocks are cut out and rebuilt from the raw modifier
 * compounds. The entries are grouped by equipment slot as Line records and printed under the
 * game's slot headers. Most matching compares the rendered text of tooltip lines, so it follows
 * the current language.
 */
package com.obmevio.shardsitemeditor.client;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.obmevio.shardsitemeditor.ShardsItemEditor;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = ShardsItemEditor.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShardsAttributeTooltipHandler {

    private ShardsAttributeTooltipHandler() {
    }

    /**
     * Read with a null receiver further down, so it has to be a static field of the creative
     * inventory screen.
     */
    private static final Field SELECTED_CREATIVE_TAB_FIELD =
            ObfuscationReflectionHelper.findField(CreativeModeInventoryScreen.class, "f_98507_");

    /**
     * BASE lines show an unsigned total with a leading space in dark green; ADDITION and PERCENT
     * lines are signed, blue when non-negative and red when negative, and PERCENT adds a percent
     * sign.
     */
    private enum LineKind {
        BASE,
        ADDITION,
        PERCENT
    }

    /**
     * One printed modifier row whose value is already final, so PERCENT values are stored
     * multiplied by 100.
     */
    private record Line(double value, Component name, LineKind kind) {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();

        CompoundTag root = stack.m_41783_();
        if (root == null) {
            return;
        }

        // These two steps run before the attribute flag check, so they apply to every stack that
        // has a tag.
        handleCreativeCategories(event.getToolTip(), stack, root.m_128471_("ShardsHideCategory"));
        ensureUnbreakableLine(event.getToolTip(), root);

        if (!root.m_128471_("ShardsAttributeTooltip") || !root.m_128425_("AttributeModifiers", 9)) {
            return;
        }

        // The removal happens before any entry is checked, so if no entry turns out valid the
        // tooltip is left with no modifier lines.
        removeVanillaAttributeBlocks(event.getToolTip());

        ListTag modifiers = root.m_128437_("AttributeModifiers", 10);

        Map<EquipmentSlot, List<Line>> bySlot = new EnumMap<>(EquipmentSlot.class);

        for (int i = 0; i < modifiers.size(); i++) {
            CompoundTag tag = modifiers.m_128728_(i);

            // An entry missing any of the four keys with the expected tag type is skipped, not
            // shown with default values.
            if (!tag.m_128425_("AttributeName", 8) || !tag.m_128425_("Amount", 6) || !tag.m_128425_("Operation", 3) || !tag.m_128425_("Slot", 8)) {
                continue;
            }

            EquipmentSlot slot = null;
            try {
                slot = EquipmentSlot.m_20747_(tag.m_128461_("Slot"));
            } catch (IllegalArgumentException ignored) {
                // the game throws for a slot name it does not know
            }
            // A slot name that comes back null is skipped the same way as one that throws.
            if (slot == null) {
                continue;
            }

            String id = tag.m_128461_("AttributeName");
            double amount = tag.m_128459_("Amount");
            int operation = tag.m_128451_("Operation");

            // Main-hand attack damage with operation 0 becomes a BASE total: 1 plus the amount
            // plus what EnchantmentHelper returns for this stack and MobType.f_21640_; e.g. an
            // amount of 6 and a bonus of 1.25 print " 8.25 " before the name.
            if (operation == 0 && "minecraft:generic.attack_damage".equals(id) && slot == EquipmentSlot.MAINHAND) {
                double value = 1.0D + amount;
                value += EnchantmentHelper.m_44833_(stack, MobType.f_21640_);

                add(
                        bySlot,
                        slot,
                        value,
                        Component.m_237115_("attribute.name.generic.attack_damage"),
                        LineKind.BASE
                );

            } else if (operation == 0 && "minecraft:generic.attack_speed".equals(id) && slot == EquipmentSlot.MAINHAND) {
                // Main-hand attack speed is also shown as a BASE total with 4 added, so an amount
                // of -2.4 prints 1.6.
                add(
                        bySlot,
                        slot,
                        4.0D + amount,
                        Component.m_237115_("attribute.name.generic.attack_speed"),
                        LineKind.BASE
                );

            } else {
                // Any other attribute needs a registered id; an unknown id drops the entry instead
                // of showing a raw key.
                Component name = attributeName(id);
                if (name == null) {
                    continue;
                }

                // Operation 0 is shown as a flat addition; every other operation value is shown as
                // a percentage, so 0.15 becomes +15%.
                if (operation == 0) {
                    add(bySlot, slot, amount, name, LineKind.ADDITION);
                } else {
                    add(bySlot, slot, amount * 100.0D, name, LineKind.PERCENT);
                }
            }
        }

        // No spacer or header is written when every entry was skipped.
        if (bySlot.isEmpty()) {
            return;
        }

        List<Component> tooltip = event.getToolTip();

        // Slots print in EquipmentSlot declaration order, and within a slot the lines keep their
        // order from the AttributeModifiers list.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            List<Line> lines = bySlot.get(slot);
            if (lines == null || lines.isEmpty()) {
                continue;
            }

            tooltip.add(Component.m_237119_());

            tooltip.add(Component.m_237115_("item.modifiers." + slot.m_20751_())
                    .m_130940_(ChatFormatting.GRAY));

            for (Line line : lines) {
                // E.g. a PERCENT value of -10 prints "-10% " and the name in red, an ADDITION of 2
                // prints "+2 " in blue, and a BASE of 8.25 prints " 8.25 " in dark green.
                String prefix = switch (line.kind()) {
                    case BASE -> "";
                    case ADDITION, PERCENT -> line.value() >= 0.0D ? "+" : "";
                };

                String suffix = line.kind() == LineKind.PERCENT ? "% " : " ";

                ChatFormatting color = line.kind() == LineKind.BASE
                        ? ChatFormatting.DARK_GREEN
                        : line.value() >= 0.0D
                        ? ChatFormatting.BLUE
                        : ChatFormatting.RED;

                String leftPadding = line.kind() == LineKind.BASE ? " " : "";

                tooltip.add(
                        Component.m_237113_(leftPadding + prefix + format(line.value()) + suffix)
                                .m_7220_(line.name().m_6881_())
                                .m_130940_(color)
                );
            }
        }
    }

    /**
     * Appends the translated unbreakable line only when the tag sets Unbreakable and no existing
     * line has the same text after trimming, so an existing line is not repeated.
     */
    private static void ensureUnbreakableLine(List<Component> tooltip, CompoundTag root) {
        if (!root.m_128471_("Unbreakable")) {
            return;
        }

        String unbreakableText = Component.m_237115_("item.unbreakable").getString().trim();

        boolean alreadyPresent = tooltip.stream()
                .map(Component::getString)
                .map(String::trim)
                .anyMatch(unbreakableText::equals);

        if (!alreadyPresent) {
            tooltip.add(Component.m_237115_("item.unbreakable")
                    .m_130940_(ChatFormatting.BLUE));
        }
    }

    /**
     * Does nothing unless the creative inventory is open. A stack sitting in a player-inventory
     * slot either loses every category line when hidden, or gets all of its categories added when
     * no category tab lists a stack that m_150942_ matches with it. Stacks outside those slots are
     * checked against the selected tab instead.
     */
    private static void handleCreativeCategories(List<Component> tooltip, ItemStack stack, boolean hideCategory) {
        if (!(Minecraft.m_91087_().f_91080_ instanceof CreativeModeInventoryScreen creativeScreen)) {
            return;
        }

        // Compares by identity, so it finds the slot that holds this exact stack object, and it
        // counts only slots whose f_40218_ is an Inventory.
        boolean fromPlayerInventory = creativeScreen.m_6262_().f_38839_.stream()
                .anyMatch(slot -> slot.f_40218_ instanceof Inventory && slot.m_7993_() == stack);

        if (fromPlayerInventory) {
            if (hideCategory) {
                removeCreativeCategoryLines(tooltip);
                return;
            }

            boolean vanillaWillAddCategories = CreativeModeTabs.m_257388_().stream()
                    .filter(tab -> tab.m_257962_() == CreativeModeTab.Type.CATEGORY)
                    .flatMap(tab -> tab.m_260957_().stream())
                    .anyMatch(displayStack -> ItemStack.m_150942_(displayStack, stack));

            if (!vanillaWillAddCategories) {
                addAllItemCategories(tooltip, stack);
            }

            return;
        }

        CreativeModeTab selected;

        try {
            // An access failure or any runtime error during the read ends category handling for
            // this tooltip.
            selected = (CreativeModeTab) SELECTED_CREATIVE_TAB_FIELD.get(null);
        } catch (IllegalAccessException | RuntimeException ignored) {
            return;
        }

        if (selected == null) {
            return;
        }

        // The tab from CreativeModeTabs.m_258007_() and every non-category tab are excluded, so
        // only a selected category tab can add a line.
        if (selected == CreativeModeTabs.m_258007_()) {
            return;
        }

        if (selected.m_257962_() != CreativeModeTab.Type.CATEGORY) {
            return;
        }

        if (hideCategory) {
            removeCreativeCategoryLines(tooltip);
            return;
        }

        // Only the item is compared, not its tag, so an edited stack still counts as part of its
        // base item's tab.
        boolean belongsToTab = selected.m_260957_().stream()
                .anyMatch(displayStack -> displayStack.m_41720_() == stack.m_41720_());

        if (!belongsToTab) {
            return;
        }

        addCategoryIfMissing(tooltip, selected);
    }

    /**
     * Inserts each matching category name after the first line, or at 0 when the tooltip is empty.
     * The index advances after each insert so tab order is kept; e.g. when tabs A and B match, the
     * tooltip reads name, A, B, then the rest. A name already present as trimmed text is skipped.
     */
    private static void addAllItemCategories(List<Component> tooltip, ItemStack stack) {
        int insertAt = Math.min(1, tooltip.size());

        for (CreativeModeTab tab : CreativeModeTabs.m_257388_()) {
            if (tab.m_257962_() != CreativeModeTab.Type.CATEGORY) {
                continue;
            }

            boolean belongsToTab = tab.m_260957_().stream()
                    .anyMatch(displayStack -> displayStack.m_41720_() == stack.m_41720_());

            if (!belongsToTab) {
                continue;
            }

            String categoryText = tab.m_40786_().getString().trim();

            boolean alreadyPresent = tooltip.stream()
                    .map(Component::getString)
                    .map(String::trim)
                    .anyMatch(categoryText::equals);

            if (!alreadyPresent) {
                tooltip.add(insertAt++, tab.m_40786_().m_6881_().m_130940_(ChatFormatting.BLUE));
            }
        }
    }

    /**
     * Uses the same insertion point and duplicate check as addAllItemCategories, for a single tab.
     */
    private static void addCategoryIfMissing(List<Component> tooltip, CreativeModeTab tab) {
        String categoryText = tab.m_40786_().getString().trim();

        boolean alreadyPresent = tooltip.stream()
                .map(Component::getString)
                .map(String::trim)
                .anyMatch(categoryText::equals);

        if (!alreadyPresent) {
            tooltip.add(Math.min(1, tooltip.size()), tab.m_40786_().m_6881_()
                    .m_130940_(ChatFormatting.BLUE));
        }
    }

    /**
     * Removes every line, wherever it appears, whose trimmed text equals the display name of any
     * category tab.
     */
    private static void removeCreativeCategoryLines(List<Component> tooltip) {
        List<String> categoryNames = CreativeModeTabs.m_257388_().stream()
                .filter(tab -> tab.m_257962_() == CreativeModeTab.Type.CATEGORY)
                .map(tab -> tab.m_40786_().getString().trim())
                .distinct()
                .toList();

        tooltip.removeIf(line -> categoryNames.contains(line.getString().trim()));
    }

    /**
     * For each slot header text, finds each line that matches it and cuts out a range. The range
     * starts at a blank line just above the header, if there is one, and runs over the modifier
     * lines that follow. After the cut, i is set to just before the range so the scan resumes at
     * the element that moved into its place; e.g. clearing 3 to 6 sets i to 2, and the loop
     * increment then checks index 3 again.
     */
    private static void removeVanillaAttributeBlocks(List<Component> tooltip) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            String header = Component.m_237115_("item.modifiers." + slot.m_20751_()).getString();

            for (int i = 0; i < tooltip.size(); i++) {
                if (!tooltip.get(i).getString().equals(header)) {
                    continue;
                }

                int start = i;

                if (start > 0 && tooltip.get(start - 1).getString().isEmpty()) {
                    start--;
                }

                int end = i + 1;

                while (end < tooltip.size() && isModifierLine(tooltip.get(end))) {
                    end++;
                }

                tooltip.subList(start, end).clear();
                i = Math.max(-1, start - 1);
            }
        }
    }

    // The game writes each modifier line from an "attribute.modifier." key, the base ones behind a space.
    private static boolean isModifierLine(Component line) {
        // Also recurses into the components listed by m_7360_, so a modifier key nested inside a
        // plain-text wrapper, such as the space-prefixed base lines, still matches.
        return line.m_214077_() instanceof TranslatableContents contents && contents.m_237508_().startsWith("attribute.modifier.")
                || line.m_7360_().stream().anyMatch(ShardsAttributeTooltipHandler::isModifierLine);
    }

    /**
     * Returns null, which drops the entry, when the id does not parse, is not registered, or the
     * registry returns no attribute; otherwise returns a translatable component of the attribute's
     * key.
     */
    private static Component attributeName(String idString) {
        ResourceLocation id = ResourceLocation.m_135820_(idString);

        if (id == null || !BuiltInRegistries.f_256951_.m_7804_(id)) {
            return null;
        }

        Attribute attribute = BuiltInRegistries.f_256951_.m_7745_(id);
        return attribute == null ? null : Component.m_237115_(attribute.m_22087_());
    }

    /**
     * Creates the slot's list on first use, so the map only contains slots that have at least one
     * line.
     */
    private static void add(Map<EquipmentSlot, List<Line>> map, EquipmentSlot slot, double value, Component name, LineKind kind) {
        map.computeIfAbsent(slot, ignored -> new ArrayList<>())
                .add(new Line(value, name, kind));
    }

    /**
     * Non-finite values print as 0. Other values round half-up to four places and drop trailing
     * zeros, with no exponent notation; so 1.23456 prints 1.2346, 8.0 prints 8 and 100 prints 100.
     */
    private static String format(double value) {
        if (!Double.isFinite(value)) {
            return "0";
        }

        return BigDecimal.valueOf(value)
                .setScale(4, RoundingMode.HALF_UP)
                .stripTrailingZeros()
                .toPlainString();
    }
}
