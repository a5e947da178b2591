package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TooltipTest {
    private Game game;

    @BeforeEach
    void start() throws Exception {
        game = Play.game();
    }

    private List<String> tooltip(String id, String nbt) throws Exception {
        return Play.give(game, id, 1, nbt).m_41651_(game.player).stream().map(Component::getString).toList();
    }

    @Test
    void abilitiesBlockDescribesEachActionUnlessHidden() throws Exception {
        String actions = "ShardsData:{Actions:[{Trigger:\"RIGHT_CLICK\",Type:\"HEAL\",Value:2.5d,Chance:50.0d,Charge:1.0d,Cooldown:3.0d,Durability:5,Consume:1},"
                + "{Trigger:\"HIT_ENTITY\",Type:\"FIRE\",Duration:4.0d,Chance:100.0d}]}";
        List<String> lines = tooltip("stick", "{" + actions + "}");
        assertEquals(List.of("item.minecraft.stick", "", "◆ ABILITIES", "  • Right Click → Heal 2.5 HP",
                "    1s charge  •  50% chance  •  3s cooldown  •  -5 durability  •  consume 1", "  • On Hit → Ignite for 4s"), lines);
        assertFalse(tooltip("stick", "{ShardsHideActionsTooltip:1b," + actions + "}").contains("◆ ABILITIES"));
    }

    @Test
    void attributeBlockShowsBaseAdditionAndPercentLinesPerSlot() throws Exception {
        List<String> lines = tooltip("diamond_sword", "{Unbreakable:1b,ShardsAttributeTooltip:1b,AttributeModifiers:["
                + "{AttributeName:\"minecraft:generic.attack_damage\",Name:\"a\",Amount:5.0d,Operation:0,UUID:[I;1,2,3,4],Slot:\"mainhand\"},"
                + "{AttributeName:\"minecraft:generic.movement_speed\",Name:\"b\",Amount:-0.25d,Operation:1,UUID:[I;1,2,3,5],Slot:\"mainhand\"},"
                + "{AttributeName:\"minecraft:generic.max_health\",Name:\"c\",Amount:4.0d,Operation:0,UUID:[I;1,2,3,6],Slot:\"head\"},"
                + "{AttributeName:\"minecraft:generic.armor\",Name:\"d\",Amount:-1.5d,Operation:0,UUID:[I;1,2,3,7],Slot:\"head\"}],"
                + "Enchantments:[{id:\"minecraft:sharpness\",lvl:3s}]}");
        assertEquals(List.of("item.minecraft.diamond_sword", "item.unbreakable", "", "item.modifiers.mainhand", " 8 attribute.name.generic.attack_damage",
                "-25% attribute.name.generic.movement_speed", "", "item.modifiers.head", "+4 attribute.name.generic.max_health",
                "-1.5 attribute.name.generic.armor"), lines);
    }

    @Test
    void creativeInventoryAddsTheItemsCategoriesOrRemovesThemWhenHidden() throws Exception {
        Minecraft.m_91087_().m_91152_(new CreativeModeInventoryScreen(game.player));
        assertTrue(tooltip("stick", "{Unbreakable:0b}").contains("itemGroup.ingredients"));
        assertFalse(tooltip("stick", "{ShardsHideCategory:1b}").contains("itemGroup.ingredients"));
    }
}
