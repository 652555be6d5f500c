// Stand-in for Minecraft's ParticleTypes: the game is not available here.
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType(), EXPLOSION = new SimpleParticleType(), CRIT = new SimpleParticleType();
}
