/*
 * Stores and reads per-stack overrides for max stack size, max durability, rarity, glint and fire
 * resistance in a ShardsData compound on the stack's tag. Getters look up ShardsData without
 * creating it. When a key is missing they fall back to the item's own value or to mode 0, and they
 * clamp stored ints into range. The set method creates ShardsData if needed and writes all five
 * keys together. Rarity modes 1 to 4 and glint modes 1 to 2 force a value, mode 0 keeps normal
 * behaviour, and the label methods use the same numbering.
 */
package com.obmevio.shardsitemeditor.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

public final class ShardsItemProperties {
    public static final String ROOT = "ShardsData";
    public static final String MAX_STACK = "MaxStackSize";
    public static final String MAX_DURABILITY = "MaxDurability";
    public static final String RARITY = "Rarity";
    public static final String GLINT = "GlintMode";
    public static final String FIRE_RESISTANT = "FireResistant";

    private ShardsItemProperties() {
    }

    /**
     * With create false nothing is added to the stack. It returns null when there is no tag or
     * when ShardsData is absent or fails the type check. With create true it goes through m_41784_
     * and may store a new compound via createData.
     */
    private static CompoundTag data(ItemStack stack, boolean create) {
        CompoundTag root = create ? stack.m_41784_() : stack.m_41783_();
        if (root == null) {
            return null;
        }
        if (create) {
            // A new compound is stored only when both the m_128456_ and m_128441_ checks pass.
            // Otherwise the result of m_128469_ for ROOT is returned, so earlier keys stay in
            // place.
            return root.m_128469_(ROOT).m_128456_() && !root.m_128441_(ROOT) ? createData(root) : root.m_128469_(ROOT);
        }
        return root.m_128425_(ROOT, 10) ? root.m_128469_(ROOT) : null;
    }

    private static CompoundTag createData(CompoundTag root) {
        CompoundTag data = new CompoundTag();
        root.m_128365_(ROOT, data);
        return data;
    }

    public static int getMaxStackSize(ItemStack stack) {
        CompoundTag tag = data(stack, false);
        // A stored value is clamped to 1..64, so 100 reads as 64 and 0 reads as 1. Without one,
        // the item's own value is used.
        return tag != null && tag.m_128425_(MAX_STACK, 3)
                ? Math.max(1, Math.min(64, tag.m_128451_(MAX_STACK)))
                : stack.m_41720_().m_41459_();
    }

    public static int getMaxDurability(ItemStack stack) {
        CompoundTag tag = data(stack, false);
        return tag != null && tag.m_128425_(MAX_DURABILITY, 3)
                ? Math.max(0, tag.m_128451_(MAX_DURABILITY))
                : stack.m_41720_().m_41462_();
    }

    public static int getRarityMode(ItemStack stack) {
        CompoundTag tag = data(stack, false);
        // Out-of-range modes are clamped rather than ignored: 7 reads as 4 (Epic) and -2 reads as
        // 0 (Default).
        return tag != null && tag.m_128425_(RARITY, 3)
                ? Math.max(0, Math.min(4, tag.m_128451_(RARITY)))
                : 0;
    }

    public static Rarity getRarity(ItemStack stack, Rarity vanilla) {
        return switch (getRarityMode(stack)) {
            case 1 -> Rarity.COMMON;
            case 2 -> Rarity.UNCOMMON;
            case 3 -> Rarity.RARE;
            case 4 -> Rarity.EPIC;
            // Mode 0 hands back the vanilla rarity that the caller passed in.
            default -> vanilla;
        };
    }

    public static int getGlintMode(ItemStack stack) {
        CompoundTag tag = data(stack, false);
        return tag != null && tag.m_128425_(GLINT, 3)
                ? Math.max(0, Math.min(2, tag.m_128451_(GLINT)))
                : 0;
    }

    public static boolean isFireResistant(ItemStack stack) {
        CompoundTag tag = data(stack, false);
        return tag != null && tag.m_128425_(FIRE_RESISTANT, 1)
                ? tag.m_128471_(FIRE_RESISTANT)
                : stack.m_41720_().m_41475_();
    }

    public static void set(ItemStack stack, int maxStackSize, int maxDurability, int rarityMode, int glintMode, boolean fireResistant) {
        // Values are written as given. Range checks happen in the caller, and the getters clamp
        // again on read.
        CompoundTag tag = data(stack, true);
        tag.m_128405_(MAX_STACK, maxStackSize);
        tag.m_128405_(MAX_DURABILITY, maxDurability);
        tag.m_128405_(RARITY, rarityMode);
        tag.m_128405_(GLINT, glintMode);
        tag.m_128379_(FIRE_RESISTANT, fireResistant);
    }

    public static String rarityLabel(int mode) {
        return switch (mode) {
            case 1 -> "Common";
            case 2 -> "Uncommon";
            case 3 -> "Rare";
            case 4 -> "Epic";
            default -> "Default";
        };
    }

    public static String glintLabel(int mode) {
        return switch (mode) {
            case 1 -> "Always";
            case 2 -> "Never";
            default -> "Default";
        };
    }
}
