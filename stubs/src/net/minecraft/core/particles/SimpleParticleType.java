// Stand-in for Minecraft's SimpleParticleType (a particle without options): the game is not available here.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
}
