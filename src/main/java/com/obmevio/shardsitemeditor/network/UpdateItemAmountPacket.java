/*
 * Sets the count of the stack in the sender's InteractionHand.MAIN_HAND slot to a number sent by
 * the client, for a sender passing m_20310_(2); the number travels as a single m_130130_/m_130242_
 * pair.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class UpdateItemAmountPacket {
  private final int amount;

  public UpdateItemAmountPacket(int amount) {
    this.amount = amount;
  }

  public static void encode(UpdateItemAmountPacket packet,
                            FriendlyByteBuf buffer) {
    buffer.m_130130_(packet.amount);
  }

  public static UpdateItemAmountPacket decode(FriendlyByteBuf buffer) {
    return new UpdateItemAmountPacket(buffer.m_130242_());
  }

  public static void handle(UpdateItemAmountPacket packet,
                            Supplier<NetworkEvent.Context> contextSupplier) {
    NetworkEvent.Context context = contextSupplier.get();
    context.enqueueWork(() -> {
      ServerPlayer player = context.getSender();
      if(player == null || !player.m_20310_(2)) { return; }
      ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
      if(stack.m_41619_()) { return; }
      int maxAmount = stack.m_41741_();
      // The amount must lie between 1 and the stack's m_41741_ value. With a limit of 16, a
      // request of 0 or 17 is ignored and the count stays as it was.
      if(packet.amount < 1 || packet.amount > maxAmount) { return; }
      stack.m_41764_(packet.amount);
      player.m_150109_().m_6596_();
      player.f_36095_.m_38946_();
    });
    context.setPacketHandled(true);
  }
}
