// Stand-in for Minecraft's FormattedCharSequence (styled text, character by character): the game is not available here.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
	/** Feeds every character to the sink; false if the sink stopped. */
	boolean accept(FormattedCharSink sink);
}
