/*
 * Appends an abilities section to item tooltips, built from a list of action compounds stored
 * under ShardsData in the stack's tag. The Forge-bus handler returns early unless the stack has a
 * tag, the ShardsHideActionsTooltip flag is not set, and ShardsData holds a non-empty Actions
 * list. It then adds a blank spacer and a header. For each entry it adds one line from describe
 * and, when that text is not blank, a second indented line from meta. Both helpers use fmt so
 * numbers print without needless decimals.
 */
package com.obmevio.shardsitemeditor.action;

import java.util.Locale;

import com.obmevio.shardsitemeditor.ShardsItemEditor;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ShardsItemEditor.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShardsActionsTooltip {

    private ShardsActionsTooltip() {
    }

    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        CompoundTag root = stack.m_41783_();
        if (root == null || root.m_128471_("ShardsHideActionsTooltip") || !root.m_128425_("ShardsData", 10)) {
            return;
        }

        ListTag actions = root.m_128469_("ShardsData").m_128437_("Actions", 10);
        // An empty list adds nothing at all, not even the spacer or the header.
        if (actions.isEmpty()) {
            return;
        }

        event.getToolTip().add(Component.m_237119_());
        event.getToolTip().add(Component.m_237113_("◆ ABILITIES").m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));

        for (int i = 0; i < actions.size(); i++) {
            CompoundTag entry = actions.m_128728_(i);
            event.getToolTip().add(Component.m_237113_("  • ")
                    .m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237113_(describe(entry)).m_130940_(ChatFormatting.GRAY)));
            String meta = meta(entry);
            if (!meta.isBlank()) {
                event.getToolTip().add(Component.m_237113_("    " + meta).m_130940_(ChatFormatting.DARK_GRAY));
            }
        }
    }

    /**
     * Builds "trigger → action" text, turning known trigger and type codes into readable words and
     * falling back to the raw string for unknown ones; e.g. Trigger HIT_ENTITY, Type HEAL and
     * Value 4.0 give "On Hit → Heal 4 HP".
     */
    private static String describe(CompoundTag tag) {
        String trigger =
                switch (tag.m_128461_("Trigger")) {
                    case "RIGHT_CLICK" -> "Right Click";
                    case "HIT_ENTITY" -> "On Hit";
                    case "KILL_ENTITY" -> "On Kill";
                    case "WHEN_HIT" -> "When Hit";
                    default -> tag.m_128461_("Trigger");
                };
        String action =
                switch (tag.m_128461_("Type")) {
                    case "EFFECT" -> {
                        // Data is parsed as a resource id; if it fails to parse or names no
                        // registered effect, the raw Data text is shown in place of the translated
                        // effect name.
                        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Data"));
                        MobEffect fx = id == null ? null : BuiltInRegistries.f_256974_.m_7745_(id);
                        String n = fx == null ? tag.m_128461_("Data") : Component.m_237115_(fx.m_19481_()).getString();
                        // The level is Value rounded and floored at 1, so a Value of 0 or 0.4
                        // still shows level 1; e.g. Value 2.0 and Duration 7.5 give "<name> 2
                        // (7.5s)".
                        yield n + " " + Math.max(1, (int) Math.round(tag.m_128459_("Value"))) + " (" + fmt(tag.m_128459_("Duration")) + "s)";
                    }
                    case "HEAL" -> "Heal " + fmt(tag.m_128459_("Value")) + " HP";
                    case "DAMAGE" -> "Deal " + fmt(tag.m_128459_("Value")) + " damage";
                    case "FIRE" -> "Ignite for " + fmt(tag.m_128459_("Duration")) + "s";
                    case "COMMAND" -> "Custom ability";
                    case "SEQUENCE" -> "Action sequence";
                    case "AREA_TELEPORT" -> "Open area teleport portal";
                    default -> tag.m_128461_("Type");
                };
        return trigger + " → " + action;
    }

    /**
     * Joins the limits in a fixed order (charge, chance, cooldown, durability, consume), with a
     * bullet separator placed only between parts. Chance shows when below 100 and the others when
     * above 0; e.g. Charge 0, Chance 50 and Cooldown 3 give "50% chance  •  3s cooldown".
     */
    private static String meta(CompoundTag tag) {
        StringBuilder sb = new StringBuilder();
        if (tag.m_128459_("Charge") > 0) sb.append(fmt(tag.m_128459_("Charge"))).append("s charge");
        if (tag.m_128459_("Chance") < 100) {
            if (sb.length() > 0) sb.append("  •  ");
            sb.append(fmt(tag.m_128459_("Chance"))).append("% chance");
        }
        if (tag.m_128459_("Cooldown") > 0) {
            if (sb.length() > 0) sb.append("  •  ");
            sb.append(fmt(tag.m_128459_("Cooldown"))).append("s cooldown");
        }
        if (tag.m_128451_("Durability") > 0) {
            if (sb.length() > 0) sb.append("  •  ");
            sb.append("-").append(tag.m_128451_("Durability")).append(" durability");
        }
        if (tag.m_128451_("Consume") > 0) {
            if (sb.length() > 0) sb.append("  •  ");
            sb.append("consume ").append(tag.m_128451_("Consume"));
        }
        return sb.toString();
    }

    /**
     * Whole numbers print with no decimal point; other values are rounded to two places and
     * trailing zeros are removed, so 3.0 gives "3", 2.5 gives "2.5" and 1.234 gives "1.23".
     * Locale.ROOT keeps the decimal separator a dot in every locale.
     */
    static String fmt(double v) {
        return Math.rint(v) == v ? Integer.toString((int) v) : String.format(Locale.ROOT, "%.2f", v).replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
