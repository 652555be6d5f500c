// Stand-in for catnip's GuiGameElement: draws an item into the GUI at a position.
package net.createmod.catnip.gui.element;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;

public final class GuiGameElement {
	private GuiGameElement() {}

	public static GuiRenderBuilder of(ItemStack stack) { return new GuiRenderBuilder(stack); }

	public static final class GuiRenderBuilder {
		private final ItemStack stack;
		private float x;
		private float y;

		GuiRenderBuilder(ItemStack stack) { this.stack = stack; }

		public GuiRenderBuilder at(float x, float y, float z) {
			this.x = x;
			this.y = y;
			return this;
		}

		/**
		 * z is dropped, and x and y are rounded to whole pixels.
		 */
		public void render(GuiGraphics graphics) { graphics.renderItem(stack, Math.round(x), Math.round(y)); }
	}
}
