// Stand-in for Minecraft's AbstractContainerScreen: a screen with a centred container panel.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected int leftPos;
	protected int topPos;

	protected AbstractContainerScreen(Component title) { super(title); }

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	public int getGuiLeft() { return leftPos; }

	public int getGuiTop() { return topPos; }

	public int getXSize() { return imageWidth; }

	public int getYSize() { return imageHeight; }

	@Override
	public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.renderBackground(graphics, mouseX, mouseY, partialTick);
		// A flat grey panel stands in for the texture that the game's subclasses draw in renderBg.
		graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xFFC6C6C6);
		graphics.renderOutline(leftPos, topPos, imageWidth, imageHeight, 0xFF000000);
		graphics.drawString(font, title, leftPos + 8, topPos + 6, 0xFF404040, false);
	}
}
