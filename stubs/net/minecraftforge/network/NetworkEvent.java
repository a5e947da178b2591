// Stand-in for net.minecraftforge.network.NetworkEvent (Forge 47): the context a message handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import com.mojang.logging.LogUtils;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
	public static class Context {
		private final ServerPlayer sender;

		public Context(ServerPlayer sender) { this.sender = sender; }

		public ServerPlayer getSender() { return sender; }

		/** Runs the work at once on the receiving side; a failure ends in the returned future, as on the game's work queue. */
		public CompletableFuture<Void> enqueueWork(Runnable work) {
			try {
				work.run();
				return CompletableFuture.completedFuture(null);
			} catch (RuntimeException e) {
				LogUtils.getLogger().warn("Packet work failed", e);
				return CompletableFuture.failedFuture(e);
			}
		}

		/**
		 * Ignored here; Forge marks the packet handled.
		 */
		public void setPacketHandled(boolean handled) {}
	}
}
