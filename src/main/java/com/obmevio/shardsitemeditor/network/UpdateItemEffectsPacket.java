/*
 * Replaces the Effects list and the Set compound inside ShardsData on the stack from m_21205_, for
 * a sender passing m_20310_(2). The client's whole compound travels as one tag, and decode uses an
 * empty compound when none arrives. valid checks the key count, every effect entry and every set
 * bonus before handle writes anything. handle then writes or removes each of the two keys and
 * removes any compound left empty.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateItemEffectsPacket {
  private final CompoundTag data;

  public UpdateItemEffectsPacket(CompoundTag data) { this.data = data.m_6426_(); }

  public static void encode(UpdateItemEffectsPacket msg,
                            FriendlyByteBuf buf) { buf.m_130079_(msg.data); }

  public static UpdateItemEffectsPacket decode(FriendlyByteBuf buf) {
    CompoundTag t = buf.m_130260_();
    return new UpdateItemEffectsPacket(t == null ? new CompoundTag() : t);
  }

  public static void handle(UpdateItemEffectsPacket msg,
                            Supplier<NetworkEvent.Context> supplier) {
    NetworkEvent.Context ctx = supplier.get();
    ctx.enqueueWork(() -> {
      ServerPlayer player = ctx.getSender();
      if(player == null || !player.m_20310_(2) ||
        !valid(msg.data)) { return; }
      ItemStack stack = player.m_21205_();
      if(stack.m_41619_()) { return; }
      CompoundTag root = stack.m_41784_();
      CompoundTag shards = root.m_128425_("ShardsData",
        10) ? root.m_128469_("ShardsData") : new CompoundTag();
      // Effects is stored only when it is present as tag type 9 and is non-empty; otherwise the
      // key is removed, so sending an empty list clears any effects already stored.
      if(msg.data.m_128425_("Effects",
        9) && !msg.data.m_128437_("Effects",
        10).isEmpty()) {
        shards.m_128365_("Effects",
          msg.data.m_128437_("Effects",
            10).m_6426_());
      } else { shards.m_128473_("Effects"); }
      // Set is replaced as a whole when present and removed otherwise.
      if(msg.data.m_128425_("Set",
        10)) { shards.m_128365_("Set",
        msg.data.m_128469_("Set").m_6426_()); } else { shards.m_128473_("Set"); }
      if(shards.m_128456_()) { root.m_128473_("ShardsData"); }
      else { root.m_128365_("ShardsData",
        shards); }
      if(root.m_128456_()) { stack.m_41751_(null); }
      player.m_150109_().m_6596_();
      player.f_36096_.m_38946_();
    });
    ctx.setPacketHandled(true);
  }

  private static boolean valid(CompoundTag data) {
    // A count from m_128440_ above 2 rejects the packet; handle reads only Effects and Set.
    if(data.m_128440_() > 2) { return false; }
    ListTag effects = data.m_128437_("Effects",
      10);
    if(effects.size() > 64) { return false; }
    // Each effect needs an id in f_256974_, a Level from 1 to 256 and a Trigger that validTrigger
    // accepts; for example, Level 0 or 300 rejects the whole packet.
    for(int i = 0; i < effects.size(); i++) {
      CompoundTag e = effects.m_128728_(i);
      ResourceLocation id = ResourceLocation.m_135820_(e.m_128461_("Id"));
      int lv = e.m_128451_("Level");
      if(id == null || !BuiltInRegistries.f_256974_.m_7804_(
        id) || lv < 1 || lv > 256 ||
        !validTrigger(e.m_128461_("Trigger"))) { return false; }
    }
    if(data.m_128425_("Set",
      10)) {
      CompoundTag set = data.m_128469_("Set");
      // Set Id may be at most 128 characters long and Name at most 256.
      if(set.m_128461_("Id").length() > 128 ||
        set.m_128461_("Name").length() > 256) { return false; }
      ListTag bonuses = set.m_128437_("Bonuses",
        10);
      if(bonuses.size() > 64) { return false; }
      for(int i = 0; i < bonuses.size(); i++) {
        CompoundTag b = bonuses.m_128728_(i);
        int pieces = b.m_128451_("Pieces");
        String type = b.m_128461_("Type");
        ResourceLocation id = ResourceLocation.m_135820_(b.m_128461_("Id"));
        double value = b.m_128459_("Value");
        // Every bonus needs Pieces from 1 to 16, an Id that parses and a finite Value.
        if(pieces < 1 || pieces > 16 || id == null || !Double.isFinite(value))
        {
          return false;
        }
        // EFFECT bonuses need an id in f_256974_ and a Value from 1 to 256. ATTRIBUTE bonuses need
        // an id in f_256951_ and an Operation from 0 to 2. Any other Type rejects the packet.
        if("EFFECT".equals(type)) {
          if(!BuiltInRegistries.f_256974_.m_7804_(id) || value < 1 || value > 256)
          {
            return false;
          }
        }
        else if("ATTRIBUTE".equals(type)) {
          if(!BuiltInRegistries.f_256951_.m_7804_(id) || b.m_128451_(
            "Operation") < 0 || b.m_128451_("Operation") > 2) { return false; }
        } else { return false; }
      }
    }
    return true;
  }

  /**
   * Exact, case-sensitive match against six names.
   */
  private static boolean validTrigger(String s) {
    return s.equals("MAIN_HAND") ||
      s.equals("OFF_HAND") ||
      s.equals("HEAD") ||
      s.equals("CHEST") ||
      s.equals("LEGS") ||
      s.equals("FEET");
  }
}
