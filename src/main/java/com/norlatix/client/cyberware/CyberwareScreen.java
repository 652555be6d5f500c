package com.norlatix.client.cyberware;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The cyberware menu. It lays out a fixed design canvas, scaled down to fit small windows and
 * centred, and hosts the {@link CustomizePage} on it. Closing returns to the parent screen.
 */
public class CyberwareScreen extends Screen {
	/** ARGB background of the 3D preview frame. */
	static final int VIEW_BACKGROUND = 0xf0101014;
	/** Design canvas size. */
	private static final int W = 432;
	private static final int H = 240;

	final Screen parent;
	final PonderUi ui = new PonderUi();
	final CustomizePage page = new CustomizePage(this, ui);
	/** Design px to GUI px. */
	float scale = 1f;
	private float left;
	private float top;

	public CyberwareScreen(Screen parent) {
		super(Component.translatable("screen.norlatix.cyberware"));
		this.parent = parent;
	}

	@Override
	protected void init() {
		// Never scaled up; scaled down until the whole canvas fits, then centred.
		scale = Math.min(1f, Math.min(width / (float) W, height / (float) H));
		left = (width - W * scale) / 2f;
		top = (height - H * scale) / 2f;
		page.init();
		ui.restart();
		page.restart();
	}

	@Override
	public void tick() {
		ui.tick();
	}

	@Override
	public void onClose() {
		minecraft.setScreen(parent);
	}

	/** Design x to GUI x. */
	float sx(float x) {
		return left + x * scale;
	}

	/** Design y to GUI y. */
	float sy(float y) {
		return top + y * scale;
	}

	private double mx(double x) {
		return (x - left) / scale;
	}

	private double my(double y) {
		return (y - top) / scale;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		super.render(g, mouseX, mouseY, partialTick);
		ui.frame(partialTick);
		ui.rise(g);
		g.pose().pushPose();
		g.pose().translate(left, top, 0f);
		g.pose().scale(scale, scale, 1f);
		title(g, title, W / 2, 8, true);
		var tooltip = page.draw(g, mx(mouseX), my(mouseY));
		g.pose().popPose();
		g.pose().popPose();
		// The preview works in GUI coordinates with its own scissor, over the frame drawn above.
		page.renderPreview(g, ui.rise());
		if (tooltip != null) g.renderComponentTooltip(font, tooltip, mouseX, mouseY);
	}

	/** A section heading on a dark streak; {@code centered} makes x the middle of the text. */
	void title(GuiGraphics g, Component text, int x, int y, boolean centered) {
		if (centered) x -= font.width(text) / 2;
		ui.streak(g, 0f, x - 6, y + 4, 12, font.width(text) + 30);
		ui.text(g, font, text, x, y, PonderUi.TEXT);
	}

	/** A 12-px high text button; its click area is 2 px larger on each side. */
	void textButton(GuiGraphics g, String key, Component label, int x, int y, double mx, double my,
			boolean selected, boolean disabled) {
		int w = textButtonWidth(font, label);
		boolean hover = !disabled && inside(mx, my, x - 2, y - 2, x + w + 2, y + 14);
		ui.box(g, x, y, w, 12, selected ? PonderUi.FRAME_HIGHLIGHT : ui.edge(key, hover, false, !disabled),
				PonderUi.BACKGROUND, 0);
		ui.text(g, font, label, x + 4, y + 2, selected || hover ? 0xffffffff : PonderUi.TEXT);
	}

	static int textButtonWidth(Font font, Component label) {
		return font.width(label) + 8;
	}

	static boolean inside(double mx, double my, int x0, int y0, int x1, int y1) {
		return mx >= x0 && mx < x1 && my >= y0 && my < y1;
	}

	@Override
	public boolean mouseClicked(double x, double y, int button) {
		if (button == 0 && page.click(x, y, mx(x), my(y))) return true;
		return super.mouseClicked(x, y, button);
	}

	@Override
	public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
		if (button == 0 && page.drag(x, y, mx(x))) return true;
		return super.mouseDragged(x, y, button, dx, dy);
	}

	@Override
	public boolean mouseReleased(double x, double y, int button) {
		// Always released, so a rotation ends even when the page reports nothing handled.
		if (button == 0 && page.release(mx(x))) return true;
		return super.mouseReleased(x, y, button);
	}

	@Override
	public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
		return page.scroll(mx(x), my(y), scrollY) || super.mouseScrolled(x, y, scrollX, scrollY);
	}
}
