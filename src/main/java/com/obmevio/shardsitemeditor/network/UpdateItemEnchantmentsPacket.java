/*
 * Carries a list of enchantment entries from client to server, where it replaces the enchantment
 * list on the sender's stack taken from player.m_21205_(). encode wraps the list in a compound,
 * and decode reads back only its compound elements (type 10). handle checks every entry and builds
 * a normalized copy before it touches the stack, so any bad entry leaves the stack unchanged.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateItemEnchantmentsPacket {
    private final ListTag enchantments;

    public UpdateItemEnchantmentsPacket(ListTag enchantments) {
        // A null list becomes empty, so encode and handle never meet null.
        this.enchantments = enchantments == null ? new ListTag() : enchantments.m_6426_();
    }

    public static void encode(UpdateItemEnchantmentsPacket msg, FriendlyByteBuf buf) {
        // The list is sent wrapped in a compound tag.
        CompoundTag wrapper = new CompoundTag();
        wrapper.m_128365_("Enchantments", msg.enchantments.m_6426_());
        buf.m_130079_(wrapper);
    }

    public static UpdateItemEnchantmentsPacket decode(FriendlyByteBuf buf) {
        CompoundTag wrapper = buf.m_130260_();
        return new UpdateItemEnchantmentsPacket(wrapper == null ? new ListTag() : wrapper.m_128437_("Enchantments", 10));
    }

    public static void handle(UpdateItemEnchantmentsPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || !player.m_20310_(2)) {
                return;
            }

            ItemStack stack = player.m_21205_();
            // A list with more than 128 entries is dropped as a whole, not trimmed.
            if (stack.m_41619_() || msg.enchantments.size() > 128) {
                return;
            }

            ListTag clean = new ListTag();
            Set<String> seen = new HashSet<>();
            for (int i = 0; i < msg.enchantments.size(); i++) {
                CompoundTag in = msg.enchantments.m_128728_(i);
                String id = in.m_128461_("id");
                int level = in.m_128451_("lvl");
                // Any blank id, repeated id, or level outside 1..32767 aborts the whole update.
                // For example, with two entries both "a" at lvl 3, the second seen.add returns
                // false and nothing is written. The upper bound exists because the level is stored
                // as a short below.
                if (id.isBlank() || !seen.add(id) || level < 1 || level > Short.MAX_VALUE) {
                    return;
                }
                ResourceLocation key = ResourceLocation.m_135820_(id);
                // The id must parse and be present in BuiltInRegistries.f_256876_, otherwise the
                // update aborts.
                if (key == null || !BuiltInRegistries.f_256876_.m_7804_(key)) {
                    return;
                }
                CompoundTag out = new CompoundTag();
                // The id is written from the parsed key rather than the raw string, so stored ids
                // take key.toString() form.
                out.m_128359_("id", key.toString());
                out.m_128376_("lvl", (short) level);
                clean.add(out);
            }

            CompoundTag root = stack.m_41784_();
            // Items.f_42690_ stacks keep the list under StoredEnchantments and every other stack
            // under Enchantments. The opposite key is removed, so at most one of the two stays.
            final String key = stack.m_150930_(Items.f_42690_) ? "StoredEnchantments" : "Enchantments";
            final String other = stack.m_150930_(Items.f_42690_) ? "Enchantments" : "StoredEnchantments";
            root.m_128473_(other);
            if (clean.isEmpty()) {
                root.m_128473_(key);
            } else {
                root.m_128365_(key, clean);
            }
            // If removing keys left root empty, the stack tag is set to null instead of being kept
            // as an empty compound.
            if (root.m_128456_()) {
                stack.m_41751_(null);
            }
        });
        ctx.setPacketHandled(true);
    }
}
