/*
 * Runs at the start of ItemEntity.fireImmune and cancels the original method, returning
 * ShardsItemProperties.isFireResistant for the entity's stack instead, so any fallback to the
 * item's own fire resistance must come from that helper.
 */
package com.obmevio.shardsitemeditor.mixin;

import com.obmevio.shardsitemeditor.item.ShardsItemProperties;

import net.minecraft.world.entity.item.ItemEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
    @Inject(method = "fireImmune", at = @At("HEAD"), cancellable = true)
    private void shards$fireImmune(CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(ShardsItemProperties.isFireResistant(((ItemEntity) (Object) this).m_32055_()));
    }
}
