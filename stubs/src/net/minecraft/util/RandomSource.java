// Stand-in for Minecraft's RandomSource (a seedable random): the game is not available here.
package net.minecraft.util;

import java.util.Random;

/**
 * Lacks nextLong, nextGaussian, setSeed and fork, which Minecraft's RandomSource has.
 */
public interface RandomSource {
	float nextFloat();

	double nextDouble();

	int nextInt(int bound);

	boolean nextBoolean();

	static RandomSource create() { return create(new Random().nextLong()); }

	static RandomSource create(long seed) {
		Random random = new Random(seed);
		return new RandomSource() {
			@Override public float nextFloat() { return random.nextFloat(); }

			@Override public double nextDouble() { return random.nextDouble(); }

			@Override public int nextInt(int bound) { return random.nextInt(bound); }

			@Override public boolean nextBoolean() { return random.nextBoolean(); }
		};
	}
}
