/*
 * Sets the custom name and lore lines of the stack from m_21205_ and turns a ShardsHideTooltip
 * flag on or off, for a sender passing m_20310_(2). Name and lore travel as JSON text components.
 * The server parses each one with Component.Serializer and rejects the update if parsing fails or
 * the plain text is too long. Lore is rebuilt from the parsed components and stored under
 * display/Lore.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class UpdateItemDisplayPacket {
  private final String nameJson;
  private final List<String> loreJson;
  private final boolean hideTooltip;

  public UpdateItemDisplayPacket(String nameJson, List<String> loreJson,
                                 boolean hideTooltip) {
    this.nameJson = nameJson == null ? "" : nameJson;
    this.loreJson = loreJson == null ? List.of() : new ArrayList<>(loreJson);
    this.hideTooltip = hideTooltip;
  }

  public static void encode(UpdateItemDisplayPacket msg, FriendlyByteBuf buf) {
    buf.m_130072_(msg.nameJson, 8192);
    buf.writeBoolean(msg.hideTooltip);
    // At most 32 lore lines are sent, and the count written matches the loop bound so that decode
    // reads exactly that many strings.
    buf.m_130130_(Math.min(msg.loreJson.size(), 32));
    for(int i = 0; i < msg.loreJson.size() && i < 32; i++) {
      buf.m_130072_(msg.loreJson.get(i), 8192);
    }
  }

  public static UpdateItemDisplayPacket decode(FriendlyByteBuf buf) {
    String name = buf.m_130136_(8192);
    boolean hide = buf.readBoolean();
    // The received count is capped at 32, so a count of 40 reads 32 strings and leaves the rest
    // unread.
    int count = Math.min(buf.m_130242_(), 32);
    List<String> lore = new ArrayList<>();
    for(int i = 0; i < count; i++) { lore.add(buf.m_130136_(8192)); }
    return new UpdateItemDisplayPacket(name, lore, hide);
  }

  public static void handle(UpdateItemDisplayPacket msg,
                            Supplier<NetworkEvent.Context> supplier) {
    NetworkEvent.Context ctx = supplier.get();
    ctx.enqueueWork(() -> {
      ServerPlayer player = ctx.getSender();
      if(player == null || !player.m_20310_(2)) { return; }
      ItemStack stack = player.m_21205_();
      if(stack.m_41619_()) { return; }
      if(msg.nameJson.length() > 8192 || msg.loreJson.size() > 32) { return; }
      Component name = null;
      // A blank name leaves name null, which later takes the m_41787_ branch instead of setting a
      // name.
      if(!msg.nameJson.isBlank()) {
        try {
          name = Component.Serializer.m_130701_(msg.nameJson);
          // Plain text longer than 128 characters, or a failed parse, aborts the whole update.
          if(name == null || name.getString().length() > 128) { return; }
        } catch(Exception ex) { return; }
      }
      var tag = stack.m_41784_();
      var display = tag.m_128469_("display");
      var lore = new ListTag();
      // A lore line that fails to parse or has more than 180 plain-text characters aborts the
      // update; at that point no key has been written yet.
      for(var json : msg.loreJson) {
        if(json.length() > 8192) { return; }
        try {
          var line = Component.Serializer.m_130701_(json);
          if(line == null || line.getString().length() > 180) { return; }
          // Each line is stored as the parsed component serialized again, not as the client's own
          // string.
          lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
        } catch(Exception ex) { return; }
      }
      if(lore.isEmpty()) { display.m_128473_("Lore"); }
      else { display.m_128365_("Lore",
        lore); }
      if(display.m_128456_()) { tag.m_128473_("display"); }
      else { tag.m_128365_("display",
        display); }
      if(msg.hideTooltip) { tag.m_128379_("ShardsHideTooltip",
        true); } else { tag.m_128473_("ShardsHideTooltip"); }
      // The name is applied last, after the display and flag edits.
      if(name == null) { stack.m_41787_(); } else { stack.m_41714_(name); }
      player.m_150109_().m_6596_();
      player.f_36096_.m_38946_();
    });
    ctx.setPacketHandled(true);
  }
}
