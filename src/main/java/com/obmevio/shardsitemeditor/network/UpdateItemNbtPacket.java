/*
 * Sends an SNBT string to the server, where it is parsed and replaces the whole tag of the
 * sender's stack from player.m_21205_().
 */
package com.obmevio.shardsitemeditor.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateItemNbtPacket {
    /**
     * The same limit bounds the buffer write, the buffer read and the length check in handle.
     */
    private static final int MAX_SNBT_LENGTH = 32_767;

    private final String snbt;

    public UpdateItemNbtPacket(String snbt) {
        this.snbt = snbt == null ? "{}" : snbt;
    }

    public static void encode(UpdateItemNbtPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.snbt, MAX_SNBT_LENGTH);
    }

    public static UpdateItemNbtPacket decode(FriendlyByteBuf buf) {
        return new UpdateItemNbtPacket(buf.m_130136_(MAX_SNBT_LENGTH));
    }

    public static void handle(UpdateItemNbtPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // The length is checked again on the server before any parsing.
            if (player == null || !player.m_20310_(2) || msg.snbt.length() > MAX_SNBT_LENGTH) {
                return;
            }

            ItemStack stack = player.m_21205_();
            if (stack.m_41619_()) {
                return;
            }

            try {
                // A blank string is treated as "{}", and a parsed compound for which m_128456_ is
                // true clears the tag to null.
                CompoundTag parsed = TagParser.m_129359_(msg.snbt.isBlank() ? "{}" : msg.snbt);
                stack.m_41751_(parsed.m_128456_() ? null : parsed);
                // These two calls run only after the tag is set. A parse failure jumps to the
                // catch, skips them and leaves the stack as it was.
                player.m_150109_().m_6596_();
                player.f_36096_.m_38946_();
            } catch (Exception ignored) {
                // Malformed SNBT is ignored.
            }
        });
        ctx.setPacketHandled(true);
    }
}
