// Stand-in for Minecraft's AbstractContainerMenu: the game is not available here.
package net.minecraft.world.inventory;

/** The server side of an open container screen; no menus are opened here. */
public abstract class AbstractContainerMenu {
}
