// Stand-in for Minecraft's Button: a clickable box with a label that runs its OnPress.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Button implements Renderable, GuiEventListener {
	private final Builder b;

	protected Button(Builder b) { this.b = b; }

	public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

	public boolean isMouseOver(double x, double y) { return x >= b.x && y >= b.y && x < b.x + b.w && y < b.y + b.h; }

	@Override
	public boolean mouseClicked(double x, double y, int button) {
		// Unlike the game's buttons, this ignores active and visible state and plays no click
		// sound before onPress runs.
		if (button != 0 || !isMouseOver(x, y)) return false;
		b.onPress.onPress(this);
		return true;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		var font = Minecraft.getInstance().font;
		boolean hover = isMouseOver(mouseX, mouseY);
		g.fill(b.x, b.y, b.x + b.w, b.y + b.h, 0xFF6F6F6F);
		g.renderOutline(b.x, b.y, b.w, b.h, hover ? 0xFFFFFFFF : 0xFF000000);
		g.drawString(font, b.message, b.x + (b.w - font.width(b.message)) / 2, b.y + (b.h - 8) / 2, 0xFFFFFFFF, true);
		if (hover && b.tooltip != null) g.renderComponentTooltip(font, List.of(b.tooltip.message()), mouseX, mouseY);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private Tooltip tooltip;
		private int x, y, w, h;

		Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int w, int h) {
			this.x = x;
			this.y = y;
			this.w = w;
			this.h = h;
			return this;
		}

		public Builder tooltip(Tooltip tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public Button build() { return new Button(this); }
	}
}
