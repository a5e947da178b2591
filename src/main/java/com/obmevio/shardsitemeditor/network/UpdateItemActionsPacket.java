/*
 * Carries a list of action compounds to the server and, for a sender passing m_20310_(2), replaces
 * the "Actions" list inside the "ShardsData" compound of the stack from m_21205_. encode wraps the
 * list in a compound under "Actions". decode reads that key back with tag type 10, and uses an
 * empty list when no compound arrives. handle does its work inside the task queued through
 * enqueueWork, keeps only the actions that pass valid, and removes emptied compounds so no empty
 * containers stay on the stack.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateItemActionsPacket {
  /**
   * Allowed Trigger strings, matched exactly and case-sensitively; any other value makes valid
   * drop that action.
   */
  private static final Set<String> TRIGGERS = Set.of("RIGHT_CLICK",
    "HIT_ENTITY",
    "KILL_ENTITY",
    "WHEN_HIT");
  private static final Set<String> TYPES = Set.of("EFFECT",
    "HEAL",
    "DAMAGE",
    "FIRE",
    "COMMAND",
    "SEQUENCE",
    "AREA_TELEPORT");
  private static final Set<String> TARGETS = Set.of("SELF",
    "TARGET",
    "ATTACKER");
  private final ListTag actions;

  public UpdateItemActionsPacket(ListTag actions) {
    this.actions = actions.m_6426_();
  }

  public static void encode(UpdateItemActionsPacket msg,
                            FriendlyByteBuf buf) {
    CompoundTag t = new CompoundTag();
    t.m_128365_("Actions",
      msg.actions);
    buf.m_130079_(t);
  }

  public static UpdateItemActionsPacket decode(FriendlyByteBuf buf) {
    CompoundTag t = buf.m_130260_();
    return new UpdateItemActionsPacket(t == null ? new ListTag() : t.m_128437_("Actions",
      10));
  }

  public static void handle(UpdateItemActionsPacket msg,
                            Supplier<NetworkEvent.Context> supplier) {
    NetworkEvent.Context ctx = supplier.get();
    ctx.enqueueWork(() -> {
      ServerPlayer player = ctx.getSender();
      if(player == null || !player.m_20310_(2)) { return; }
      // A list longer than 64 entries is ignored as a whole rather than truncated, so the stack
      // keeps its old actions.
      if(msg.actions.size() <= 64) {
        ItemStack stack = player.m_21205_();
        if(stack.m_41619_()) { return; }
        // Bad entries are skipped one by one, so a list of 3 actions where one has an unknown
        // Trigger stores the other 2.
        ListTag clean = new ListTag();
        for(int i = 0; i < msg.actions.size(); i++) {
          CompoundTag action = msg.actions.m_128728_(i);
          if(valid(action)) {
            clean.add(action.m_6426_());
          }
        }
        var root = stack.m_41784_();
        CompoundTag shards = root.m_128425_("ShardsData",
          10) ? root.m_128469_("ShardsData") : new CompoundTag();
        // An empty cleaned list removes the key, and an emptied ShardsData or root tag is then
        // removed in turn, so clearing every action leaves no empty compounds behind.
        if(clean.isEmpty()) { shards.m_128473_("Actions"); }
        else { shards.m_128365_("Actions",
          clean); }
        if(shards.m_128456_()) { root.m_128473_("ShardsData"); }
        else { root.m_128365_("ShardsData",
          shards); }
        if(root.m_128456_()) { stack.m_41751_(null); }
        // These two calls come after all tag edits so that they act on the final stack.
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
      }
    });
    // Handled is set right away, before the queued work has run.
    ctx.setPacketHandled(true);
  }

  /**
   * All numeric fields must be finite, and all except Value must also be non-negative. Chance must
   * lie in 0 to 100, so 150 or -1 rejects the action. Data may hold at most 2048 characters, and
   * the integer fields Durability and Consume must be at least 0.
   */
  private static boolean valid(CompoundTag a) {
    String trigger = a.m_128461_("Trigger");
    String type = a.m_128461_("Type");
    String target = a.m_128461_("Target");
    String data = a.m_128461_("Data");
    double value = a.m_128459_("Value");
    double duration = a.m_128459_("Duration");
    double chance = a.m_128459_("Chance");
    double cooldown = a.m_128459_("Cooldown");
    double charge = a.m_128459_("Charge");
    return TRIGGERS.contains(trigger) &&
      TYPES.contains(type) &&
      TARGETS.contains(target) &&
      data.length() <= 2048 &&
      Double.isFinite(value) &&
      Double.isFinite(duration) &&
      Double.isFinite(chance) &&
      Double.isFinite(cooldown) &&
      duration >= 0 &&
      chance >= 0 &&
      chance <= 100 &&
      cooldown >= 0 &&
      charge >= 0 &&
      Double.isFinite(charge) &&
      a.m_128451_("Durability") >= 0 &&
      a.m_128451_("Consume") >= 0;
  }
}
