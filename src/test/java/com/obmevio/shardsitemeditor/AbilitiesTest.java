/*
 * Checks the actions stored under ShardsData.Actions, each test in a fresh test game: every
 * trigger, then charge, cooldown, chance, durability, consume, timed command sequences and area
 * teleports. Time moves only through ticks, and the asserted numbers show durations in seconds
 * turned into ticks at 20 per second.
 */
package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import host.Game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AbilitiesTest {
    private Game game;

    @BeforeEach
    void start() throws Exception {
        game = Play.game();
    }

    /**
     * RIGHT_CLICK actions aim at SELF and every other trigger at TARGET. Chance 100 makes each
     * action fire, and rest is pasted after Chance, so it must start with a comma.
     */
    private static String action(String trigger, String type, String rest) {
        return "{Trigger:\"" + trigger + "\",Type:\"" + type + "\",Target:\"" + (trigger.equals("RIGHT_CLICK") ? "SELF" : "TARGET") + "\",Chance:100.0d" + rest + "}";
    }

    private ItemStack give(String id, int count, String... actions) throws Exception {
        return Play.give(game, id, count, "{ShardsData:{Actions:[" + String.join(",", actions) + "]}}");
    }

    private void ticks(int n) {
        for (int i = 0; i < n; i++) game.tick();
    }

    @Test
    void eachTriggerRunsItsAction() throws Exception {
        give("diamond_sword", 1, action("RIGHT_CLICK", "EFFECT", ",Data:\"minecraft:speed\",Value:2.0d,Duration:5.0d"),
                action("HIT_ENTITY", "FIRE", ",Duration:4.0d"), action("KILL_ENTITY", "COMMAND", ",Data:\"/say got one\""),
                "{Trigger:\"WHEN_HIT\",Type:\"DAMAGE\",Target:\"ATTACKER\",Value:5.0d,Chance:100.0d}");
        game.use();
        var speed = game.player.m_21124_(BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("speed")));
        // Value 2.0 gives amplifier 1 and Duration 5.0 gives 100 ticks, so Value counts levels
        // from 1. Likewise FIRE Duration 4.0 below gives 80 fire ticks.
        assertEquals(1, speed.m_19564_());
        assertEquals(100, speed.m_19557_());
        game.player.m_5706_(game.mob);
        assertEquals(80, game.mob.fireTicks());
        ticks(10);
        game.player.m_6469_(game.mob.m_269291_().m_269333_(game.mob), 2);
        // Target ATTACKER sends the WHEN_HIT action's 5 damage back to the mob that hit the
        // player.
        assertEquals(7, game.mob.m_21223_());
        ticks(10);
        game.player.m_5706_(game.mob);
        // The second attack must fire KILL_ENTITY. Its Data keeps a leading slash and still runs
        // as a say command.
        assertTrue(game.player.chat().contains("[Dev] got one"), game.player.chat().toString());
    }

    @Test
    void damageAnAbilityDealsOnAHitDoesNotRunTheHitsAbilitiesAgain() throws Exception {
        give("diamond_sword", 1, action("HIT_ENTITY", "DAMAGE", ",Value:10.0d"));
        game.player.m_5706_(game.mob);
        assertEquals(10, game.mob.m_21223_());
        give("stick", 1, "{Trigger:\"WHEN_HIT\",Type:\"DAMAGE\",Target:\"SELF\",Value:10.0d,Chance:100.0d}");
        game.player.m_6469_(game.mob.m_269291_().m_269333_(game.mob), 2);
        // The player ends at 10, so the SELF damage from WHEN_HIT is not counted as a new hit that
        // fires the action again.
        assertEquals(10, game.player.m_21223_());
    }

    @Test
    void chargedActionFiresOnlyOnceTheChargeIsReachedAndLettingGoCancelsIt() throws Exception {
        give("bow", 1, action("RIGHT_CLICK", "HEAL", ",Value:4.0d,Charge:1.0d"));
        game.player.m_21153_(10);
        game.use();
        // Charge 1.0 needs 20 ticks of use. After 19, health is still 10; on the 20th the 4-point
        // heal lands and the use ends.
        ticks(19);
        assertEquals(10, game.player.m_21223_());
        ticks(1);
        assertEquals(14, game.player.m_21223_());
        assertFalse(game.player.m_6117_());
        game.use();
        ticks(10);
        // Letting go halfway through the second charge cancels it, so 20 more ticks bring no heal.
        game.player.m_21253_();
        ticks(20);
        assertEquals(14, game.player.m_21223_());
    }

    @Test
    void cooldownBlocksASecondUseUntilItRunsOut() throws Exception {
        ItemStack stick = give("stick", 1, action("RIGHT_CLICK", "HEAL", ",Value:2.0d,Cooldown:1.0d"));
        game.player.m_21153_(10);
        game.use();
        // The second use falls inside the 1 second cooldown, so only one 2-point heal lands,
        // taking health from 10 to 12.
        game.use();
        assertEquals(12, game.player.m_21223_());
        assertTrue(game.player.m_36335_().m_41519_(stick.m_41720_()));
        ticks(20);
        game.use();
        assertEquals(14, game.player.m_21223_());
    }

    @Test
    void chanceZeroNeverFires() throws Exception {
        give("stick", 1, "{Trigger:\"RIGHT_CLICK\",Type:\"HEAL\",Target:\"SELF\",Value:2.0d,Chance:0.0d}");
        game.player.m_21153_(10);
        for (int i = 0; i < 50; i++) game.use();
        assertEquals(10, game.player.m_21223_());
    }

    @Test
    void durabilityAndConsumeTakeFromTheStack() throws Exception {
        ItemStack sword = give("diamond_sword", 1, action("HIT_ENTITY", "DAMAGE", ",Value:1.0d,Durability:5"));
        game.player.m_5706_(game.mob);
        // Durability 5 adds 5 damage to the sword per hit. Consume 2 takes two of the three
        // sticks, leaving 1.
        assertEquals(5, sword.m_41773_());
        ItemStack sticks = give("stick", 3, action("RIGHT_CLICK", "HEAL", ",Value:1.0d,Consume:2"));
        game.player.m_21153_(10);
        game.use();
        assertEquals(1, sticks.m_41613_());
    }

    @Test
    void sequenceRunsItsCommandsAtTheirTimes() throws Exception {
        // Data holds semicolon-separated seconds|command entries. The leading slash is optional,
        // and the entry with the unreadable time x never runs.
        give("stick", 1, action("RIGHT_CLICK", "SEQUENCE", ",Data:\"0|say one;1|/say two;x|say never\""));
        game.use();
        ticks(1);
        assertEquals(List.of("[Dev] one"), game.player.chat());
        // Second 0 runs on the first tick and second 1 only on tick 20, so after 19 ticks there is
        // still one line.
        ticks(18);
        assertEquals(1, game.player.chat().size());
        ticks(1);
        assertEquals(List.of("[Dev] one", "[Dev] two"), game.player.chat());
    }

    @Test
    void portalTeleportsOnlyTheEligibleEntitiesInItsZoneWhenItEnds() throws Exception {
        // After PortalDuration 1 second, mobs in the Size 6 zone go to 100, 70, -20. The mob at x
        // 2 is taken, the mob at x 10 stays outside, and the player stays because only MOBS are
        // eligible.
        give("stick", 1, action("RIGHT_CLICK", "AREA_TELEPORT", ",Portal:{X:100.0d,Y:70.0d,Z:-20.0d,Size:6.0d,PortalDuration:1.0d,Entities:\"MOBS\"}"));
        Mob far = new Mob("Far", game.level);
        far.m_6021_(10, 64, 0);
        game.level.m_7967_(far);
        game.use();
        ticks(19);
        // While the portal is open the player sees a boss bar; it goes once the teleport happens.
        assertFalse(game.player.bossBars().isEmpty());
        assertEquals(2, game.mob.m_20182_().f_82479_);
        ticks(1);
        assertEquals(100, game.mob.m_20182_().f_82479_);
        assertEquals(70, game.mob.m_20182_().f_82480_);
        assertEquals(10, far.m_20182_().f_82479_);
        assertEquals(0, game.player.m_20182_().f_82479_);
        assertTrue(game.player.bossBars().isEmpty());
        assertNotNull(game.mob.m_21124_(BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("nausea"))));
        assertNull(game.player.m_21124_(BuiltInRegistries.f_256974_.m_7745_(new ResourceLocation("nausea"))));
    }
}
