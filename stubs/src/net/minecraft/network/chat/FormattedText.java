// Stand-in for Minecraft's FormattedText (text that can be measured and drawn): the game is not available here.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString();
}
