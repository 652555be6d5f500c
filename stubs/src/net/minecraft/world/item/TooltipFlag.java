// Stand-in for Minecraft's TooltipFlag: the game is not available here.
package net.minecraft.world.item;

/** Whether tooltips show advanced details. */
public interface TooltipFlag {
	TooltipFlag NORMAL = () -> false;

	boolean isAdvanced();
}
