// Stand-in for net.minecraft.util.Mth (Minecraft 1.20.1).
package net.minecraft.util;

public final class Mth {
	private Mth() {
	}

	public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }
}
