// Stand-in for Minecraft's ExplosionDamageCalculator: the game is not available here.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {
}
