/*
 * Lets a client toggle the ShardsHideActionsTooltip flag on the stack the sending player holds.
 * The message carries a single boolean. It is applied on the server's main thread only when the
 * sender exists and passes the m_20310_(2) check, and it is skipped when m_41619_ reports the
 * stack as empty.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateActionsTooltipVisibilityPacket {
    private final boolean hidden;

    public UpdateActionsTooltipVisibilityPacket(boolean hidden) {
        this.hidden = hidden;
    }

    public static void encode(UpdateActionsTooltipVisibilityPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hidden);
    }

    public static UpdateActionsTooltipVisibilityPacket decode(FriendlyByteBuf buf) {
        return new UpdateActionsTooltipVisibilityPacket(buf.readBoolean());
    }

    public static void handle(UpdateActionsTooltipVisibilityPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || !player.m_20310_(2)) return;
            ItemStack stack = player.m_21205_();
            if (stack.m_41619_()) return;
            // Hiding stores the flag as true. Showing clears the key with m_128473_ and sets the
            // stack's tag to null if it then passes the m_128456_ check. When the stack has no
            // tag, nothing is changed.
            if (msg.hidden) {
                stack.m_41784_().m_128379_("ShardsHideActionsTooltip", true);
            } else if (stack.m_41782_() && stack.m_41783_() != null) {
                CompoundTag root = stack.m_41783_();
                root.m_128473_("ShardsHideActionsTooltip");
                if (root.m_128456_()) stack.m_41751_(null);
            }
            // These two update calls run after every accepted request, even when showing found no
            // key to clear.
            player.m_150109_().m_6596_();
            player.f_36096_.m_38946_();
        });
        ctx.setPacketHandled(true);
    }
}
