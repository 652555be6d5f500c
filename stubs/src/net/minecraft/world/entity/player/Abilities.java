// Stand-in for Minecraft's Abilities: the game is not available here.
package net.minecraft.world.entity.player;

/** A player's game-mode abilities. */
public class Abilities {
	public boolean invulnerable, instabuild;
}
