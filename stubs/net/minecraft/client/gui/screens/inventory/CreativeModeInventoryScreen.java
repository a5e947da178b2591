// Stand-in for net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen (Minecraft 1.20.1): its menu holds the player's inventory slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;

public class CreativeModeInventoryScreen extends Screen {
	private static CreativeModeTab f_98507_ = CreativeModeTabs.m_257388_().get(0);
	private final AbstractContainerMenu menu;

	public CreativeModeInventoryScreen(Player player) {
		super(Component.m_237119_());
		this.menu = player.f_36095_;
	}

	public AbstractContainerMenu m_6262_() { return menu; }
	/**
	 * Public here, while Minecraft's selectTab is private and also refills the shown items.
	 */
	public void selectTab(CreativeModeTab tab) { f_98507_ = tab; }
}
