// Stand-in for net.minecraftforge.fml.DistExecutor (Forge 47): this one process is the client.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
	private DistExecutor() {
	}

	/**
	 * Always treats this process as the client; Forge checks the real side.
	 */
	public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (dist == Dist.CLIENT) toRun.get().run(); }
}
