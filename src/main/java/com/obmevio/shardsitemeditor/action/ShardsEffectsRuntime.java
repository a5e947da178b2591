/*
 * Applies item-driven status effects and set bonuses to server players once per tick. Each tick,
 * playerTick reads the ShardsData compound from each of six equipment slots. It gives the effects
 * whose Trigger names that slot, and counts how many worn pieces share each set Id. For each set,
 * it then gives the EFFECT bonuses whose piece count is met and works out the ATTRIBUTE modifiers
 * that are wanted. SET_MODIFIERS keeps, per player, the modifiers added on earlier ticks, so each
 * tick only adds new ones and removes ones no longer wanted.
 */
package com.obmevio.shardsitemeditor.action;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import com.obmevio.shardsitemeditor.ShardsItemEditor;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ShardsItemEditor.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShardsEffectsRuntime {
    /**
     * SLOTS and TRIGGERS run in parallel: TRIGGERS[s] is the Trigger text that fires for the item
     * in SLOTS[s]. Both arrays must keep the same order and length, and the tooltip relies on the
     * same order.
     */
    static final EquipmentSlot[] SLOTS = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    static final String[] TRIGGERS = {"MAIN_HAND", "OFF_HAND", "HEAD", "CHEST", "LEGS", "FEET"};
    // Effects last this long and are given again every tick, so they end soon after the item leaves its slot.
    private static final int REFRESH_TICKS = 40;
    // The set modifiers given to each player entity, not saved with it: a respawned or returning player is a new entity and gets them anew.
    private static final Map<ServerPlayer, Map<UUID, Attribute>> SET_MODIFIERS = new WeakHashMap<>();

    private ShardsEffectsRuntime() {}

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent e) {
        // Runs once per tick, at the end phase, and only on the server side. The ServerPlayer
        // pattern also gives the typed player used below.
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().f_46443_ || !(e.player instanceof ServerPlayer p)) return;
        Map<String, Integer> pieces = new HashMap<>();
        // Kept in insertion order, so sets are handled in slot order. The first slot that carries
        // a set Id supplies that set's Bonuses list.
        Map<String, CompoundTag> sets = new LinkedHashMap<>();
        for (int s = 0; s < SLOTS.length; s++) {
            CompoundTag data = data(p.m_6844_(SLOTS[s]));
            // Reads the list of compound entries under Effects. A missing key gives an empty list,
            // so items without ShardsData add nothing.
            ListTag effects = data.m_128437_("Effects", 10);
            // An effect fires only when its Trigger matches this slot's name. For example, a CHEST
            // entry on an item held in the main hand is skipped.
            for (int i = 0; i < effects.size(); i++) { CompoundTag fx = effects.m_128728_(i); if (TRIGGERS[s].equals(fx.m_128461_("Trigger"))) applyEffect(p, fx.m_128461_("Id"), fx.m_128451_("Level")); }
            String id = data.m_128469_("Set").m_128461_("Id");
            // A blank Id, which is what a missing Set or Id reads as, means the item belongs to no
            // set. Each piece adds 1 to its set's count, while only the first piece's Set compound
            // is kept.
            if (!id.isBlank()) { pieces.merge(id, 1, Integer::sum); sets.putIfAbsent(id, data.m_128469_("Set")); }
        }
        Map<UUID, AttributeModifier> wanted = new HashMap<>();
        Map<UUID, Attribute> attributes = new HashMap<>();
        sets.forEach((id, set) -> {
            ListTag bonuses = set.m_128437_("Bonuses", 10);
            for (int i = 0; i < bonuses.size(); i++) {
                CompoundTag b = bonuses.m_128728_(i);
                // A bonus needs at least Pieces items of the set. For example, with 3 pieces worn
                // a Pieces 2 bonus applies and a Pieces 4 bonus is skipped. A missing Pieces reads
                // as 0, so that bonus always applies.
                if (b.m_128451_("Pieces") > pieces.get(id)) continue;
                // EFFECT bonuses take their level from Value rounded to the nearest whole number,
                // so a Value of 1.6 gives level 2.
                if ("EFFECT".equals(b.m_128461_("Type"))) { applyEffect(p, b.m_128461_("Id"), (int) Math.round(b.m_128459_("Value"))); continue; }
                ResourceLocation r = ResourceLocation.m_135820_(b.m_128461_("Id"));
                // Skips anything that is not ATTRIBUTE, an unparsable Id, an attribute not in the
                // registry, or one the player has no instance of. This keeps the later instance
                // lookups from being null.
                if (!"ATTRIBUTE".equals(b.m_128461_("Type")) || r == null || !BuiltInRegistries.f_256951_.m_7804_(r) || p.m_21051_(BuiltInRegistries.f_256951_.m_7745_(r)) == null) continue;
                // The UUID comes from the set id, the bonus index and the full bonus tag text, so
                // it is the same on every tick. Any edit to a bonus gives a new UUID, so the old
                // modifier drops out as unwanted and the new one is added.
                UUID uuid = UUID.nameUUIDFromBytes(("shards_set:" + id + ":" + i + ":" + b).getBytes(StandardCharsets.UTF_8));
                // Operation is clamped to 0..2, so a stored 5 becomes 2 and -1 becomes 0.
                wanted.put(uuid, new AttributeModifier(uuid, "Shards set " + id, b.m_128459_("Value"), AttributeModifier.Operation.m_22236_(Math.max(0, Math.min(2, b.m_128451_("Operation"))))));
                attributes.put(uuid, BuiltInRegistries.f_256951_.m_7745_(r));
            }
        });
        Map<UUID, Attribute> applied = SET_MODIFIERS.computeIfAbsent(p, k -> new HashMap<>());
        // Takes off every modifier added earlier that this tick no longer wants, for example when
        // a piece was unequipped and the count fell below a bonus's Pieces.
        applied.entrySet().removeIf(a -> { if (wanted.containsKey(a.getKey())) return false; p.m_21051_(a.getValue()).m_22120_(a.getKey()); return true; });
        // putIfAbsent returns null only for UUIDs not yet recorded, so each modifier is added once
        // and not again on every tick.
        wanted.forEach((uuid, modifier) -> { if (applied.putIfAbsent(uuid, attributes.get(uuid)) == null) p.m_21051_(attributes.get(uuid)).m_22118_(modifier); });
    }

    /**
     * Gives the item's ShardsData compound, or an empty compound when the item has no tag or the
     * key is missing or is not a compound, so callers read without null checks.
     */
    static CompoundTag data(ItemStack s) { CompoundTag r = s.m_41783_(); return r != null && r.m_128425_("ShardsData", 10) ? r.m_128469_("ShardsData") : new CompoundTag(); }

    private static void applyEffect(ServerPlayer p, String effectId, int level) {
        ResourceLocation r = ResourceLocation.m_135820_(effectId);
        if (r == null || !BuiltInRegistries.f_256974_.m_7804_(r)) return;
        // Level is converted to an amplifier: level 1 gives amplifier 0, and level 0 or below also
        // gives 0. The short duration combined with a refresh every tick keeps the effect running
        // only while the item stays in place.
        p.m_7292_(new MobEffectInstance(BuiltInRegistries.f_256974_.m_7745_(r), REFRESH_TICKS, Math.max(0, level - 1), true, false, true));
    }
}
