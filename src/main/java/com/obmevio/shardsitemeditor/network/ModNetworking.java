/*
 * Creates the mod's single SimpleChannel and registers each editor message on it with its encoder,
 * decoder, handler and allowed direction. OpenItemEditorPacket is the only server-to-client
 * message; the other twelve carry edits from the client to the server. Message ids come from a
 * counter that increases in call order.
 */
package com.obmevio.shardsitemeditor.network;

import com.obmevio.shardsitemeditor.ShardsItemEditor;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetworking {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel is named after MOD_ID with the path main. Both client and server accept a peer
     * only if its protocol string equals PROTOCOL_VERSION exactly, so a peer with any other value
     * fails the check.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ShardsItemEditor.MOD_ID, "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);
    /**
     * This counter starts at 0 and register does not reset it, so the ids depend on register
     * running once per side.
     */
    private static int packetId = 0;

    private ModNetworking() {
    }

    private static int nextId() {
        return packetId++;
    }

    public static void register() {
        // Ids are assigned by position: this message gets 0, the next gets 1, and so on up to 12.
        // Inserting a line in the middle shifts the ids of every later message, so both sides must
        // register in the same order.
        CHANNEL.registerMessage(nextId(), OpenItemEditorPacket.class, OpenItemEditorPacket::encode, OpenItemEditorPacket::decode, OpenItemEditorPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(nextId(), UpdateItemAmountPacket.class, UpdateItemAmountPacket::encode, UpdateItemAmountPacket::decode, UpdateItemAmountPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateGeneralItemPacket.class, UpdateGeneralItemPacket::encode, UpdateGeneralItemPacket::decode, UpdateGeneralItemPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateItemDisplayPacket.class, UpdateItemDisplayPacket::encode, UpdateItemDisplayPacket::decode, UpdateItemDisplayPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateItemAttributesPacket.class, UpdateItemAttributesPacket::encode, UpdateItemAttributesPacket::decode, UpdateItemAttributesPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateItemActionsPacket.class, UpdateItemActionsPacket::encode, UpdateItemActionsPacket::decode, UpdateItemActionsPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateItemEffectsPacket.class, UpdateItemEffectsPacket::encode, UpdateItemEffectsPacket::decode, UpdateItemEffectsPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateEffectsTooltipVisibilityPacket.class, UpdateEffectsTooltipVisibilityPacket::encode, UpdateEffectsTooltipVisibilityPacket::decode, UpdateEffectsTooltipVisibilityPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateActionsTooltipVisibilityPacket.class, UpdateActionsTooltipVisibilityPacket::encode, UpdateActionsTooltipVisibilityPacket::decode, UpdateActionsTooltipVisibilityPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateItemEnchantmentsPacket.class, UpdateItemEnchantmentsPacket::encode, UpdateItemEnchantmentsPacket::decode, UpdateItemEnchantmentsPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateItemDataPacket.class, UpdateItemDataPacket::encode, UpdateItemDataPacket::decode, UpdateItemDataPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateModDataPacket.class, UpdateModDataPacket::encode, UpdateModDataPacket::decode, UpdateModDataPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(nextId(), UpdateItemNbtPacket.class, UpdateItemNbtPacket::encode, UpdateItemNbtPacket::decode, UpdateItemNbtPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
