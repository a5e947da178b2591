/*
 * Adds an EFFECTS section to item tooltips, listing each slot effect and, for an item in a set,
 * the set name, how many pieces the viewing player wears and each bonus. Bonuses the wearer
 * currently meets are shown in green. A second listener, run at lowest priority, empties the whole
 * tooltip when the item's ShardsHideTooltip flag is set. Both read the same ShardsData layout
 * through ShardsEffectsRuntime.data.
 */
package com.obmevio.shardsitemeditor.action;

import java.util.List;

import com.obmevio.shardsitemeditor.ShardsItemEditor;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ShardsItemEditor.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShardsEffectsTooltip {
    /**
     * Indexed in parallel with ShardsEffectsRuntime.TRIGGERS: the label at position i names the
     * trigger at position i.
     */
    private static final String[] SLOT_LABELS = {"Main Hand", "Off Hand", "Head", "Chest", "Legs", "Feet"};

    private ShardsEffectsTooltip() {
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        CompoundTag root = event.getItemStack().m_41783_();
        // Items without a tag, or with the effects section turned off, get nothing added.
        if (root == null || root.m_128471_("ShardsHideEffectsTooltip")) {
            return;
        }

        CompoundTag data = ShardsEffectsRuntime.data(event.getItemStack());
        ListTag effects = data.m_128437_("Effects", 10);
        CompoundTag set = data.m_128469_("Set");
        // With no effects and no set there is nothing to list, so no empty heading is shown.
        if (effects.isEmpty() && set.m_128461_("Id").isBlank()) {
            return;
        }

        List<Component> tooltip = event.getToolTip();
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("◆ EFFECTS").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD));
        for (int i = 0; i < effects.size(); i++) {
            CompoundTag entry = effects.m_128728_(i);
            // Maps the trigger to its index in TRIGGERS. An unknown trigger gives -1 and is
            // printed as stored instead of as a label.
            int slot = List.of(ShardsEffectsRuntime.TRIGGERS).indexOf(entry.m_128461_("Trigger"));
            tooltip.add(Component.m_237113_("  • ")
                    .m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237113_(effectName(entry.m_128461_("Id")) + " " + entry.m_128451_("Level") + " (" + (slot < 0 ? entry.m_128461_("Trigger") : SLOT_LABELS[slot]) + ")")
                            .m_130940_(ChatFormatting.GRAY)));
        }
        if (set.m_128461_("Id").isBlank()) {
            return;
        }

        // Counts pieces on the entity the tooltip is shown for. When there is none, the count is
        // 0.
        int worn = worn(event.getEntity(), set.m_128461_("Id"));
        String name = set.m_128461_("Name").isBlank() ? set.m_128461_("Id") : set.m_128461_("Name");
        tooltip.add(Component.m_237113_("  ◆ " + name + " (" + worn + " worn)").m_130940_(ChatFormatting.GOLD));
        ListTag bonuses = set.m_128437_("Bonuses", 10);
        for (int i = 0; i < bonuses.size(); i++) {
            CompoundTag bonus = bonuses.m_128728_(i);
            int pieces = bonus.m_128451_("Pieces");
            // Uses the same test as the runtime, worn >= Pieces, so green marks exactly the
            // bonuses being applied. For example, with 2 worn a Pieces 2 bonus is green and a
            // Pieces 3 bonus is grey.
            tooltip.add(Component.m_237113_("    " + pieces + (pieces == 1 ? " piece" : " pieces") + " → " + describeBonus(bonus))
                    .m_130940_(worn >= pieces ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Lowest priority makes this run after the other listeners have added their lines, including
     * the section added by tooltip above, so clearing removes them all.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void hideTooltip(ItemTooltipEvent event) {
        CompoundTag root = event.getItemStack().m_41783_();
        if (root != null && root.m_128471_("ShardsHideTooltip")) {
            event.getToolTip().clear();
        }
    }

    private static int worn(Player player, String setId) {
        int worn = 0;
        // A null player ends the loop at once, so the count stays 0.
        for (int i = 0; player != null && i < ShardsEffectsRuntime.SLOTS.length; i++) {
            if (setId.equals(ShardsEffectsRuntime.data(player.m_6844_(ShardsEffectsRuntime.SLOTS[i])).m_128469_("Set").m_128461_("Id"))) worn++;
        }
        return worn;
    }

    private static String effectName(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        // Gives the translated effect name when the id parses and is registered, and falls back to
        // the raw id text otherwise.
        return key == null || !BuiltInRegistries.f_256974_.m_7804_(key) ? id : Component.m_237115_(BuiltInRegistries.f_256974_.m_7745_(key).m_19481_()).getString();
    }

    private static String describeBonus(CompoundTag bonus) {
        double value = bonus.m_128459_("Value");
        if ("EFFECT".equals(bonus.m_128461_("Type"))) {
            return effectName(bonus.m_128461_("Id")) + " " + (int) Math.round(value);
        }
        ResourceLocation key = ResourceLocation.m_135820_(bonus.m_128461_("Id"));
        String name = key == null || !BuiltInRegistries.f_256951_.m_7804_(key) ? bonus.m_128461_("Id") : Component.m_237115_(BuiltInRegistries.f_256951_.m_7745_(key).m_22087_()).getString();
        // Any non-zero Operation is shown as a percentage. For example, Value 0.15 with Operation
        // 1 becomes 15 passed to fmt, followed by "% " and the attribute name.
        boolean percent = bonus.m_128451_("Operation") != 0;
        // Positive and zero values get a leading plus sign. Negative values keep the minus sign
        // from formatting.
        return (value >= 0 ? "+" : "") + ShardsActionsTooltip.fmt(percent ? value * 100 : value) + (percent ? "% " : " ") + name;
    }
}
