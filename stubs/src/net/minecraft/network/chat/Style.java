// Stand-in for Minecraft's Style (text colour; italics are not drawn here): the game is not available here.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
	public static final Style EMPTY = new Style(null);

	private final Integer color;

	private Style(Integer color) { this.color = color; }

	public Integer getColor() { return color; }

	public Style withColor(ChatFormatting formatting) { return withColor(formatting.getColor()); }

	public Style withColor(int rgb) { return new Style(rgb); }

	public Style withItalic(Boolean italic) { return this; }

	/** This style, or parent's colour when this one has none. */
	public Style applyTo(Style parent) { return color != null ? this : parent; }
}
