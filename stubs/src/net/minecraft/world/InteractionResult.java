// Stand-in for Minecraft's InteractionResult: the game is not available here.
package net.minecraft.world;

/** The outcome of a use or interaction. */
public enum InteractionResult {
	SUCCESS, CONSUME, PASS, FAIL;

	public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
