/*
 * Replaces the custom top-level keys on the sender's stack tag with those of a client-sent
 * compound, while PROTECTED_KEYS entries stay untouched. handle first caps the number of top-level
 * keys, then validateCompound and validateTag walk the whole tree recursively, sharing one
 * counter. Only if the entire tree passes does handle remove every unprotected key from the stack
 * and copy in each unprotected incoming key. Protected keys already on the stack are kept, and
 * incoming ones are skipped, so this packet never changes them.
 */
package com.obmevio.shardsitemeditor.network;

import java.util.ArrayList;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class UpdateModDataPacket {
    public static final Set<String> PROTECTED_KEYS = Set.of(
            "display",
            "Enchantments",
            "StoredEnchantments",
            "AttributeModifiers",
            "Damage",
            "RepairCost",
            "Unbreakable",
            "HideFlags",
            "CanDestroy",
            "CanPlaceOn",
            "CustomModelData",
            "ShardsHideTooltip",
            "ShardsHideCategory",
            "ShardsAttributeTooltip",
            "ShardsData");

    private static final int MAX_TOP_LEVEL_KEYS = 128;
    /**
     * Depth and total-tag limits apply across the whole incoming tree. MAX_TOTAL_TAGS also caps
     * the element count of each array tag.
     */
    private static final int MAX_DEPTH = 32;
    private static final int MAX_TOTAL_TAGS = 4096;
    private static final int MAX_KEY_LENGTH = 256;
    private static final int MAX_STRING_LENGTH = 32_767;

    private final CompoundTag values;

    public UpdateModDataPacket(CompoundTag values) {
        this.values = values.m_6426_();
    }

    public static void encode(UpdateModDataPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.values);
    }

    public static UpdateModDataPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        return new UpdateModDataPacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(UpdateModDataPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null || !player.m_20310_(2)) {
                return;
            }

            ItemStack stack = player.m_21205_();
            if (stack.m_41619_() || msg.values.m_128440_() > MAX_TOP_LEVEL_KEYS) {
                return;
            }
            // The one-element array is a single counter shared by reference through the recursion,
            // so the 4096 cap covers the whole tree rather than each branch.
            if (!validateCompound(msg.values, 0, new int[] { 0 })) {
                return;
            }

            CompoundTag root = stack.m_41784_();

            // The keys are copied into a list first, so root is not changed while its own key set
            // is walked.
            for (String existing : new ArrayList<>(root.m_128431_())) {
                if (!PROTECTED_KEYS.contains(existing)) {
                    root.m_128473_(existing);
                }
            }

            for (String key : msg.values.m_128431_()) {
                // Protected or overlong incoming keys are silently skipped rather than failing the
                // update.
                if (PROTECTED_KEYS.contains(key) || key.length() > MAX_KEY_LENGTH) {
                    continue;
                }
                Tag value = msg.values.m_128423_(key);
                if (value != null) {
                    root.m_128365_(key, value.m_6426_());
                }
            }

            // If only nothing was sent and no protected keys existed, root is empty and the tag is
            // cleared.
            if (root.m_128456_()) {
                stack.m_41751_(null);
            }
            player.m_150109_().m_6596_();
            player.f_36096_.m_38946_();
        });
        ctx.setPacketHandled(true);
    }

    /**
     * A compound's children are checked at depth + 1, and a nested compound is walked at the depth
     * it was counted at. For example, root is 0, a child compound is 1 and its children are 2, and
     * anything beyond MAX_DEPTH fails.
     */
    private static boolean validateCompound(CompoundTag compound, int depth, int[] count) {
        if (depth > MAX_DEPTH) {
            return false;
        }

        for (String key : compound.m_128431_()) {
            if (key.length() > MAX_KEY_LENGTH) {
                return false;
            }

            Tag child = compound.m_128423_(key);
            if (child == null || !validateTag(child, depth + 1, count)) {
                return false;
            }
        }

        return true;
    }

    private static boolean validateTag(Tag tag, int depth, int[] count) {
        // The count is raised before the type switch, so each tag, including lists and compounds,
        // counts once. For example, a list of 3 ints adds 4.
        if (depth > MAX_DEPTH || ++count[0] > MAX_TOTAL_TAGS) {
            return false;
        }

        // Type ids follow NBT numbering: 1–6 are fixed-size numbers accepted as is, 7, 11 and 12
        // are arrays capped by length, and 8 is a string capped at MAX_STRING_LENGTH. Any other
        // id, including 0, fails.
        return switch (tag.m_7060_()) {
            case 1, 2, 3, 4, 5, 6 -> true;
            case 7 -> ((ByteArrayTag) tag).size() <= MAX_TOTAL_TAGS;
            case 8 -> tag.m_7916_().length() <= MAX_STRING_LENGTH;
            case 9 -> {
                ListTag list = (ListTag) tag;
                for (Tag child : list) {
                    if (!validateTag(child, depth + 1, count)) {
                        // The yield leaves the switch at the first bad element, so later elements
                        // are not counted.
                        yield false;
                    }
                }
                yield true;
            }
            case 10 -> validateCompound((CompoundTag) tag, depth, count);
            case 11 -> ((IntArrayTag) tag).size() <= MAX_TOTAL_TAGS;
            case 12 -> ((LongArrayTag) tag).size() <= MAX_TOTAL_TAGS;
            default -> false;
        };
    }
}
