// Stand-in for net.minecraft.SharedConstants (Minecraft 1.20.1).
package net.minecraft;

public final class SharedConstants {
	private SharedConstants() {
	}

	public static boolean m_136188_(char c) { return c != 167 && c >= ' ' && c != 127; }
	/** The text less each character that m_136188_ refuses. */
	public static String m_136190_(String text) {
		StringBuilder kept = new StringBuilder();
		for (char c : text.toCharArray()) if (m_136188_(c)) kept.append(c);
		return kept.toString();
	}
}
