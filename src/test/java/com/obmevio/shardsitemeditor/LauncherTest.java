/*
 * Feeds scripts to Play.console and checks the printed output. Each script line gives an item,
 * runs a command, or prints the held item's properties or the open screen.
 */
package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class LauncherTest {
    @Test
    void launcherLoadsTheModAndShardsitemOpensTheEditor() throws Exception {
        String out = Play.console("give stick\n/shardsitem\nscreen\n");
        assertTrue(out.contains("Shards Item Editor has been initialized."), out);
        assertTrue(out.contains("Registered /shardsitem command."), out);
        assertTrue(out.contains("> screen\nItemEditorScreen\n"), out);
    }

    @Test
    void mixinReadsShardsDataAndLeavesOtherStacksAlone() throws Exception {
        String out = Play.console("""
                give stick{ShardsData:{MaxStackSize:16,MaxDurability:50,Rarity:4,GlintMode:1,Actions:[{Trigger:"RIGHT_CLICK",Type:"HEAL",Charge:1.5d,UseAnimation:"BOW"}]}}
                item
                give stick
                item
                """);
        // Rarity 4 prints as EPIC and GlintMode 1 as foil true, and the charged action gives use
        // duration 50 and the BOW animation. A plain stick keeps the default values.
        assertTrue(out.contains("max stack size 16, max damage 50, damage 0, rarity EPIC, foil true, use duration 50, use animation BOW"), out);
        assertTrue(out.contains("max stack size 64, max damage 0, damage 0, rarity COMMON, foil false, use duration 0, use animation NONE"), out);
    }

    @Test
    void droppedItemIsFireImmuneByItsFlagElseByItsItem() throws Exception {
        String out = Play.console("""
                give stick{ShardsData:{FireResistant:1b}}
                item
                give netherite_sword{ShardsData:{FireResistant:0b}}
                item
                give netherite_sword
                item
                """);
        // When FireResistant is present it decides both ways; without it, the netherite sword
        // keeps its own fire immunity.
        assertTrue(out.matches("(?s).*stick.*fire immune when dropped true.*netherite_sword.*fire immune when dropped false.*netherite_sword.*fire immune when dropped true.*"), out);
    }
}
