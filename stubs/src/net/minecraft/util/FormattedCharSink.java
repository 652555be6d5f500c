// Stand-in for Minecraft's FormattedCharSink (receives styled characters): the game is not available here.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
	boolean accept(int position, Style style, int codePoint);
}
