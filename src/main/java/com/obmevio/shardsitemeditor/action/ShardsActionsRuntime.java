package com.obmevio.shardsitemeditor.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.obmevio.shardsitemeditor.ShardsItemEditor;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ShardsItemEditor.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShardsActionsRuntime {
    /**
     * Per player UUID, maps each action id to the level time at which its cooldown ends; cooling
     * treats a missing id as 0, so it is ready.
     */
    private static final Map<UUID, Map<String, Long>> COOLDOWNS = new HashMap<>();
    /**
     * At most one charge per player UUID; a new right-click with a chargeable item replaces the
     * previous entry.
     */
    private static final Map<UUID, ChargeState> CHARGES = new HashMap<>();
    /**
     * Commands queued by SEQUENCE actions, each with its player's UUID and the level time to run
     * at; runScheduled drains them from any player's tick.
     */
    private static final List<ScheduledCommand> SCHEDULED = new ArrayList<>();
    /**
     * Portals of all players, both channeling (unconfirmed) and counting down; entries leave when
     * they teleport, are cancelled, or their owner or dimension can no longer be found.
     */
    private static final List<AreaPortal> PORTALS = new ArrayList<>();

    private ShardsActionsRuntime() {}

    /**
     * Runs the uncharged RIGHT_CLICK actions at once, then, if any RIGHT_CLICK action on the stack
     * has a positive Charge, starts a charge instead of letting the item's normal use go ahead.
     */
    @SubscribeEvent
    public static void rightClick(PlayerInteractEvent.RightClickItem e) {
        if (e.getLevel().f_46443_ || !(e.getEntity() instanceof ServerPlayer p)) return;
        EquipmentSlot slot = e.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        ItemStack stack = e.getItemStack();
        runStack(p, stack, slot, "RIGHT_CLICK", p, null, 0, false, null);
        double maxCharge = maxCharge(stack, "RIGHT_CLICK");
        if (maxCharge > 0) {
            Set<String> fired = new HashSet<>();
            // Charged portals start now so they can channel during the hold; their ids go into
            // fired so the tick handler does not start them a second time once their charge is
            // reached.
            startChargingPortals(p, stack, e.getHand(), fired);
            p.m_6672_(e.getHand());
            // The stored start time is what playerTick measures elapsed seconds against.
            CHARGES.put(p.m_20148_(), new ChargeState(e.getHand(), p.m_9236_().m_46467_(), fired));
            // Cancelling with CONSUME keeps the default item use handling from running on top of
            // the charge.
            e.setCanceled(true);
            e.setCancellationResult(InteractionResult.CONSUME);
        }
    }

    /**
     * Runs at END phase on the server for each player: advances the shared scheduled commands,
     * this player's portals, and then this player's charge.
     */
    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END || e.player.m_9236_().f_46443_ || !(e.player instanceof ServerPlayer p)) return;
        long now = p.m_9236_().m_46467_();
        runScheduled(p, now);
        runPortals(p, now);
        ChargeState c = CHARGES.get(p.m_20148_());
        if (c == null) return;
        // Releasing the item or switching hands aborts the charge: portals still channeling are
        // dropped with their boss bars, confirmed ones keep counting down.
        if (!p.m_6117_() || p.m_7655_() != c.hand) {
            cancelUnconfirmedPortals(p.m_20148_());
            CHARGES.remove(p.m_20148_());
            return;
        }
        ItemStack stack = p.m_21120_(c.hand);
        if (stack.m_41619_()) {
            cancelUnconfirmedPortals(p.m_20148_());
            CHARGES.remove(p.m_20148_());
            return;
        }
        // Elapsed seconds at 20 ticks per second: started at 1000 and now 1030 gives 1.5.
        double elapsed = (now - c.startedAt) / 20.0;
        EquipmentSlot slot = c.hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        // Runs only charged actions whose Charge has been reached; the shared fired set makes each
        // one fire once per hold, however many ticks pass after its threshold.
        runStack(p, stack, slot, "RIGHT_CLICK", p, null, elapsed, true, c.fired);
        double max = maxCharge(stack, "RIGHT_CLICK");
        // Once the longest charge is reached, or the stack no longer has any, channeling portals
        // are confirmed and charged for, and the charge ends.
        if (max <= 0 || elapsed >= max) { confirmPortals(p, stack, slot, now); p.m_5810_(); CHARGES.remove(p.m_20148_()); }
    }

    // True while the abilities of a hit run, so that the damage they deal does not run them again.
    private static boolean hurting;

    /**
     * For a hurt on the server, runs the HIT_ENTITY actions of an attacking player's main-hand
     * item with the hurt entity as other; if the hurt entity is a player, also runs the WHEN_HIT
     * actions of each armor and hand slot with the living attacker, or null, as other.
     */
    @SubscribeEvent
    public static void hurt(LivingHurtEvent e) {
        if (hurting || e.getEntity().m_9236_().f_46443_) return;
        hurting = true;
        // The finally clears the guard even when an action throws; otherwise every later hit would
        // be skipped.
        try {
            if (e.getSource().m_7639_() instanceof ServerPlayer p) runStack(p, p.m_21205_(), EquipmentSlot.MAINHAND, "HIT_ENTITY", p, e.getEntity(), 0, false, null);
            if (e.getEntity() instanceof ServerPlayer victim) {
                LivingEntity at = e.getSource().m_7639_() instanceof LivingEntity l ? l : null;
                // A null attacker makes resolve fall back to the victim for TARGET and ATTACKER
                // targets.
                for (EquipmentSlot s : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) runStack(victim, victim.m_6844_(s), s, "WHEN_HIT", victim, at, 0, false, null);
            }
        } finally { hurting = false; }
    }

    /**
     * Runs the KILL_ENTITY actions of the killing player's main-hand item, with the dead entity as
     * other.
     */
    @SubscribeEvent
    public static void death(LivingDeathEvent e) {
        if (!e.getEntity().m_9236_().f_46443_ && e.getSource().m_7639_() instanceof ServerPlayer p) runStack(p, p.m_21205_(), EquipmentSlot.MAINHAND, "KILL_ENTITY", p, e.getEntity(), 0, false, null);
    }

    /**
     * Reads ShardsData.Actions as a list of compounds (10 is the NBT compound type id); a stack
     * without that data yields a new empty list, so callers loop zero times.
     */
    private static ListTag actions(ItemStack s) { CompoundTag r = s.m_41783_(); return r != null && r.m_128425_("ShardsData", 10) ? r.m_128469_("ShardsData").m_128437_("Actions", 10) : new ListTag(); }
    /**
     * Longest Charge, in seconds, among actions with the given trigger; 0 when there are none or
     * all are zero or negative, which rightClick treats as not chargeable.
     */
    private static double maxCharge(ItemStack s, String trigger) { double max = 0; ListTag l = actions(s); for (int i = 0; i < l.size(); i++) { CompoundTag a = l.m_128728_(i); if (trigger.equals(a.m_128461_("Trigger"))) max = Math.max(max, a.m_128459_("Charge")); } return max; }
    /**
     * Key for cooldowns and the fired set: the explicit ActionId, or trigger plus list index when
     * blank, so the fourth RIGHT_CLICK action becomes RIGHT_CLICK:3. Reordering the list changes
     * these derived ids and so the cooldowns tied to them.
     */
    private static String actionId(CompoundTag a, int i) { String id = a.m_128461_("ActionId"); return id.isBlank() ? a.m_128461_("Trigger") + ":" + i : id; }
    /**
     * True while now is before the stored end time; computeIfAbsent also creates the player's map
     * on the first check.
     */
    private static boolean cooling(ServerPlayer p, String id, long now) { return now < COOLDOWNS.computeIfAbsent(p.m_20148_(), k -> new HashMap<>()).getOrDefault(id, 0L); }

    /**
     * When charging begins, starts each RIGHT_CLICK AREA_TELEPORT action with positive Charge that
     * is off cooldown and wins its Chance roll; the portal channels until confirmPortals or
     * cancelUnconfirmedPortals. No cooldown or cost is applied here.
     */
    private static void startChargingPortals(ServerPlayer owner, ItemStack stack, InteractionHand hand, Set<String> fired) {
        long now = owner.m_9236_().m_46467_();
        ListTag list = actions(stack);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag a = list.m_128728_(i);
            if (!"RIGHT_CLICK".equals(a.m_128461_("Trigger")) || !"AREA_TELEPORT".equals(a.m_128461_("Type")) || a.m_128459_("Charge") <= 0) continue;
            String id = actionId(a, i);
            if (cooling(owner, id, now)) continue;
            // Chance is clamped to 0..100 and a roll in [0,1) times 100 must fall below it, so
            // Chance 30 passes about 30% of the time, 0 never and 100 always.
            double chance = Math.max(0, Math.min(100, a.m_128459_("Chance")));
            if (owner.m_217043_().m_188500_() * 100.0 >= chance) continue;
            if (startAreaPortal(owner, a, id, now)) fired.add(id);
        }
    }

    /**
     * Drops every channeling portal of this owner, calling m_7706_ on its boss bar before removal,
     * as each removal path in this class does.
     */
    private static void cancelUnconfirmedPortals(UUID owner) {
        Iterator<AreaPortal> it = PORTALS.iterator();
        while (it.hasNext()) { AreaPortal p = it.next(); if (p.owner.equals(owner) && !p.confirmed) { p.bar.m_7706_(); it.remove(); } }
    }

    /**
     * Turns each of the owner's channeling portals into a countdown starting at now, then finds
     * its action on the stack by id to set the cooldown and pay the cost. A portal whose id no
     * longer matches any action on the stack opens without cooldown or cost.
     */
    private static void confirmPortals(ServerPlayer owner, ItemStack stack, EquipmentSlot slot, long now) {
        ListTag list = actions(stack);
        for (AreaPortal p : PORTALS) if (p.owner.equals(owner.m_20148_()) && !p.confirmed) {
            p.confirmed = true; p.openedAt = now; p.ends = now + p.portalTicks;
            for (int i = 0; i < list.size(); i++) { CompoundTag a = list.m_128728_(i); if (actionId(a, i).equals(p.actionId)) { int ticks = (int) Math.round(Math.max(0, a.m_128459_("Cooldown")) * 20.0); if (ticks > 0) { COOLDOWNS.computeIfAbsent(owner.m_20148_(), k -> new HashMap<>()).put(p.actionId, now + ticks); owner.m_36335_().m_41524_(stack.m_41720_(), ticks); } payCost(owner, stack, slot, a); break; } }
        }
    }

    /**
     * Core runner for one stack and trigger. In uncharged mode it takes only actions with Charge 0
     * or less; in charged mode only those with positive Charge already reached by elapsed. Each
     * must be off cooldown, win its Chance roll and get true from execute before cooldown and cost
     * apply, so a failed execute costs nothing.
     */
    private static void runStack(ServerPlayer owner, ItemStack stack, EquipmentSlot slot, String trigger, LivingEntity self, LivingEntity other, double elapsed, boolean charged, Set<String> fired) {
        if (stack.m_41619_()) return;
        ListTag list = actions(stack);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag a = list.m_128728_(i);
            if (!trigger.equals(a.m_128461_("Trigger"))) continue;
            double charge = Math.max(0, a.m_128459_("Charge"));
            // The 0.0001 margin lets a 1.5 second charge fire at elapsed 1.5 even if the division
            // lands a hair low.
            if (charged ? charge <= 0 || elapsed + 0.0001 < charge : charge > 0) continue;
            String id = actionId(a, i);
            // Set.add returns false for an id already fired in this hold, which skips it; a null
            // set puts no such limit.
            if (fired != null && !fired.add(id)) continue;
            long now = owner.m_9236_().m_46467_();
            if (cooling(owner, id, now)) continue;
            double chance = Math.max(0, Math.min(100, a.m_128459_("Chance")));
            if (owner.m_217043_().m_188500_() * 100.0 >= chance) continue;
            LivingEntity target = resolve(a.m_128461_("Target"), self, other);
            if (!execute(owner, target, a, id, now)) continue;
            // Cooldown seconds to ticks: 2.5 becomes 50; zero or negative sets nothing.
            int ticks = (int) Math.round(Math.max(0, a.m_128459_("Cooldown")) * 20.0);
            // Besides the per-action entry, the item and the same tick count also go to the
            // player's m_36335_ tracker.
            if (ticks > 0) { COOLDOWNS.computeIfAbsent(owner.m_20148_(), k -> new HashMap<>()).put(id, now + ticks); owner.m_36335_().m_41524_(stack.m_41720_(), ticks); }
            payCost(owner, stack, slot, a);
        }
    }

    /**
     * TARGET and ATTACKER both pick other when present, otherwise self; any other string, blank
     * included, picks self.
     */
    private static LivingEntity resolve(String t, LivingEntity self, LivingEntity other) { return switch (t) { case "TARGET", "ATTACKER" -> other != null ? other : self; default -> self; }; }

    /**
     * Performs one action by Type and returns whether it counts as used; unknown types, a null
     * target, an unregistered effect id or a non-positive Value or Duration return false, so
     * runStack skips cooldown and cost.
     */
    private static boolean execute(ServerPlayer owner, LivingEntity target, CompoundTag a, String id, long now) {
        if (target == null) return false;
        String type = a.m_128461_("Type"); double value = a.m_128459_("Value"); double duration = a.m_128459_("Duration");
        switch (type) {
            // Value is a 1-based effect level and Duration is in seconds: Value 2 and Duration 1.5
            // give amplifier 1 for 30 ticks; duration has a floor of 1 tick and amplifier a floor
            // of 0.
            case "EFFECT" -> { ResourceLocation r = ResourceLocation.m_135820_(a.m_128461_("Data")); if (r == null || !BuiltInRegistries.f_256974_.m_7804_(r)) return false; MobEffect fx = BuiltInRegistries.f_256974_.m_7745_(r); target.m_147207_(new MobEffectInstance(fx, Math.max(1, (int) Math.round(duration * 20.0)), Math.max(0, (int) Math.round(value) - 1), false, true, true), owner); return true; }
            case "HEAL" -> { target.m_5634_((float) Math.max(0, value)); return value > 0; }
            case "DAMAGE" -> { target.m_6469_(owner.m_269291_().m_269075_(owner), (float) Math.max(0, value)); return value > 0; }
            // FIRE takes Duration as whole seconds after rounding; 0 or less fails.
            case "FIRE" -> { target.m_20254_(Math.max(0, (int) Math.round(duration))); return duration > 0; }
            case "COMMAND" -> { return runCommand(owner, a.m_128461_("Data")); }
            case "SEQUENCE" -> { return scheduleSequence(owner, a.m_128461_("Data"), now); }
            // The action's own Charge sets the channel time, so an uncharged AREA_TELEPORT
            // reaching here opens confirmed at once.
            case "AREA_TELEPORT" -> { return startAreaPortal(owner, a, id, now); }
        }
        return false;
    }

    /**
     * Runs the text as a command from the owner's m_20203_ source after trimming and dropping one
     * leading slash; blank text fails.
     */
    private static boolean runCommand(ServerPlayer owner, String raw) { String cmd = raw.trim(); if (cmd.startsWith("/")) cmd = cmd.substring(1); if (cmd.isBlank()) return false; owner.m_20194_().m_129892_().m_230957_(owner.m_20203_(), cmd); return true; }
    // Data format: "seconds|command;seconds|command;..."
    private static boolean scheduleSequence(ServerPlayer owner, String data, long now) { boolean any = false; for (String raw : data.split(";")) { String p = raw.trim(); if (p.isEmpty()) continue; int bar = p.indexOf('|'); if (bar < 0) continue; try { double d = Math.max(0, Double.parseDouble(p.substring(0, bar).trim())); String cmd = p.substring(bar + 1).trim(); if (cmd.startsWith("/")) cmd = cmd.substring(1); if (!cmd.isBlank()) { SCHEDULED.add(new ScheduledCommand(owner.m_20148_(), now + Math.round(d * 20.0), cmd)); any = true; } } catch (Exception ignored) {} } return any; }
    /**
     * Runs every queued command due at or before now, whichever player's tick gets here; each runs
     * as its own player looked up by UUID and is dropped unrun if that lookup returns null. The
     * SEQUENCE parser above fills the queue: 1.5|say hi;3|/time set day queues two commands at
     * now+30 and now+60 ticks, the second without its slash, and skips parts lacking a bar or with
     * unparsable seconds.
     */
    private static void runScheduled(ServerPlayer ticking, long now) { Iterator<ScheduledCommand> it = SCHEDULED.iterator(); while (it.hasNext()) { ScheduledCommand s = it.next(); if (s.at > now) continue; ServerPlayer p = ticking.m_20194_().m_6846_().m_11259_(s.player); if (p != null) runCommand(p, s.command); it.remove(); } }

    /**
     * Builds an AreaPortal from the action's optional Portal compound, filling a default for each
     * missing key and clamping numbers into fixed ranges, then registers it, shows the title to
     * the owner and plays the start sound. With Charge 0 or less it is confirmed at once;
     * otherwise it channels for Charge seconds. Returns true in every case.
     */
    private static boolean startAreaPortal(ServerPlayer owner, CompoundTag action, String id, long now) {
        CompoundTag p = action.m_128425_("Portal", 10) ? action.m_128469_("Portal") : new CompoundTag();
        // Missing coordinates fall back to fixed defaults, so a Portal compound without X, Y and Z
        // still sends entities to one set point.
        double x = p.m_128441_("X") ? p.m_128459_("X") : -90; double y = p.m_128441_("Y") ? p.m_128459_("Y") : 71; double z = p.m_128441_("Z") ? p.m_128459_("Z") : 30;
        double size = Math.max(1, Math.min(32, p.m_128441_("Size") ? p.m_128459_("Size") : 4));
        // Seconds become ticks and are clamped: PortalDuration 60 gives 1200 ticks, and the range
        // is 20 to 12000.
        long portalTicks = Math.max(20, Math.min(12000, Math.round((p.m_128441_("PortalDuration") ? p.m_128459_("PortalDuration") : 60.0) * 20.0)));
        double nausea = Math.max(0, Math.min(30, p.m_128441_("Nausea") ? p.m_128459_("Nausea") : 3.0));
        // Entity filter must be ALL, PLAYERS or MOBS; anything else becomes ALL.
        String entities = p.m_128461_("Entities"); if (!Set.of("ALL", "PLAYERS", "MOBS").contains(entities)) entities = "ALL";
        String title = p.m_128461_("Title"); if (title.isBlank()) title = "Opening the Umbral Portal";
        String boss = p.m_128461_("BossTitle"); if (boss.isBlank()) boss = "UMBRAL GATE";
        double channel = Math.max(0, action.m_128459_("Charge"));
        String particle = p.m_128441_("Particle") ? p.m_128461_("Particle") : "minecraft:portal";
        String shape = p.m_128441_("Shape") ? p.m_128461_("Shape") : "CIRCLE";
        String animation = p.m_128441_("Animation") ? p.m_128461_("Animation") : "STATIC";
        double density = Math.max(1, Math.min(300, p.m_128441_("Density") ? p.m_128459_("Density") : 90));
        double particleSpeed = Math.max(0, Math.min(2, p.m_128441_("ParticleSpeed") ? p.m_128459_("ParticleSpeed") : 0.05));
        double startSize = Math.max(0.1, Math.min(32, p.m_128441_("StartSize") ? p.m_128459_("StartSize") : size));
        double endSize = Math.max(0.1, Math.min(32, p.m_128441_("EndSize") ? p.m_128459_("EndSize") : size));
        double startHeight = Math.max(-16, Math.min(32, p.m_128441_("StartHeight") ? p.m_128459_("StartHeight") : 0.1));
        double endHeight = Math.max(-16, Math.min(32, p.m_128441_("EndHeight") ? p.m_128459_("EndHeight") : 4.0));
        String sound = p.m_128441_("Sound") ? p.m_128461_("Sound") : "minecraft:block.portal.trigger";
        // Effect levels here are 1-based and clamped to 1..256; applyConfiguredEffect subtracts 1
        // for the amplifier.
        String preEffect = p.m_128441_("PreEffectId") ? p.m_128461_("PreEffectId") : "minecraft:nausea"; int preLevel = Math.max(1,Math.min(256,(int)Math.round(p.m_128441_("PreEffectLevel")?p.m_128459_("PreEffectLevel"):1)));
        long preBefore = Math.max(0,Math.round((p.m_128441_("PreEffectBefore")?p.m_128459_("PreEffectBefore"):3.0)*20.0));
        long preDuration = Math.max(0,Math.round((p.m_128441_("PreEffectDuration")?p.m_128459_("PreEffectDuration"):5.0)*20.0));
        // A blank PostEffectId, the default, applies nothing on arrival.
        String postEffect = p.m_128441_("PostEffectId") ? p.m_128461_("PostEffectId") : ""; int postLevel = Math.max(1,Math.min(256,(int)Math.round(p.m_128441_("PostEffectLevel")?p.m_128459_("PostEffectLevel"):1)));
        long postDuration = Math.max(0,Math.round((p.m_128441_("PostEffectDuration")?p.m_128459_("PostEffectDuration"):5.0)*20.0));
        String teleportParticle = p.m_128441_("TeleportParticle") ? p.m_128461_("TeleportParticle") : "minecraft:reverse_portal"; int teleportParticleCount = Math.max(0,Math.min(2000,(int)Math.round(p.m_128441_("TeleportParticleCount")?p.m_128459_("TeleportParticleCount"):250)));
        String arrivalParticle = p.m_128441_("ArrivalParticle") ? p.m_128461_("ArrivalParticle") : "minecraft:happy_villager"; int arrivalParticleCount = Math.max(0,Math.min(2000,(int)Math.round(p.m_128441_("ArrivalParticleCount")?p.m_128459_("ArrivalParticleCount"):180)));
        String teleportSound = p.m_128441_("TeleportSound") ? p.m_128461_("TeleportSound") : "minecraft:entity.enderman.teleport"; String arrivalSound = p.m_128441_("ArrivalSound") ? p.m_128461_("ArrivalSound") : "minecraft:block.amethyst_block.chime";
        String bossColor = p.m_128441_("BossBarColor") ? p.m_128461_("BossBarColor") : "PURPLE"; String bossTextHex = p.m_128441_("BossTextColorHex") ? p.m_128461_("BossTextColorHex") : "#FFFFFF";
        // The bar starts full with no viewers; runPortals adds and removes them.
        ServerBossEvent bar = new ServerBossEvent(coloredBossTitle(boss,bossTextHex), parseBossColor(bossColor), BossEvent.BossBarOverlay.PROGRESS); bar.m_142711_(1.0F);
        // The dimension id and the owner's m_20182_ vector are captured now, so the zone stays
        // where the portal was started even if the owner moves.
        AreaPortal ap = new AreaPortal(owner.m_20148_(), id, owner.m_284548_().m_46472_().m_135782_().toString(), owner.m_20182_(), x, y, z, size, entities, title, boss, particle, shape, animation, sound, density, particleSpeed, startSize, endSize, startHeight, endHeight, now, now + Math.round(channel*20.0), portalTicks, Math.round(nausea*20.0), preEffect, preLevel, preBefore, preDuration, postEffect, postLevel, postDuration, teleportParticle, teleportParticleCount, arrivalParticle, arrivalParticleCount, teleportSound, arrivalSound, bar, channel <= 0);
        if (ap.confirmed) { ap.openedAt = now; ap.ends = now + portalTicks; }
        PORTALS.add(ap);
        owner.m_5661_(Component.m_237113_(title).m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true);
        playConfiguredSound(owner.m_284548_(), ap);
        return true;
    }

    /**
     * Advances only the ticking player's portals, so each portal steps once per owner tick.
     * Portals of other owners are only checked: if the owner's UUID no longer resolves in the
     * player list, the portal is dropped.
     */
    private static void runPortals(ServerPlayer ticking, long now) {
        Iterator<AreaPortal> it = PORTALS.iterator();
        while (it.hasNext()) {
            AreaPortal a = it.next();
            if (!a.owner.equals(ticking.m_20148_())) { if (ticking.m_20194_().m_6846_().m_11259_(a.owner) == null) { a.bar.m_7706_(); it.remove(); } continue; }
            // The level is looked up from the stored dimension string each tick; if it does not
            // resolve, the portal is dropped.
            ServerLevel level = ticking.m_20194_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, ResourceLocation.m_135820_(a.dimension)));
            if (level == null) { a.bar.m_7706_(); it.remove(); continue; }
            double half = a.size / 2.0;
            // Zone is Size wide around the center, from 2 below to 3 above: Size 4 gives center ±2
            // on x and z.
            AABB zone = new AABB(a.center.f_82479_ - half, a.center.f_82480_ - 2, a.center.f_82481_ - half, a.center.f_82479_ + half, a.center.f_82480_ + 3, a.center.f_82481_ + half);
            // Bar viewers are the players in the portal's level whose m_20238_ value from the
            // center is at most 256, updated each tick as they move.
            for (ServerPlayer sp : level.m_6907_()) { boolean near = sp.m_20238_(a.center) <= 256.0; if (near && !a.bar.m_8324_().contains(sp)) a.bar.m_6543_(sp); else if (!near && a.bar.m_8324_().contains(sp)) a.bar.m_6539_(sp); }
            // While channeling the bar fills from 0 to 1: started 100, channelEnds 160 and now 130
            // give 0.5 and 2 seconds shown (30 ticks rounded up). total has a floor of 1 so a
            // zero-length channel cannot divide by zero. The countdown steps below are skipped.
            if (!a.confirmed) { double total = Math.max(1, a.channelEnds - a.started); float prog = (float) Math.max(0, Math.min(1, (now - a.started) / total)); a.bar.m_6456_(Component.m_237113_(a.bossTitle + " — CANALIZANDO " + Math.max(0, (int) Math.ceil((a.channelEnds - now) / 20.0)) + "s")); a.bar.m_142711_(prog); sendPortalVisual(level, a, prog, true, now); continue; }
            // Countdown: with portalTicks 1200 and 450 ticks left, sec is 23, the bar shows 00:23
            // at 0.375, and intensity 0.625 drives the visuals.
            long left = Math.max(0, a.ends - now); int sec = (int) Math.ceil(left / 20.0); float progress = (float) Math.max(0, Math.min(1, left / (double) a.portalTicks));
            a.bar.m_6456_(Component.m_237113_(a.bossTitle + " — " + String.format(Locale.ROOT, "%02d:%02d", sec / 60, sec % 60))); a.bar.m_142711_(progress);
            double intensity = 1.0 - progress; sendPortalVisual(level, a, intensity, false, now);
            // In the last nauseaTicks before opening, each eligible living entity in the zone gets
            // a fixed 60-tick MobEffects effect, reapplied every tick.
            if (left <= a.nauseaTicks && left > 0) for (Entity ent : level.m_6249_(null, zone, e -> eligible(e, a.entities))) if (ent instanceof LivingEntity l) l.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, false, true));
            // Same window rule for the pre-effect using preBeforeTicks; it is reapplied on every
            // tick within the window.
            if (left <= a.preBeforeTicks && left > 0 && !a.preEffectId.isBlank()) for (Entity ent : level.m_6249_(null, zone, e -> eligible(e, a.entities))) if (ent instanceof LivingEntity l) applyConfiguredEffect(l, a.preEffectId, a.preEffectLevel, a.preEffectDurationTicks);
            // On expiry, all in this tick: burst and sound at the zone, move eligible entities,
            // burst and sound at the destination, then close the bar and drop the portal.
            if (now >= a.ends) {
                spawnBurst(level, a.teleportParticle, a.center.f_82479_, a.center.f_82480_ + 1.0, a.center.f_82481_, a.teleportParticleCount, half, 0.9, half, 0.18);
                playSoundId(level, a.teleportSound, a.center.f_82479_, a.center.f_82480_, a.center.f_82481_, 1.8F, 0.9F);
                // Server players are moved with m_8999_ within the same level, keeping their
                // rotation; other entities use m_6021_. Each moved living entity gets the
                // post-effect.
                for (Entity ent : level.m_6249_(null, zone, e -> eligible(e, a.entities))) { if (ent instanceof ServerPlayer sp) sp.m_8999_(level, a.x, a.y, a.z, sp.m_146908_(), sp.m_146909_()); else ent.m_6021_(a.x, a.y, a.z); if (ent instanceof LivingEntity l && !a.postEffectId.isBlank()) applyConfiguredEffect(l, a.postEffectId, a.postEffectLevel, a.postEffectDurationTicks); }
                spawnBurst(level, a.arrivalParticle, a.x, a.y + 1.0, a.z, a.arrivalParticleCount, 1.4, 0.9, 1.4, 0.12);
                playSoundId(level, a.arrivalSound, a.x, a.y, a.z, 1.4F, 1.0F);
                a.bar.m_7706_(); it.remove();
            }
        }
    }

    /**
     * Plays the start sound at the center only if the id parses and is registered; otherwise does
     * nothing.
     */
    private static void playConfiguredSound(ServerLevel level, AreaPortal a) { if (a.sound == null || a.sound.isBlank()) return; ResourceLocation id = ResourceLocation.m_135820_(a.sound); if (id == null || !BuiltInRegistries.f_256894_.m_7804_(id)) return; SoundEvent se = BuiltInRegistries.f_256894_.m_7745_(id); level.m_6263_(null, a.center.f_82479_, a.center.f_82480_, a.center.f_82481_, se, SoundSource.PLAYERS, 1.4F, 0.9F); }

    // Spawns the portal outline every other tick; shape and animation come from the portal config.
    private static void sendPortalVisual(ServerLevel level, AreaPortal a, double progress, boolean channeling, long now) { if ((now & 1L) != 0L) return; ResourceLocation id = ResourceLocation.m_135820_(a.particle); if (id == null || !BuiltInRegistries.f_257034_.m_7804_(id)) return; ParticleType<?> pt = BuiltInRegistries.f_257034_.m_7745_(id); if (!(pt instanceof SimpleParticleType particle)) return; double t = Math.max(0, Math.min(1, progress)); double size = a.startSize, height = a.startHeight; switch (a.animation) { case "EXPAND" -> size = lerp(a.startSize, a.endSize, t); case "CONTRACT" -> size = lerp(a.startSize, a.endSize, t); case "RISE" -> height = lerp(a.startHeight, a.endHeight, t); case "FALL" -> height = lerp(a.startHeight, a.endHeight, t); case "PULSE" -> { double q = (Math.sin(now * 0.35) + 1.0) * 0.5; size = lerp(a.startSize, a.endSize, q); } case "CONTRACT_RISE" -> { size = lerp(a.startSize, a.endSize, t); height = lerp(a.startHeight, a.endHeight, t); } } int count = (int) Math.max(4, Math.min(300, a.density * (channeling ? 0.25 + 0.75 * t : 1.0))); RandomSource r = level.f_46441_; for (int i = 0; i < count; i++) { double px = a.center.f_82479_, pz = a.center.f_82481_, py = a.center.f_82480_ + height; double u = r.m_188500_(), v = r.m_188500_(); switch (a.shape) { case "SQUARE" -> { double edge = r.m_188500_() * 4.0; double d = (u * 2.0 - 1.0) * size; if (edge < 1) { px += d; pz -= size; } else if (edge < 2) { px += size; pz += d; } else if (edge < 3) { px += d; pz += size; } else { px -= size; pz += d; } } case "CYLINDER" -> { double ang = u * Math.PI * 2.0; px += Math.cos(ang) * size; pz += Math.sin(ang) * size; py = a.center.f_82480_ + lerp(a.startHeight, a.endHeight, v); } case "SPHERE" -> { double ang = u * Math.PI * 2.0; double phi = Math.acos(2.0 * v - 1.0); px += size * Math.sin(phi) * Math.cos(ang); py += size * Math.cos(phi); pz += size * Math.sin(phi) * Math.sin(ang); } case "RANDOM_AREA" -> { px += (u * 2.0 - 1.0) * size; pz += (v * 2.0 - 1.0) * size; } default -> { double ang = u * Math.PI * 2.0; px += Math.cos(ang) * size; pz += Math.sin(ang) * size; } } level.m_8767_(particle, px, py, pz, 1, 0, 0, 0, a.particleSpeed); } }

    /**
     * Linear blend from a to b: sizes 2 and 6 at t 0.25 give 3. The visual code feeds it progress
     * for EXPAND, CONTRACT, RISE, FALL and CONTRACT_RISE, and a sine wave mapped to 0..1 for
     * PULSE. Its particle count is density times 0.25 to 1 while channeling, so density 90 starts
     * at 22, with a floor of 4 and a cap of 300.
     */
    private static double lerp(double a, double b, double t) { return a + (b - a) * t; }
    /**
     * Strips an optional leading # and parses hex into an RGB text color, so #FF8800 gives
     * 0xFF8800; any parse failure, null included, returns the plain uncolored title.
     */
    private static Component coloredBossTitle(String text, String hex){ try { String h=hex==null?"":hex.trim(); if(h.startsWith("#")) h=h.substring(1); int rgb=Integer.parseInt(h,16)&0xFFFFFF; return Component.m_237113_(text).m_6270_(Style.f_131099_.m_131148_(TextColor.m_131266_(rgb))); } catch(Exception e){ return Component.m_237113_(text); } }
    /**
     * Matches the enum constant name exactly, such as RED; anything else, null included, falls
     * back to PURPLE.
     */
    private static BossEvent.BossBarColor parseBossColor(String s){ try { return BossEvent.BossBarColor.valueOf(s); } catch(Exception e){ return BossEvent.BossBarColor.PURPLE; } }
    /**
     * Level 1 gives amplifier 0; unknown ids or ticks of 0 or less apply nothing, and tick counts
     * past int range are capped.
     */
    private static void applyConfiguredEffect(LivingEntity target, String effectId, int level, long ticks){ ResourceLocation id=ResourceLocation.m_135820_(effectId); if(id==null || !BuiltInRegistries.f_256974_.m_7804_(id) || ticks<=0) return; MobEffect fx=BuiltInRegistries.f_256974_.m_7745_(id); target.m_7292_(new MobEffectInstance(fx,(int)Math.min(Integer.MAX_VALUE,ticks),Math.max(0,level-1),false,true,true)); }
    /**
     * Plays a registered sound by id at a point; blank or unknown ids are ignored.
     */
    private static void playSoundId(ServerLevel level,String soundId,double x,double y,double z,float volume,float pitch){ if(soundId==null || soundId.isBlank()) return; ResourceLocation id=ResourceLocation.m_135820_(soundId); if(id==null || !BuiltInRegistries.f_256894_.m_7804_(id)) return; level.m_6263_(null,x,y,z,BuiltInRegistries.f_256894_.m_7745_(id),SoundSource.PLAYERS,volume,pitch); }
    /**
     * Spawns count particles in one call spread by sx, sy, sz; only SimpleParticleType ids are
     * used, others are ignored, as are blank ids and counts of 0 or less.
     */
    private static void spawnBurst(ServerLevel level,String particleId,double x,double y,double z,int count,double sx,double sy,double sz,double speed){ if(particleId==null || particleId.isBlank() || count<=0) return; ResourceLocation id=ResourceLocation.m_135820_(particleId); if(id==null || !BuiltInRegistries.f_257034_.m_7804_(id)) return; ParticleType<?> pt=BuiltInRegistries.f_257034_.m_7745_(id); if(pt instanceof SimpleParticleType p) level.m_8767_(p,x,y,z,count,sx,sy,sz,speed); }
    /**
     * Requires m_6084_ to be true; PLAYERS accepts any Player, MOBS any living non-player, and ALL
     * any entity, non-living ones included.
     */
    private static boolean eligible(Entity e, String entities) { return e.m_6084_() && ("ALL".equals(entities) || "PLAYERS".equals(entities) && e instanceof Player || "MOBS".equals(entities) && e instanceof LivingEntity && !(e instanceof Player)); }
    /**
     * Durability damages a damageable stack by that amount, passing the slot to the break
     * callback; Consume shrinks the stack by at most its count unless the player's f_35937_
     * ability flag is set, so Consume 3 on a stack of 2 removes 2.
     */
    private static void payCost(ServerPlayer p, ItemStack stack, EquipmentSlot slot, CompoundTag a) { int d = a.m_128451_("Durability"); if (d > 0 && stack.m_41763_()) stack.m_41622_(d, p, x -> x.m_21166_(slot)); int c = a.m_128451_("Consume"); if (c > 0 && !p.m_150110_().f_35937_) stack.m_41774_(Math.min(c, stack.m_41613_())); p.m_150109_().m_6596_(); p.f_36096_.m_38946_(); }

    /**
     * Portal state: values fixed at start are final, while confirmed, openedAt and ends change
     * when channeling turns into the countdown; ends is only set once confirmed.
     */
    private static final class AreaPortal { final UUID owner; final String actionId; final String dimension; final Vec3 center; final double x,y,z,size; final String entities,title,bossTitle; final String particle,shape,animation,sound; final String preEffectId,postEffectId,teleportParticle,arrivalParticle,teleportSound,arrivalSound; final double density,particleSpeed,startSize,endSize,startHeight,endHeight; final int preEffectLevel,postEffectLevel,teleportParticleCount,arrivalParticleCount; final long started,channelEnds,portalTicks,nauseaTicks,preBeforeTicks,preEffectDurationTicks,postEffectDurationTicks; final ServerBossEvent bar; boolean confirmed; long openedAt,ends;
    AreaPortal(UUID owner,String actionId,String dimension,Vec3 center,double x,double y,double z,double size,String entities,String title,String bossTitle,String particle,String shape,String animation,String sound,double density,double particleSpeed,double startSize,double endSize,double startHeight,double endHeight,long started,long channelEnds,long portalTicks,long nauseaTicks,String preEffectId,int preEffectLevel,long preBeforeTicks,long preEffectDurationTicks,String postEffectId,int postEffectLevel,long postEffectDurationTicks,String teleportParticle,int teleportParticleCount,String arrivalParticle,int arrivalParticleCount,String teleportSound,String arrivalSound,ServerBossEvent bar,boolean confirmed){this.owner=owner;this.actionId=actionId;this.dimension=dimension;this.center=center;this.x=x;this.y=y;this.z=z;this.size=size;this.entities=entities;this.title=title;this.bossTitle=bossTitle;this.particle=particle;this.shape=shape;this.animation=animation;this.sound=sound;this.density=density;this.particleSpeed=particleSpeed;this.startSize=startSize;this.endSize=endSize;this.startHeight=startHeight;this.endHeight=endHeight;this.started=started;this.channelEnds=channelEnds;this.portalTicks=portalTicks;this.nauseaTicks=nauseaTicks;this.preEffectId=preEffectId;this.preEffectLevel=preEffectLevel;this.preBeforeTicks=preBeforeTicks;this.preEffectDurationTicks=preEffectDurationTicks;this.postEffectId=postEffectId;this.postEffectLevel=postEffectLevel;this.postEffectDurationTicks=postEffectDurationTicks;this.teleportParticle=teleportParticle;this.teleportParticleCount=teleportParticleCount;this.arrivalParticle=arrivalParticle;this.arrivalParticleCount=arrivalParticleCount;this.teleportSound=teleportSound;this.arrivalSound=arrivalSound;this.bar=bar;this.confirmed=confirmed;} }
    /**
     * hand must remain the used hand; startedAt is the level time of the click; fired holds action
     * ids already run in this hold.
     */
    private record ChargeState(InteractionHand hand, long startedAt, Set<String> fired) {}
    /**
     * at is the level time in ticks at or after which the command runs.
     */
    private record ScheduledCommand(UUID player, long at, String command) {}
}
