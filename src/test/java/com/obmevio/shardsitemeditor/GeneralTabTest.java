/*
 * Opens the editor on five sticks before each test and checks the General tab. Apply writes
 * amount, damage, Unbreakable and the ShardsData limits. A bad number blocks Apply. The server
 * refuses update packets that break its rules and leaves the stack as it was.
 */
package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obmevio.shardsitemeditor.network.ModNetworking;
import com.obmevio.shardsitemeditor.network.UpdateGeneralItemPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemAmountPacket;

import host.Game;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class GeneralTabTest {
    private Game game;

    @BeforeEach
    void openEditorOnFiveSticks() throws Exception {
        game = Play.game();
        game.player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("stick")), 5));
        game.server.m_129892_().m_230957_(game.player.m_20203_(), "shardsitem");
    }

    private ItemStack held() {
        return game.player.m_21205_();
    }

    @Test
    void applyWritesTheGeneralValuesToTheHeldStack() {
        Play.type("Amount", "7");
        Play.type("Max Stack Size", "16");
        Play.type("Max Durability", "100");
        Play.type("Damage", "3");
        Play.click("Default");
        Play.click("Unbreakable");
        Play.click("Apply");
        // Count and damage go onto the stack itself, while MaxStackSize, MaxDurability and Rarity
        // go under ShardsData; after the Default click, Rarity is 1.
        CompoundTag tag = held().m_41783_();
        assertEquals(7, held().m_41613_());
        assertEquals(3, held().m_41773_());
        assertTrue(tag.m_128471_("Unbreakable"));
        CompoundTag data = tag.m_128469_("ShardsData");
        assertEquals(16, data.m_128451_("MaxStackSize"));
        assertEquals(100, data.m_128451_("MaxDurability"));
        assertEquals(1, data.m_128451_("Rarity"));
    }

    @Test
    void aFieldThatIsNotANumberBlocksApply() {
        Play.type("Max Stack Size", "lots");
        Play.click("Apply");
        // No tag at all means nothing reached the server.
        assertNull(held().m_41783_());
        assertEquals(0xFFFF5555, Play.<EditBox>widget("Max Stack Size").textColor());
    }

    @Test
    void serverRefusesAnAmountAboveMaxStackSizeOrAPlayerBelowPermissionTwo() {
        // Amount 17 is above the max stack size of 16 sent in the same packet, so the server
        // changes nothing.
        ModNetworking.CHANNEL.sendToServer(new UpdateGeneralItemPacket(17, 0, 0, false, false, 16, 0, 0, 0, false));
        assertNull(held().m_41783_());
        game.player.setPermissionLevel(1);
        // Even a valid amount of 2 is refused from a level 1 player.
        ModNetworking.CHANNEL.sendToServer(new UpdateGeneralItemPacket(2, 0, 0, false, false, 16, 0, 0, 0, false));
        assertNull(held().m_41783_());
        assertEquals(5, held().m_41613_());
    }

    @Test
    void amountButtonsChangeTheHeldCountAndTheServerRefusesMoreThanTheMax() {
        Play.click("+");
        Play.click("+");
        Play.click("-");
        // Each button takes effect at once with no Apply: 5 plus 2 minus 1 is 6.
        assertEquals(6, held().m_41613_());
        // An amount of 65 is refused, so the count stays 6.
        ModNetworking.CHANNEL.sendToServer(new UpdateItemAmountPacket(65));
        assertEquals(6, held().m_41613_());
    }
}
