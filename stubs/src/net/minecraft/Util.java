// Stand-in for Minecraft's Util (the game clock): the game is not available here.
package net.minecraft;

import java.util.function.LongSupplier;

public final class Util {
	/** Nanosecond clock behind getMillis; tests may replace it. */
	public static LongSupplier timeSource = System::nanoTime;

	public static long getMillis() { return timeSource.getAsLong() / 1_000_000L; }
}
