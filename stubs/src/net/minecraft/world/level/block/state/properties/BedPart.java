// Stand-in for Minecraft's BedPart: the game is not available here.
package net.minecraft.world.level.block.state.properties;

/** The half of a bed a block is. */
public enum BedPart {
	HEAD, FOOT
}
