// Stand-in for Create's RemovedGuiUtils: draws a tooltip box with its lines.
package com.simibubi.create.foundation.gui;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class RemovedGuiUtils {
	private RemovedGuiUtils() {}

	public static void drawHoveringText(GuiGraphics graphics, List<Component> lines, int x, int y, int screenWidth,
			int screenHeight, int maxWidth, int background, int borderTop, int borderBottom, Font font) {
		// Screen size and maxWidth are ignored: no wrapping or on-screen repositioning.
		graphics.tooltip(font, lines, x, y, background, borderTop, borderBottom);
	}
}
