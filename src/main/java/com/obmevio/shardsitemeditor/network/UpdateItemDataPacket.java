/*
 * Sets CustomModelData, CanDestroy, CanPlaceOn and HideFlags on the stack from m_21205_, for a
 * sender passing m_20310_(2). encode writes a presence boolean, an optional int, two string lists
 * and the flags int, and decode reads them back in the same order, so the two methods must change
 * together. handle checks list sizes and block ids before touching the tag, then sets or removes
 * each key, so one packet replaces all four values at once.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateItemDataPacket {
  /**
   * Null means the CustomModelData key is removed rather than set.
   */
  private final Integer customModelData;
  private final List<String> canDestroy;
  private final List<String> canPlaceOn;
  private final int hideFlags;

  public UpdateItemDataPacket(Integer customModelData,
                              List<String> canDestroy,
                              List<String> canPlaceOn,
                              int hideFlags) {
    this.customModelData = customModelData;
    // List.copyOf throws on a null list or a null element, so callers must pass non-null lists.
    this.canDestroy = List.copyOf(canDestroy);
    this.canPlaceOn = List.copyOf(canPlaceOn);
    this.hideFlags = hideFlags;
  }

  public static void encode(UpdateItemDataPacket msg,
                            FriendlyByteBuf buf) {
    buf.writeBoolean(msg.customModelData != null);
    if(msg.customModelData != null) { buf.writeInt(msg.customModelData); }
    buf.m_236828_(msg.canDestroy,
      (b, s) -> b.m_130070_(s));
    buf.m_236828_(msg.canPlaceOn,
      (b, s) -> b.m_130070_(s));
    buf.writeInt(msg.hideFlags);
  }

  public static UpdateItemDataPacket decode(FriendlyByteBuf buf) {
    Integer model = buf.readBoolean() ? Integer.valueOf(buf.readInt()) : null;
    // Each string is read with a limit of 256 characters.
    List<String> destroy = buf.m_236838_(ArrayList::new,
      b -> b.m_130136_(256));
    List<String> place = buf.m_236838_(ArrayList::new,
      b -> b.m_130136_(256));
    int hideFlags = buf.readInt();
    return new UpdateItemDataPacket(model,
      destroy,
      place,
      hideFlags);
  }

  public static void handle(UpdateItemDataPacket msg,
                            Supplier<NetworkEvent.Context> supplier) {
    NetworkEvent.Context ctx = supplier.get();
    ctx.enqueueWork(() -> {
      ServerPlayer player = ctx.getSender();
      if(player == null || !player.m_20310_(2)) { return; }
      ItemStack stack = player.m_21205_();
      // More than 128 entries in either list rejects the whole packet before any ids are checked.
      if(stack.m_41619_() ||
        msg.canDestroy.size() > 128 ||
        msg.canPlaceOn.size() > 128) {
        return;
      }
      // Every id in both lists must parse and be present in f_256975_; a single unknown id leaves
      // the stack untouched.
      if(!validBlocks(msg.canDestroy) || !validBlocks(msg.canPlaceOn)) { return; }
      CompoundTag root = stack.m_41784_();
      if(msg.customModelData == null) { root.m_128473_("CustomModelData"); }
      else { root.m_128405_("CustomModelData",
        msg.customModelData); }
      writeStringList(root,
        "CanDestroy",
        msg.canDestroy);
      writeStringList(root,
        "CanPlaceOn",
        msg.canPlaceOn);
      // A flags value of 0 removes the key instead of storing zero.
      if(msg.hideFlags == 0) { root.m_128473_("HideFlags"); }
      else { root.m_128405_("HideFlags",
        msg.hideFlags); }
      if(root.m_128456_()) { stack.m_41751_(null); }
      player.m_150109_().m_6596_();
      player.f_36096_.m_38946_();
    });
    ctx.setPacketHandled(true);
  }

  /**
   * An empty list passes, since the loop never runs.
   */
  private static boolean validBlocks(List<String> ids) {
    for(String value : ids) {
      ResourceLocation id = ResourceLocation.m_135820_(value);
      if(id == null || !BuiltInRegistries.f_256975_.m_7804_(id)) { return false; }
    }
    return true;
  }

  private static void writeStringList(CompoundTag root,
                                      String key,
                                      List<String> values) {
    // An empty list removes the key, so sending no entries clears the CanDestroy or CanPlaceOn
    // already on the stack.
    if(values.isEmpty()) {
      root.m_128473_(key);
      return;
    }
    ListTag list = new ListTag();
    for(String value : values) { list.add(StringTag.m_129297_(value)); }
    root.m_128365_(key,
      list);
  }
}
