// Stand-in for Minecraft's Style (text colour and italics): the game is not available here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
	public static final Style EMPTY = new Style(null, null);

	private final Integer color;
	private final Boolean italic;

	private Style(Integer color, Boolean italic) {
		this.color = color;
		this.italic = italic;
	}

	public Integer getColor() { return color; }

	public Style withColor(ChatFormatting formatting) { return withColor(formatting.getColor()); }

	public Style withColor(int rgb) { return new Style(rgb, italic); }

	public Style withItalic(Boolean italic) { return new Style(color, italic); }

	/** This style with the unset parts taken from parent. */
	public Style applyTo(Style parent) {
		return new Style(color != null ? color : parent.color, italic != null ? italic : parent.italic);
	}
}
