// Stand-in for net.minecraft.SharedConstants (Minecraft 1.20.1).
package net.minecraft;

public final class SharedConstants {
	private SharedConstants() {
	}

	public static boolean m_136188_(char c) { return c != 167 && c >= ' ' && c != 127; }
}
