// Stand-in for Minecraft's Button: a clickable box with a label that runs its OnPress.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Button implements Renderable, GuiEventListener {
	private final Component message;
	private final OnPress onPress;
	private final Tooltip tooltip;
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	public boolean active = true;
	public boolean visible = true;

	protected Button(Builder builder) {
		message = builder.message;
		onPress = builder.onPress;
		tooltip = builder.tooltip;
		x = builder.x;
		y = builder.y;
		width = builder.width;
		height = builder.height;
	}

	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

	public int getX() { return x; }

	public int getY() { return y; }

	public Component getMessage() { return message; }

	public boolean isMouseOver(double mouseX, double mouseY) {
		return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public void onPress() { onPress.onPress(this); }

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (!active || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
		onPress();
		return true;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		if (!visible) return;
		boolean hover = isMouseOver(mouseX, mouseY);
		graphics.fill(x, y, x + width, y + height, active ? 0xFF6F6F6F : 0xFF333333);
		graphics.renderOutline(x, y, width, height, hover && active ? 0xFFFFFFFF : 0xFF000000);
		var font = Minecraft.getInstance().font;
		graphics.drawString(font, message, x + (width - font.width(message)) / 2, y + (height - 8) / 2, active ? 0xFFFFFFFF : 0xFFA0A0A0, true);
		if (hover && tooltip != null) graphics.renderTooltip(font, tooltip.message(), mouseX, mouseY);
	}

	@FunctionalInterface
	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private Tooltip tooltip;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder tooltip(Tooltip tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public Button build() { return new Button(this); }
	}
}
