// Stand-in for net.minecraft.core.registries.BuiltInRegistries (Minecraft 1.20.1): a small set of vanilla ids in each registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * Only the ids listed below are registered, while Minecraft's registries hold every vanilla
 * effect, attribute, block, sound, particle and item.
 */
public final class BuiltInRegistries {
	public static final Registry<MobEffect> f_256974_ = new Registry<>();
	public static final Registry<Attribute> f_256951_ = new Registry<>();
	public static final Registry<Enchantment> f_256876_ = new Registry<>();
	public static final Registry<Block> f_256975_ = new Registry<>();
	public static final Registry<SoundEvent> f_256894_ = new Registry<>();
	public static final Registry<ParticleType<?>> f_257034_ = new Registry<>();
	public static final Registry<Item> f_257033_ = new Registry<>();

	static {
		for (String id : new String[] {"speed", "slowness", "haste", "strength", "instant_health", "jump_boost", "nausea", "regeneration",
				"resistance", "fire_resistance", "night_vision", "glowing", "levitation", "absorption"}) {
			f_256974_.register(id, new MobEffect("effect.minecraft." + id));
		}
		f_256951_.register("generic.max_health", new Attribute("generic.max_health", 20));
		f_256951_.register("generic.attack_damage", new Attribute("generic.attack_damage", 1));
		f_256951_.register("generic.attack_speed", new Attribute("generic.attack_speed", 4));
		f_256951_.register("generic.movement_speed", new Attribute("generic.movement_speed", 0.1));
		f_256951_.register("generic.armor", new Attribute("generic.armor", 0));
		f_256951_.register("generic.armor_toughness", new Attribute("generic.armor_toughness", 0));
		f_256951_.register("generic.knockback_resistance", new Attribute("generic.knockback_resistance", 0));
		f_256951_.register("generic.luck", new Attribute("generic.luck", 0));
		f_256951_.register("generic.follow_range", new Attribute("generic.follow_range", 32));
		for (String id : new String[] {"sharpness", "smite", "protection", "unbreaking", "efficiency", "mending", "fire_aspect", "looting", "power"}) {
			f_256876_.register(id, new Enchantment());
		}
		for (String id : new String[] {"stone", "dirt", "grass_block", "oak_log", "obsidian", "diamond_ore", "glass"}) { f_256975_.register(id, new Block()); }
		for (String id : new String[] {"block.portal.trigger", "entity.enderman.teleport", "block.amethyst_block.chime", "entity.player.levelup"}) {
			f_256894_.register(id, new SoundEvent(id));
		}
		for (String id : new String[] {"portal", "reverse_portal", "happy_villager", "flame", "end_rod", "heart"}) { f_257034_.register(id, new SimpleParticleType(id)); }
		f_257033_.register("stick", new Item(64, 0, "itemGroup.ingredients"));
		f_257033_.register("diamond", new Item(64, 0, "itemGroup.ingredients"));
		f_257033_.register("ender_pearl", new Item(16, 0, "itemGroup.tools"));
		f_257033_.register("apple", new Item(64, 0, "itemGroup.foodAndDrink").use(32, UseAnim.EAT));
		f_257033_.register("bow", new Item(1, 384, "itemGroup.combat").use(72000, UseAnim.BOW));
		f_257033_.register("diamond_sword", new Item(1, 1561, "itemGroup.combat").attack(7));
		f_257033_.register("netherite_sword", new Item(1, 2031, "itemGroup.combat").attack(8).fireResistant());
		f_257033_.register("enchanted_book", new Item(1, 0, "itemGroup.ingredients").rarity(Rarity.UNCOMMON));
		f_257033_.register("diamond_helmet", new Item(1, 363, "itemGroup.combat").equip(EquipmentSlot.HEAD));
		f_257033_.register("diamond_chestplate", new Item(1, 528, "itemGroup.combat").equip(EquipmentSlot.CHEST));
		f_257033_.register("diamond_leggings", new Item(1, 495, "itemGroup.combat").equip(EquipmentSlot.LEGS));
		f_257033_.register("diamond_boots", new Item(1, 429, "itemGroup.combat").equip(EquipmentSlot.FEET));
	}

	private BuiltInRegistries() {
	}
}
