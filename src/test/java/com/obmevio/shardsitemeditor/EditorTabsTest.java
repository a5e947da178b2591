/*
 * Opens the editor on a held item, switches to one tab, edits it through widgets and presses
 * Apply, then reads the held stack's tag back to check what each tab writes. Widgets are found by
 * label through Play or by type through all. typeInto focuses a box and feeds it characters one at
 * a time, as a player would.
 */
package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.obmevio.shardsitemeditor.client.widget.ColorSwatchButton;
import com.obmevio.shardsitemeditor.client.widget.RichTextEditBox;

import host.Game;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class EditorTabsTest {
    private Game game;

    /**
     * Replaces game with a fresh one, so each test calls this once before using tag or game.
     */
    private ItemStack open(String id, String nbt, String tab) throws Exception {
        game = Play.game();
        ItemStack held = Play.give(game, id, 1, nbt);
        game.server.m_129892_().m_230957_(game.player.m_20203_(), "shardsitem");
        Play.click(tab);
        return held;
    }

    private CompoundTag tag() {
        return game.player.m_21205_().m_41783_();
    }

    /**
     * Lists the screen's children of one widget type in screen order; indexes such as 12 for the
     * red swatch depend on that order.
     */
    private static <T> List<T> all(Class<T> type) {
        return Play.screen().m_6702_().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static void typeInto(GuiEventListener box, String text) {
        Play.screen().m_7522_(box);
        for (char c : text.toCharArray()) Play.screen().m_5534_(c, 0);
    }

    @Test
    void displayGivesABoldRedNameAndTwoLoreLines() throws Exception {
        open("diamond_sword", "", "Display");
        typeInto(all(RichTextEditBox.class).get(0), "Hero");
        // Home, then End with the second modifier flag set, selects the typed name, so the swatch
        // colour and B apply to all of Hero. The flags are reset afterwards.
        Play.screen().m_7933_(GLFW.GLFW_KEY_HOME, 0, 0);
        Screen.setModifiers(false, true);
        Play.screen().m_7933_(GLFW.GLFW_KEY_END, 0, 0);
        Screen.setModifiers(false, false);
        ColorSwatchButton red = all(ColorSwatchButton.class).get(12);
        Play.screen().m_6375_(red.m_252754_() + 2, red.m_252907_() + 2, 0);
        Play.click("B");
        Play.click("Add Lore");
        Play.click("Add Lore");
        typeInto(all(RichTextEditBox.class).get(1), "First");
        typeInto(all(RichTextEditBox.class).get(2), "Second");
        Play.click("Apply");
        // getString drops styling, so the tooltip holds just the name and the two lore lines in
        // order; the style is checked in the Name JSON below.
        List<String> tooltip = game.player.m_21205_().m_41651_(game.player).stream().map(Component::getString).toList();
        assertEquals(List.of("Hero", "First", "Second"), tooltip);
        String name = tag().m_128469_("display").m_128461_("Name");
        assertTrue(name.contains("\"text\":\"Hero\",\"color\":\"red\",\"bold\":true"), name);
    }

    @Test
    void attributesRowKeepsItsUuidAndANewRowGetsOne() throws Exception {
        open("diamond_sword", "{AttributeModifiers:[{AttributeName:\"minecraft:generic.armor\",Name:\"a\",Amount:1.0d,Operation:0,UUID:[I;1,2,3,4],Slot:\"head\"}]}", "Attributes");
        // The new row comes after the existing one. Amount types into the first row's field.
        // Clicking the only mainhand button, the new row's, moves it to offhand.
        Play.click("Add Attribute");
        Play.type("Amount", "2.5");
        Play.click("mainhand");
        Play.click("Apply");
        var modifiers = tag().m_128437_("AttributeModifiers", 10);
        assertEquals(2, modifiers.size());
        // The stored ints 1,2,3,4 pack into two longs: 1 times 2^32 plus 2 is 4294967298, and 3
        // times 2^32 plus 4 is 12884901892, so the UUID survived the edit.
        assertEquals(new UUID(4294967298L, 12884901892L), modifiers.m_128728_(0).m_128342_("UUID"));
        assertEquals(2.5, modifiers.m_128728_(0).m_128459_("Amount"));
        assertEquals("head", modifiers.m_128728_(0).m_128461_("Slot"));
        assertEquals("offhand", modifiers.m_128728_(1).m_128461_("Slot"));
        assertTrue(modifiers.m_128728_(1).m_128403_("UUID"));
        assertTrue(tag().m_128471_("ShardsAttributeTooltip"));
    }

    @Test
    void enchantmentsAndAnEnchantedBookKeepsThemStored() throws Exception {
        open("enchanted_book", "", "Enchantments");
        Play.click("Add Enchantment");
        Play.type("Level", "3");
        Play.click("Apply");
        // On an enchanted book, the added row, which defaults to sharpness, goes to
        // StoredEnchantments with its level as a short. No Enchantments list is written.
        assertEquals("[{id:\"minecraft:sharpness\",lvl:3s}]", tag().m_128437_("StoredEnchantments", 10).toString());
        assertTrue(!tag().m_128441_("Enchantments"));
    }

    @Test
    void actionsTabStoresAHealTheRuntimeRunsOnUse() throws Exception {
        open("stick", "", "Actions");
        Play.click("Add Action");
        // One click moves the new action's type from EFFECT to HEAL, and Value 4 then heals the
        // player from 10 to 14 on use.
        Play.click("EFFECT");
        Play.type("Value", "4");
        Play.type("Portal", "{X:1.0d}");
        Play.click("Apply");
        assertEquals("HEAL", tag().m_128469_("ShardsData").m_128437_("Actions", 10).m_128728_(0).m_128461_("Type"));
        game.player.m_21153_(10);
        game.use();
        assertEquals(14, game.player.m_21223_());
        Play.click("Hide Abilities Tooltip");
        // The hide toggle is checked with no second Apply.
        assertTrue(tag().m_128471_("ShardsHideActionsTooltip"));
    }

    @Test
    void effectsTabStoresEffectsAndTheSet() throws Exception {
        open("diamond_helmet", "", "Effects");
        Play.type("Set Id", "umbral");
        Play.click("Add Effect");
        // Clicking the MAIN_HAND trigger moves it to OFF_HAND. The effect and bonus keep their
        // defaults: speed level 1, and strength at 2 pieces.
        Play.click("MAIN_HAND");
        Play.click("Add Bonus");
        Play.click("Apply");
        CompoundTag data = tag().m_128469_("ShardsData");
        assertEquals("[{Id:\"minecraft:speed\",Level:1,Trigger:\"OFF_HAND\"}]", data.m_128437_("Effects", 10).toString());
        assertEquals("{Bonuses:[{Id:\"minecraft:strength\",Operation:0,Pieces:2,Type:\"EFFECT\",Value:1.0d}],Id:\"umbral\",Name:\"\"}", data.m_128469_("Set").toString());
    }

    @Test
    void dataTabWritesModelDataBlocksAndHideFlags() throws Exception {
        open("diamond_sword", "", "Data");
        Play.type("Custom Model Data", "7");
        // The block list is split at commas and trimmed, and Dye alone sets HideFlags to 64.
        Play.type("Can Destroy (block ids, comma separated)", "stone, obsidian");
        Play.click("Dye");
        Play.click("Apply");
        assertEquals("{CanDestroy:[\"stone\",\"obsidian\"],CustomModelData:7,HideFlags:64}", tag().toString());
    }

    @Test
    void modDataReplacesUnprotectedKeysAndKeepsProtectedOnes() throws Exception {
        open("stick", "{Old:1b,Unbreakable:1b}", "Mod Data");
        // The box leaves Unbreakable out. Apply drops Old but keeps Unbreakable at 1b despite the
        // typed 0b.
        assertEquals("{Old:1b}", Play.<EditBox>widget("Mod Data (SNBT compound)").m_94155_());
        Play.type("Mod Data (SNBT compound)", "{New:\"x\",Unbreakable:0b}");
        Play.click("Apply");
        assertEquals("{New:\"x\",Unbreakable:1b}", tag().toString());
    }

    @Test
    void nbtTabReplacesTheTagAndMalformedSnbtSendsNothing() throws Exception {
        open("stick", "{A:1}", "NBT");
        Play.type("NBT (SNBT compound)", "{oops");
        Play.click("Apply");
        assertEquals("{A:1}", tag().toString());
        // Bad SNBT recolours the box and sends nothing. A good compound then replaces the whole
        // tag.
        assertEquals(0xFFFF5555, Play.<EditBox>widget("NBT (SNBT compound)").textColor());
        Play.type("NBT (SNBT compound)", "{B:2}");
        Play.click("Apply");
        assertEquals("{B:2}", tag().toString());
    }
}
