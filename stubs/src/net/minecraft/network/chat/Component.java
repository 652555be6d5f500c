// Stand-in for Minecraft's Component (chat text: literal or translated, with style and siblings): the game is not available here.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

	static MutableComponent empty() { return literal(""); }

	/** The text in the current language (en_us), arguments filled in, siblings appended. */
	@Override String getString();

	MutableComponent copy();

	FormattedCharSequence getVisualOrderText();
}
