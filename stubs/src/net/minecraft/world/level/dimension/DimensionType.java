// Stand-in for Minecraft's DimensionType: the game is not available here.
package net.minecraft.world.level.dimension;

/** The rules of a dimension that the mod reads. */
public record DimensionType(boolean bedWorks) {
	public static final DimensionType OVERWORLD = new DimensionType(true);
}
