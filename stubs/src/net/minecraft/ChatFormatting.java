// Stand-in for Minecraft's ChatFormatting (text colours): the game is not available here.
package net.minecraft;

public enum ChatFormatting {
	DARK_RED(0xAA0000), DARK_GRAY(0x555555), GRAY(0xAAAAAA), GREEN(0x55FF55), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF),
	WHITE(0xFFFFFF);

	private final int color;

	ChatFormatting(int color) { this.color = color; }

	public Integer getColor() { return color; }
}
