// Stand-in for Minecraft's DamageType: the game is not available here.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its death-message id. */
public record DamageType(String msgId) {
}
