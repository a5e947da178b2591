// Stand-in for net.minecraft.world.item.enchantment.Enchantment (Minecraft 1.20.1): only its registry id matters here.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
