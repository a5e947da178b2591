// Stand-in for net.minecraft.world.entity.LivingEntity (Minecraft 1.20.1): health, effects, attributes, equipment and item use.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity {
	private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
	private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	private float lastHurt;
	private int invulnerableTime;
	private ItemStack useItem = ItemStack.f_41583_;
	private int useItemRemaining;
	private InteractionHand usedHand = InteractionHand.MAIN_HAND;

	public LivingEntity(String name, Level level) {
		super(name, level);
		health = m_21233_();
	}

	/** Null for an attribute this kind of entity does not have: of the registry's, players lack only the follow range. */
	public AttributeInstance m_21051_(Attribute attribute) {
		return this instanceof Player && attribute.m_22087_().endsWith(".follow_range") ? null : attributes.computeIfAbsent(attribute, AttributeInstance::new);
	}
	public Map<Attribute, AttributeInstance> attributes() { return attributes; }
	public float m_21233_() { return (float) m_21051_(BuiltInRegistries.f_256951_.m_7745_(new ResourceLocation("generic.max_health"))).m_22135_(); }
	public float m_21223_() { return health; }
	public void m_21153_(float value) { health = Math.max(0, Math.min(value, m_21233_())); }
	public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
	@Override
	public boolean m_6084_() { return super.m_6084_() && health > 0; }

	/** Within ten ticks of a hit only the part above the last hit's damage lands, and that hit counts as the last only once its hurt
	 * event has run, as in the game; Forge's hooks: LivingHurtEvent may change or cancel it, LivingDeathEvent may cancel the death. */
	public boolean m_6469_(DamageSource source, float amount) {
		// Posts no LivingAttackEvent, unlike Forge's hurt, which can cancel the hit before this
		// point.
		if (!m_6084_()) return false;
		float dealt = amount;
		if (invulnerableTime > 10) {
			if (amount <= lastHurt) return false;
			dealt = amount - lastHurt;
		} else {
			invulnerableTime = 20;
			lastHurt = amount;
		}
		LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
		boolean canceled = MinecraftForge.EVENT_BUS.post(hurt);
		lastHurt = amount;
		if (canceled || hurt.getAmount() <= 0) return false;
		// The hurt event's amount comes straight off health, while the game's actuallyHurt first
		// takes off armor, protection and absorption.
		m_21153_(health - hurt.getAmount());
		if (health <= 0 && MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) health = Math.max(health, 1);
		return true;
	}

	public boolean m_7292_(MobEffectInstance effect) {
		MobEffectInstance old = effects.get(effect.m_19544_());
		if (old == null || effect.m_19564_() > old.m_19564_() || effect.m_19564_() == old.m_19564_() && effect.m_19557_() > old.m_19557_()) {
			effects.put(effect.m_19544_(), effect);
		}
		// Always true, while the game returns false when the new effect does not replace the old
		// one.
		return true;
	}

	public boolean m_147207_(MobEffectInstance effect, Entity source) { return m_7292_(effect); }
	public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
	public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
	public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
	public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

	public void m_21166_(EquipmentSlot slot) {
	}

	public void m_6672_(InteractionHand hand) {
		ItemStack stack = m_21120_(hand);
		if (stack.m_41619_() || m_6117_() || stack.m_41779_() <= 0) return;
		useItem = stack;
		useItemRemaining = stack.m_41779_();
		usedHand = hand;
	}

	public boolean m_6117_() { return !useItem.m_41619_(); }
	public InteractionHand m_7655_() { return usedHand; }
	public int m_21212_() { return useItemRemaining; }

	public void m_5810_() {
		useItem = ItemStack.f_41583_;
		useItemRemaining = 0;
	}

	/** Letting go of the use key. */
	public void m_21253_() { m_5810_(); }
	@Override
	public void tick() {
		super.tick();
		if (invulnerableTime > 0) invulnerableTime--;
		// At zero, use just stops here, while the game calls completeUsingItem so that the item's
		// finishUsingItem runs.
		if (m_6117_() && (m_21120_(usedHand) != useItem || --useItemRemaining <= 0)) m_5810_();
		// Effects only count down here and never apply their per-tick effects.
		effects.values().removeIf(e -> !e.tick());
	}
}
