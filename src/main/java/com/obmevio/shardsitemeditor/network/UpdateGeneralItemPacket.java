/*
 * Applies a batch of general edits from the client editor to the sending player's main-hand item.
 * The batch covers count, damage, repair cost, the Unbreakable and ShardsHideCategory flags, and
 * the ShardsItemProperties overrides. On the server's main thread the handler checks every field
 * against fixed ranges and drops the whole request if any check fails, so nothing is ever partly
 * applied. Encode and decode follow the constructor's parameter order, which differs from the
 * field order.
 */
package com.obmevio.shardsitemeditor.network;

import com.obmevio.shardsitemeditor.item.ShardsItemProperties;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateGeneralItemPacket {
    private final int amount;
    private final int damage;
    private final int repairCost;
    private final int maxStackSize;
    private final int maxDurability;
    private final int rarityMode;
    private final int glintMode;
    private final boolean unbreakable;
    private final boolean hideCategory;
    private final boolean fireResistant;

    public UpdateGeneralItemPacket(int amount, int damage, int repairCost, boolean unbreakable, boolean hideCategory,
            int maxStackSize, int maxDurability, int rarityMode, int glintMode, boolean fireResistant) {
        this.amount = amount;
        this.damage = damage;
        this.repairCost = repairCost;
        this.unbreakable = unbreakable;
        this.hideCategory = hideCategory;
        this.maxStackSize = maxStackSize;
        this.maxDurability = maxDurability;
        this.rarityMode = rarityMode;
        this.glintMode = glintMode;
        this.fireResistant = fireResistant;
    }

    /**
     * The wire order must match decode exactly: three ints, then two booleans, then four ints,
     * then one boolean.
     */
    public static void encode(UpdateGeneralItemPacket p, FriendlyByteBuf b) {
        b.m_130130_(p.amount);
        b.m_130130_(p.damage);
        b.m_130130_(p.repairCost);
        b.writeBoolean(p.unbreakable);
        b.writeBoolean(p.hideCategory);
        b.m_130130_(p.maxStackSize);
        b.m_130130_(p.maxDurability);
        b.m_130130_(p.rarityMode);
        b.m_130130_(p.glintMode);
        b.writeBoolean(p.fireResistant);
    }

    public static UpdateGeneralItemPacket decode(FriendlyByteBuf b) {
        return new UpdateGeneralItemPacket(b.m_130242_(), b.m_130242_(), b.m_130242_(), b.readBoolean(),
                b.readBoolean(), b.m_130242_(), b.m_130242_(), b.m_130242_(), b.m_130242_(), b.readBoolean());
    }

    public static void handle(UpdateGeneralItemPacket p, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || !player.m_20310_(2)) return;
            ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
            // Valid ranges are stack size 1..64, max durability 0..2,000,000, rarity 0..4, glint
            // 0..2, amount 1..maxStackSize and repair cost at least 0. Damage must be 0 when max
            // durability is 0, and otherwise lie in 0..maxDurability. For example, max 250 allows
            // damage 250 but rejects 251.
            if (stack.m_41619_() || p.maxStackSize < 1 || p.maxStackSize > 64 || p.maxDurability < 0 || p.maxDurability > 2_000_000 || p.rarityMode < 0 || p.rarityMode > 4 || p.glintMode < 0 || p.glintMode > 2 || p.amount < 1 || p.amount > p.maxStackSize || p.repairCost < 0 || (p.maxDurability == 0 ? p.damage != 0 : p.damage < 0 || p.damage > p.maxDurability)) return;
            // ShardsData is written before the count and damage, so from here on the mixin reports
            // the new limits for this stack.
            ShardsItemProperties.set(stack, p.maxStackSize, p.maxDurability, p.rarityMode, p.glintMode, p.fireResistant);
            stack.m_41764_(p.amount);
            stack.m_41721_(p.damage);
            stack.m_41742_(p.repairCost);
            // Clearing runs only when the stack already has a tag, so no tag is created just to
            // remove a key.
            if (p.unbreakable) stack.m_41784_().m_128379_("Unbreakable", true);
            else if (stack.m_41782_()) stack.m_41783_().m_128473_("Unbreakable");
            if (p.hideCategory) stack.m_41784_().m_128379_("ShardsHideCategory", true);
            else if (stack.m_41782_()) stack.m_41783_().m_128473_("ShardsHideCategory");
            player.m_150109_().m_6596_();
            player.f_36095_.m_38946_();
        });
        ctx.setPacketHandled(true);
    }
}
