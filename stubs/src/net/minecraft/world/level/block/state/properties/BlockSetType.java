// Stand-in for Minecraft's BlockSetType: the game is not available here.
package net.minecraft.world.level.block.state.properties;

/** The material set of doors, trapdoors and buttons: whether a hand opens them. */
public record BlockSetType(String name, boolean canOpenByHand) {
	public static final BlockSetType IRON = new BlockSetType("iron", false);
	public static final BlockSetType OAK = new BlockSetType("oak", true);
}
