// Stand-in for Minecraft's Mth (math helpers): the game is not available here.
package net.minecraft.util;

public final class Mth {
	public static final float RAD_TO_DEG = 180.0F / (float) Math.PI;

	public static double atan2(double y, double x) { return Math.atan2(y, x); }

	public static float sqrt(float value) { return (float) Math.sqrt(value); }

	/**
	 * The game takes sine from a lookup table, so the exact Math.sin here gives slightly different
	 * values.
	 */
	public static float sin(float value) { return (float) Math.sin(value); }

	public static int clamp(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

	public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

	public static int ceil(float value) { return (int) Math.ceil(value); }

	public static double square(double value) { return value * value; }

	public static float lerp(float delta, float start, float end) { return start + delta * (end - start); }
}
