// Stand-in for Minecraft's FastColor (packed ARGB helpers): the game is not available here.
package net.minecraft.util;

public final class FastColor {
	public static final class ARGB32 {
		/** Each channel moved delta of the way from one colour to the other. */
		public static int lerp(float delta, int from, int to) {
			int color = 0;
			for (int shift = 0; shift < 32; shift += 8) color |= (int) Mth.lerp(delta, from >>> shift & 0xFF, to >>> shift & 0xFF) << shift;
			return color;
		}
	}
}
