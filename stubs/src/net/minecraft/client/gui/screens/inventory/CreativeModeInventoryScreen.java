// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative inventory, as a plain panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class CreativeModeInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	public CreativeModeInventoryScreen(Player player) {
		super(Component.empty());
		imageWidth = 195;
		imageHeight = 136;
	}
}
