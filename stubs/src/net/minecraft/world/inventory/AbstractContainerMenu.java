// Stand-in for Minecraft's AbstractContainerMenu: the game is not available here.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
