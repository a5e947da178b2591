/*
 * Checks worn effects and set bonuses from ShardsData as the game ticks. An effect follows its
 * slot. A set counts matching pieces on the player, and its bonuses come off when the count drops
 * and go back on a respawned player. The tooltip lists both unless hidden.
 */
package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EffectsTest {
    /**
     * Both bonuses need 2 pieces of set umbral. Strength Value 2 becomes amplifier 1, and
     * max_health Value 0.5 with Operation 1 adds 50%, taking health from 20 to 30.
     */
    private static final String SET = "Set:{Id:\"umbral\",Name:\"Umbral\",Bonuses:[{Pieces:2,Type:\"EFFECT\",Id:\"minecraft:strength\",Value:2.0d},"
            + "{Pieces:2,Type:\"ATTRIBUTE\",Id:\"minecraft:generic.max_health\",Value:0.5d,Operation:1}]}";
    private Game game;

    @BeforeEach
    void start() throws Exception {
        game = Play.game();
    }

    private MobEffectInstance effect(String id) {
        return game.player.m_21124_(BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation(id)));
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    @Test
    void effectHoldsWhileTheItemIsInItsSlotAndEndsAfter() throws Exception {
        ItemStack helmet = Play.give(game, "diamond_helmet", 1, "{ShardsData:{Effects:[{Id:\"minecraft:speed\",Level:3,Trigger:\"HEAD\"}]}}");
        ticks(5);
        // Play.give puts the helmet in the main hand, so a HEAD effect stays off there.
        assertNull(effect("minecraft:speed"));
        game.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        game.player.m_8061_(EquipmentSlot.HEAD, helmet);
        ticks(100);
        // Level 3 shows as amplifier 2. Once the helmet is off, the effect is gone within 40
        // ticks.
        assertEquals(2, effect("minecraft:speed").m_19564_());
        game.player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        ticks(40);
        assertNull(effect("minecraft:speed"));
    }

    @Test
    void setBonusCountsPiecesAcrossTheSlotsAndComesOffBelowItsCount() throws Exception {
        ItemStack chest = Play.give(game, "diamond_chestplate", 1, "{ShardsData:{" + SET + "}}");
        game.player.m_8061_(EquipmentSlot.CHEST, chest);
        ItemStack helmet = Play.give(game, "diamond_helmet", 1, "{ShardsData:{" + SET + "}}");
        // The helmet still in the main hand already counts as the second piece, so the bonus is on
        // after one tick.
        ticks(1);
        assertEquals(1, effect("minecraft:strength").m_19564_());
        assertEquals(30, game.player.m_21233_());
        game.player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        game.player.m_8061_(EquipmentSlot.HEAD, helmet);
        ticks(1);
        assertEquals(30, game.player.m_21233_());
        game.player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        ticks(40);
        // With one piece left the set is below its 2-piece count, so health drops back to 20 and
        // strength ends.
        assertEquals(20, game.player.m_21233_());
        assertNull(effect("minecraft:strength"));
    }

    @Test
    void setBonusGoesOnARespawnedPlayerAndSkipsAnAttributePlayersLack() throws Exception {
        // Both bonuses need 1 piece. follow_range is skipped because players lack that attribute,
        // and max_health with no Operation adds 4, giving 24.
        ItemStack helmet = Play.give(game, "diamond_helmet", 1, "{ShardsData:{Set:{Id:\"umbral\",Bonuses:[{Pieces:1,Type:\"ATTRIBUTE\",Id:\"minecraft:generic.follow_range\",Value:8.0d},"
                + "{Pieces:1,Type:\"ATTRIBUTE\",Id:\"minecraft:generic.max_health\",Value:4.0d}]}}}");
        ticks(1);
        assertEquals(24, game.player.m_21233_());
        ServerPlayer respawned = new ServerPlayer("Dev", game.level, 2);
        respawned.m_20084_(game.player.m_20148_());
        respawned.m_8061_(EquipmentSlot.MAINHAND, helmet);
        // A new ServerPlayer with the same UUID takes the old one's place in the level, as on
        // respawn, and must get the bonus again.
        game.level.entities().set(game.level.entities().indexOf(game.player), respawned);
        ticks(1);
        assertEquals(24, respawned.m_21233_());
    }

    private List<String> tooltip(String nbt) throws Exception {
        return Play.give(game, "diamond_helmet", 1, nbt).m_41651_(game.player).stream().map(Component::getString).toList();
    }

    @Test
    void effectsBlockListsEffectsAndTheSetUnlessHidden() throws Exception {
        String data = "ShardsData:{Effects:[{Id:\"minecraft:speed\",Level:2,Trigger:\"HEAD\"}]," + SET + "}";
        // Effect levels print as given, the set line gives the piece count, and an Operation 1
        // bonus prints as a percent.
        assertEquals(List.of("item.minecraft.diamond_helmet", "", "◆ EFFECTS", "  • effect.minecraft.speed 2 (Head)", "  ◆ Umbral (1 worn)",
                "    2 pieces → effect.minecraft.strength 2", "    2 pieces → +50% attribute.name.generic.max_health"), tooltip("{" + data + "}"));
        assertFalse(tooltip("{ShardsHideEffectsTooltip:1b," + data + "}").contains("◆ EFFECTS"));
    }

    @Test
    void hiddenTooltipShowsNoLinesWhateverOtherHandlersAdd() throws Exception {
        // ShardsHideTooltip clears every line, including the name and the lines for Unbreakable
        // and actions.
        assertTrue(tooltip("{ShardsHideTooltip:1b,Unbreakable:1b,ShardsData:{Actions:[{Trigger:\"RIGHT_CLICK\",Type:\"HEAL\",Value:1.0d}]}}").isEmpty());
    }
}
