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

    public static void encode(UpdateActionsTooltipVisibilityPacket m, FriendlyByteBuf b) {
        b.writeBoolean(m.hidden);
    }

    public static UpdateActionsTooltipVisibilityPacket decode(FriendlyByteBuf b) {
        return new UpdateActionsTooltipVisibilityPacket(b.readBoolean());
    }

    public static void handle(UpdateActionsTooltipVisibilityPacket m, Supplier<NetworkEvent.Context> cs) {
        NetworkEvent.Context c = cs.get();
        c.enqueueWork(() -> {
            ServerPlayer p = c.getSender();
            if (p == null || !p.m_20310_(2)) return;
            ItemStack s = p.m_21205_();
            if (s.m_41619_()) return;
            if (m.hidden) {
                s.m_41784_().m_128379_("ShardsHideActionsTooltip", true);
            } else if (s.m_41782_() && s.m_41783_() != null) {
                CompoundTag root = s.m_41783_();
                root.m_128473_("ShardsHideActionsTooltip");
                if (root.m_128456_()) s.m_41751_(null);
            }
            p.m_150109_().m_6596_();
            p.f_36096_.m_38946_();
        });
        c.setPacketHandled(true);
    }
}
