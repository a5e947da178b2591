/*
 * Carries an item stack from server to client and, on the physical client, opens the item editor
 * for it through ClientPacketHandler. The stack kept is m_41777_ of the one passed in, whether
 * built locally or decoded. Handle defers the call to the main thread via enqueueWork.
 */
package com.obmevio.shardsitemeditor.network;

import com.obmevio.shardsitemeditor.client.ClientPacketHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenItemEditorPacket {
    private final ItemStack itemStack;

    public OpenItemEditorPacket(ItemStack itemStack) {
        this.itemStack = itemStack.m_41777_();
    }

    public static void encode(OpenItemEditorPacket message, FriendlyByteBuf buffer) {
        buffer.m_130055_(message.itemStack);
    }

    public static OpenItemEditorPacket decode(FriendlyByteBuf buffer) {
        return new OpenItemEditorPacket(buffer.m_130267_());
    }

    public static void handle(OpenItemEditorPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The nested supplier keeps the client-only handler class from loading on a dedicated
        // server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.openItemEditor(message.itemStack)));
        context.setPacketHandled(true);
    }
}
