/*
 * Runs shardsitem through the server's command dispatcher and checks three outcomes. A held item
 * opens the item editor screen with its General tab and Apply button. An empty hand returns 0 with
 * a chat message. A level 1 player sees the command as unknown.
 */
package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmevio.shardsitemeditor.client.screen.ItemEditorScreen;

import host.Game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class CommandTest {
    /**
     * Builds a stack from an item registry id, such as stick or diamond_sword.
     */
    private static ItemStack stack(String id, int count) {
        return new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id)), count);
    }

    @Test
    void shardsitemOpensTheEditorOnTheHeldItem() throws Exception {
        Game game = Play.game();
        game.player.m_8061_(EquipmentSlot.MAINHAND, stack("diamond_sword", 1));
        // The command parses with or without a leading slash; this test uses the slash and the
        // others do not.
        assertEquals(1, game.server.m_129892_().m_230957_(game.player.m_20203_(), "/shardsitem"));
        assertInstanceOf(ItemEditorScreen.class, Play.screen());
        assertTrue(Play.widget("General") != null && Play.widget("Apply") != null);
    }

    @Test
    void emptyHandGetsAFailureAndNoScreen() throws Exception {
        Game game = Play.game();
        assertEquals(0, game.server.m_129892_().m_230957_(game.player.m_20203_(), "shardsitem"));
        assertNull(Play.screen());
        assertTrue(game.player.chat().get(0).contains("Hold an item"), game.player.chat().toString());
    }

    @Test
    void playerBelowPermissionTwoCannotRunIt() throws Exception {
        Game game = Play.game();
        game.player.m_8061_(EquipmentSlot.MAINHAND, stack("stick", 1));
        game.player.setPermissionLevel(1);
        assertEquals(0, game.server.m_129892_().m_230957_(game.player.m_20203_(), "shardsitem"));
        assertNull(Play.screen());
        // A failed requires check hides the command, so the dispatcher answers as for an unknown
        // command rather than with a permission error.
        assertTrue(game.player.chat().get(0).startsWith("Unknown or incomplete command"));
    }
}
