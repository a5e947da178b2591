// Stand-in for net.minecraftforge.fml.util.ObfuscationReflectionHelper (Forge 47).
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;

public final class ObfuscationReflectionHelper {
	private ObfuscationReflectionHelper() {
	}

	public static Field findField(Class<?> type, String name) {
		try {
			// Uses the name unmapped; Forge remaps it first.
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) { throw new IllegalStateException("Unable to locate field " + name + " on " + type.getName(), e); }
	}
}
