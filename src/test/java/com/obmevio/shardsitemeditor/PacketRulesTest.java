/*
 * Sends update packets straight to the server over ModNetworking.CHANNEL with unknown ids,
 * out-of-range values and duplicates, so the editor's own checks play no part. Each test starts
 * with a diamond sword tagged START. The actions packet is the exception: it drops a bad entry and
 * keeps the rest.
 */
package com.obmevio.shardsitemeditor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.obmevio.shardsitemeditor.network.ModNetworking;
import com.obmevio.shardsitemeditor.network.UpdateItemActionsPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemAttributesPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemDataPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemDisplayPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemEffectsPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemEnchantmentsPacket;
import com.obmevio.shardsitemeditor.network.UpdateItemNbtPacket;

import host.Game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.TagParser;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the server refuses leaves the held stack as it was. */
class PacketRulesTest {
    /**
     * Any refused packet must leave the tag printing exactly as this.
     */
    private static final String START = "{Keep:1b}";
    private Game game;

    @BeforeEach
    void start() throws Exception {
        game = Play.game();
        Play.give(game, "diamond_sword", 1, START);
    }

    private static ListTag list(String snbt) throws Exception {
        // SNBT is parsed as a compound, so the list is wrapped under key L and read back with type
        // 10, which asks for compound elements.
        return TagParser.m_129359_("{L:" + snbt + "}").m_128437_("L", 10);
    }

    private static CompoundTag tag(String snbt) throws Exception {
        return TagParser.m_129359_(snbt);
    }

    private void assertRefused(Object... packets) {
        for (Object packet : packets) {
            ModNetworking.CHANNEL.sendToServer(packet);
            // The packet's class name labels a failing assertion.
            assertEquals(START, game.player.m_21205_().m_41783_().toString(), packet.getClass().getSimpleName());
        }
    }

    private static String modifier(String id, int operation, int uuidTail) {
        // uuidTail sets the last UUID int, so two modifiers with the same tail share a UUID.
        return "{AttributeName:\"" + id + "\",Name:\"n\",Amount:1.0d,Operation:" + operation + ",UUID:[I;1,2,3," + uuidTail + "],Slot:\"mainhand\"}";
    }

    @Test
    void unknownIdsAreRefused() throws Exception {
        assertRefused(new UpdateItemAttributesPacket(list("[" + modifier("minecraft:generic.nope", 0, 1) + "]")),
                new UpdateItemEnchantmentsPacket(list("[{id:\"minecraft:nope\",lvl:1}]")),
                new UpdateItemEffectsPacket(tag("{Effects:[{Id:\"minecraft:nope\",Level:1,Trigger:\"HEAD\"}]}")),
                new UpdateItemDataPacket(null, List.of("minecraft:nope"), List.of(), 0));
    }

    @Test
    void boundsAreRefused() throws Exception {
        // Levels 0 and 32768 both fail, and 32768 is past the largest short. Effect level 257, 17
        // set pieces, Operation 3, a 129-character name and malformed SNBT fail too.
        assertRefused(new UpdateItemEnchantmentsPacket(list("[{id:\"minecraft:sharpness\",lvl:0}]")),
                new UpdateItemEnchantmentsPacket(list("[{id:\"minecraft:sharpness\",lvl:32768}]")),
                new UpdateItemEffectsPacket(tag("{Effects:[{Id:\"minecraft:speed\",Level:257,Trigger:\"HEAD\"}]}")),
                new UpdateItemEffectsPacket(tag("{Set:{Id:\"s\",Bonuses:[{Pieces:17,Type:\"EFFECT\",Id:\"minecraft:speed\",Value:1.0d}]}}")),
                new UpdateItemEffectsPacket(tag("{Set:{Id:\"s\",Bonuses:[{Pieces:2,Type:\"ATTRIBUTE\",Id:\"minecraft:generic.armor\",Value:1.0d,Operation:3}]}}")),
                new UpdateItemAttributesPacket(list("[" + modifier("minecraft:generic.armor", 3, 1) + "]")),
                new UpdateItemDisplayPacket("{\"text\":\"" + "x".repeat(129) + "\"}", List.of(), false),
                new UpdateItemNbtPacket("{oops"));
        ModNetworking.CHANNEL.sendToServer(new UpdateItemActionsPacket(list("[{Trigger:\"RIGHT_CLICK\",Type:\"HEAL\",Target:\"SELF\",Chance:101.0d},"
                + "{Trigger:\"RIGHT_CLICK\",Type:\"HEAL\",Target:\"SELF\",Chance:50.0d}]")));
        // The 101% action is dropped and the 50% one saved, so actions are filtered entry by entry
        // rather than refused whole.
        assertEquals("[{Chance:50.0d,Target:\"SELF\",Trigger:\"RIGHT_CLICK\",Type:\"HEAL\"}]",
                game.player.m_21205_().m_41783_().m_128469_("ShardsData").m_128437_("Actions", 10).toString());
    }

    @Test
    void duplicateUuidsAndEnchantmentsAreRefused() throws Exception {
        // Both modifiers use UUID tail 1 and sharpness appears twice, so each packet is refused
        // even though every entry alone is valid.
        assertRefused(new UpdateItemAttributesPacket(list("[" + modifier("minecraft:generic.armor", 0, 1) + "," + modifier("minecraft:generic.luck", 1, 1) + "]")),
                new UpdateItemEnchantmentsPacket(list("[{id:\"minecraft:sharpness\",lvl:1},{id:\"minecraft:sharpness\",lvl:2}]")));
    }
}
