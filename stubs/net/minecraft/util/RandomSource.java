// Stand-in for net.minecraft.util.RandomSource (Minecraft 1.20.1).
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
	private final Random random = new Random();
	public double m_188500_() { return random.nextDouble(); }
}
