// Stand-in for Minecraft's FormattedCharSequence (styled text, character by character): the game is not available here.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
	boolean accept(FormattedCharSink sink);
}
