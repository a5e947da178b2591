/*
 * Hooks ItemStack's max stack size, max damage, rarity, foil, use duration and use animation
 * methods so that ShardsData changes how the stack behaves. The stack size and damage hooks run at
 * HEAD and replace the result only when ShardsData is present. The rarity and foil hooks run at
 * RETURN and adjust the vanilla result through the stored modes. The use duration and animation
 * hooks read the ShardsData Actions list, and only RIGHT_CLICK entries with a positive Charge
 * affect them.
 */
package com.obmevio.shardsitemeditor.mixin;

import com.obmevio.shardsitemeditor.item.ShardsItemProperties;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
    private ItemStack shards$self() {
        // The mixin is applied to ItemStack, so at runtime this object is the stack. The cast
        // through Object is needed because the compiler sees ItemStackMixin as an unrelated type.
        return (ItemStack) (Object) this;
    }

    @Inject(method = "getMaxStackSize", at = @At("HEAD"), cancellable = true)
    private void shards$maxStack(CallbackInfoReturnable<Integer> cir) {
        ItemStack stack = shards$self();
        // Setting the return value cancels the original method. Once ShardsData exists,
        // ShardsItemProperties' clamped value or the item's own value is reported, even when
        // MaxStackSize itself is absent.
        if (stack.m_41782_() && stack.m_41783_().m_128425_(ShardsItemProperties.ROOT, 10)) {
            cir.setReturnValue(ShardsItemProperties.getMaxStackSize(stack));
        }
    }

    @Inject(method = "getMaxDamage", at = @At("HEAD"), cancellable = true)
    private void shards$maxDamage(CallbackInfoReturnable<Integer> cir) {
        ItemStack stack = shards$self();
        if (stack.m_41782_() && stack.m_41783_().m_128425_(ShardsItemProperties.ROOT, 10)) {
            cir.setReturnValue(ShardsItemProperties.getMaxDurability(stack));
        }
    }

    @Inject(method = "getRarity", at = @At("RETURN"), cancellable = true)
    private void shards$rarity(CallbackInfoReturnable<Rarity> cir) {
        // A value is always set, but getRarity passes the original result through when the rarity
        // mode is 0.
        cir.setReturnValue(ShardsItemProperties.getRarity(shards$self(), cir.getReturnValue()));
    }

    @Inject(method = "hasFoil", at = @At("RETURN"), cancellable = true)
    private void shards$glint(CallbackInfoReturnable<Boolean> cir) {
        // Mode 0 leaves the original foil result untouched.
        int mode = ShardsItemProperties.getGlintMode(shards$self());
        if (mode == 1) {
            cir.setReturnValue(true);
        } else if (mode == 2) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "getUseDuration", at = @At("HEAD"), cancellable = true)
    private void shards$chargeUseDuration(CallbackInfoReturnable<Integer> cir) {
        ItemStack stack = shards$self();
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128425_(ShardsItemProperties.ROOT, 10)) {
            return;
        }
        ListTag actions = root.m_128469_(ShardsItemProperties.ROOT).m_128437_("Actions", 10);
        double max = 0;
        for (int i = 0; i < actions.size(); i++) {
            CompoundTag action = actions.m_128728_(i);
            if ("RIGHT_CLICK".equals(action.m_128461_("Trigger"))) {
                max = Math.max(max, action.m_128459_("Charge"));
            }
        }
        if (max > 0) {
            // The largest Charge is scaled by 20 and 20 is added. Charge 1.5 gives ceil(30) + 20 =
            // 50, and Charge 0.01 gives 1 + 20 = 21.
            cir.setReturnValue(Math.max(20, (int) Math.ceil(max * 20) + 20));
        }
    }

    @Inject(method = "getUseAnimation", at = @At("HEAD"), cancellable = true)
    private void shards$useAnimation(CallbackInfoReturnable<UseAnim> cir) {
        ItemStack stack = shards$self();
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128425_(ShardsItemProperties.ROOT, 10)) {
            return;
        }
        ListTag actions = root.m_128469_(ShardsItemProperties.ROOT).m_128437_("Actions", 10);
        for (int i = 0; i < actions.size(); i++) {
            CompoundTag action = actions.m_128728_(i);
            // The first matching action whose UseAnimation names a listed animation wins. An
            // unlisted name maps to NONE and the loop moves on to the next action. If nothing
            // matches, the original method runs.
            if ("RIGHT_CLICK".equals(action.m_128461_("Trigger")) && !(action.m_128459_("Charge") <= 0)) {
                UseAnim anim = switch (action.m_128461_("UseAnimation")) {
                    case "BOW" -> UseAnim.BOW;
                    case "SPEAR" -> UseAnim.SPEAR;
                    case "BLOCK" -> UseAnim.BLOCK;
                    case "EAT" -> UseAnim.EAT;
                    case "DRINK" -> UseAnim.DRINK;
                    case "SPYGLASS" -> UseAnim.SPYGLASS;
                    case "TOOT_HORN" -> UseAnim.TOOT_HORN;
                    case "BRUSH" -> UseAnim.BRUSH;
                    default -> UseAnim.NONE;
                };
                if (anim != UseAnim.NONE) {
                    cir.setReturnValue(anim);
                    return;
                }
            }
        }
    }
}
