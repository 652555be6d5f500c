// Stand-in for Minecraft's DoubleBlockHalf: the game is not available here.
package net.minecraft.world.level.block.state.properties;

/** The half of a two-block-tall block (a door). */
public enum DoubleBlockHalf {
	LOWER, UPPER
}
