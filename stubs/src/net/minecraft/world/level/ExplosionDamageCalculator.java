// Stand-in for Minecraft's ExplosionDamageCalculator: the game is not available here.
package net.minecraft.world.level;

/** Custom explosion rules; the mod passes none. */
public class ExplosionDamageCalculator {
}
