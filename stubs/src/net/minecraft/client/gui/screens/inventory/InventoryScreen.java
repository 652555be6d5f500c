// Stand-in for Minecraft's InventoryScreen: the survival inventory, as a plain panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class InventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> {
	public InventoryScreen(Player player) { super(Component.translatable("container.crafting")); }
}
