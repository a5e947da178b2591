// Stand-in for net.minecraftforge.event.entity.player.PlayerInteractEvent (Forge 47): right click with an item.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
	private final InteractionHand hand;
	private InteractionResult cancellationResult = InteractionResult.PASS;

	protected PlayerInteractEvent(Player player, InteractionHand hand) {
		super(player);
		this.hand = hand;
	}

	public InteractionHand getHand() { return hand; }
	public ItemStack getItemStack() { return getEntity().m_21120_(hand); }
	public Level getLevel() { return getEntity().m_9236_(); }
	/**
	 * Only stored here; in Forge it becomes the click's result when the event is canceled.
	 */
	public void setCancellationResult(InteractionResult result) { cancellationResult = result; }

	public static class RightClickItem extends PlayerInteractEvent {
		public RightClickItem(Player player, InteractionHand hand) { super(player, hand); }
	}
}
