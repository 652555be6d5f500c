// Stand-in for Minecraft's ExplosionDamageCalculator.
package net.minecraft.world.level;

public class ExplosionDamageCalculator {}
