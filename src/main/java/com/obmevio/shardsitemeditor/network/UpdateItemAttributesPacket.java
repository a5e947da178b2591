/*
 * Replaces the attribute-modifier list on the stack from m_21205_, for a sender passing
 * m_20310_(2). The list travels under "AttributeModifiers" inside a wrapper compound, and decode
 * substitutes an empty list when the wrapper or a tag-type-9 entry under that key is missing.
 * handle runs the list through validateAndCopy, which rejects the whole list if any one entry is
 * bad. It then clears bit 2 of HideFlags, removes two Shards marker keys, and writes or removes
 * the modifier list and the ShardsAttributeTooltip flag together.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class UpdateItemAttributesPacket {
  /**
   * This size limit is checked before any entry is parsed.
   */
  private static final int MAX_MODIFIERS = 128;

  private final ListTag modifiers;

  public UpdateItemAttributesPacket(ListTag modifiers) {
    // A null list is accepted here and stored as an empty one.
    this.modifiers = modifiers == null ? new ListTag() : modifiers.m_6426_();
  }

  public static void encode(UpdateItemAttributesPacket msg,
                            FriendlyByteBuf buf) {
    CompoundTag wrapper = new CompoundTag();
    wrapper.m_128365_("AttributeModifiers",
      msg.modifiers);
    buf.m_130079_(wrapper);
  }

  public static UpdateItemAttributesPacket decode(FriendlyByteBuf buf) {
    CompoundTag wrapper = buf.m_130260_();
    if(wrapper == null || !wrapper.m_128425_("AttributeModifiers",
      9)) {
      return new UpdateItemAttributesPacket(new ListTag());
    }
    return new UpdateItemAttributesPacket(wrapper.m_128437_("AttributeModifiers",
      10));
  }

  public static void handle(UpdateItemAttributesPacket msg,
                            Supplier<NetworkEvent.Context> supplier) {
    NetworkEvent.Context ctx = supplier.get();
    ctx.enqueueWork(() -> {
      ServerPlayer player = ctx.getSender();
      if(player == null || !player.m_20310_(2)) { return; }
      ItemStack stack = player.m_21205_();
      if(stack.m_41619_()) { return; }
      ListTag clean = validateAndCopy(msg.modifiers);
      if(clean == null) { return; }
      CompoundTag root = stack.m_41784_();
      int flags = root.m_128451_("HideFlags");
      // Bit 2 of HideFlags hides the attribute modifier tooltip
      if((flags & 2) != 0) {
        flags &= ~2;
        // When bit 2 was the only bit set, as with flags 2, the key is removed instead of storing
        // 0.
        if(flags == 0) { root.m_128473_("HideFlags"); }
        else { root.m_128405_("HideFlags",
          flags); }
      }
      // These two keys are removed on every accepted update, whether or not any modifiers remain.
      root.m_128473_("ShardsAddedAttributeHideFlag");
      root.m_128473_("ShardsCustomAttributeTooltip");
      if(clean.isEmpty()) {
        root.m_128473_("AttributeModifiers");
        root.m_128473_("ShardsAttributeTooltip");
      } else {
        root.m_128365_("AttributeModifiers",
          clean);
        root.m_128379_("ShardsAttributeTooltip",
          true);
      }
      // If nothing else is left on the tag, the whole tag is cleared with m_41751_(null).
      if(root.m_128456_()) { stack.m_41751_(null); }
      player.m_150109_().m_6596_();
      player.f_36096_.m_38946_();
    });
    ctx.setPacketHandled(true);
  }

  /**
   * Returns null to reject the whole update, or a rebuilt list that holds only six keys per entry,
   * so any extra keys from the client are dropped. A single failure aborts the update: an unknown
   * attribute id, a non-finite Amount, an Operation outside 0 to 2, a missing UUID, an unknown
   * Slot, or a Name that is blank or longer than 128 characters.
   */
  private static ListTag validateAndCopy(ListTag input) {
    if(input.size() > MAX_MODIFIERS) { return null; }
    ListTag clean = new ListTag();
    Set<UUID> seenUuids = new HashSet<>();
    for(int i = 0; i < input.size(); i++) {
      var tag = input.m_128728_(i);
      var attributeId = ResourceLocation.m_135820_(tag.m_128461_(
        "AttributeName"));
      if(attributeId == null || !BuiltInRegistries.f_256951_.m_7804_(attributeId))
      {
        return null;
      }
      double amount = tag.m_128459_("Amount");
      if(!Double.isFinite(amount)) { return null; }
      int operation = tag.m_128451_("Operation");
      if(operation < 0 || operation > 2) { return null; }
      if(!tag.m_128403_("UUID")) { return null; }
      UUID uuid = tag.m_128342_("UUID");
      // UUIDs must be unique within the list; a second entry that repeats an earlier UUID rejects
      // everything.
      if(!seenUuids.add(uuid)) { return null; }
      EquipmentSlot slot = EquipmentSlot.m_20747_(tag.m_128461_("Slot"));
      if(slot == null) { return null; }
      String name = tag.m_128461_("Name");
      if(name.isBlank() || name.length() > 128) { return null; }
      var out = new CompoundTag();
      // The id is written back from the parsed ResourceLocation, and Slot from m_20751_, not from
      // the raw client strings.
      out.m_128359_("AttributeName",
        attributeId.toString());
      out.m_128359_("Name",
        name);
      out.m_128347_("Amount",
        amount);
      out.m_128405_("Operation",
        operation);
      out.m_128362_("UUID",
        uuid);
      out.m_128359_("Slot",
        slot.m_20751_());
      clean.add(out);
    }
    return clean;
  }
}
