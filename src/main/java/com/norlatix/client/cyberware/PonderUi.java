package com.norlatix.client.cyberware;

import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FastColor;

/**
 * Ponder-style drawing helpers with their own animation state: an open animation (fade in and
 * rise), per-key hover and press highlights, and a short brighten pulse for selected edges. All
 * colours are ARGB, and every colour drawn goes through {@link #alpha}.
 */
public class PonderUi {
	public static final int FRAME = 0x40ffeedd;
	public static final int FRAME_HIGHLIGHT = 0xf0ffeedd;
	public static final int DISABLED = 0x80909090;
	public static final int FAIL = 0xccf78888;
	public static final int BACKGROUND = 0xdd000000;
	public static final int FLAT = 0xff000000;
	public static final int TEXT = 0xffeeeeee;
	public static final int DARKER = 0xffa3a3a3;
	public static final int FAINT = 0xff808080;

	/** Ticks the open animation takes, and how far (GUI px) the content rises while it runs. */
	private static final float OPEN_TICKS = 6f;
	private static final float RISE = 8f;

	private int ticks;
	private float partial;
	private float flash;
	/** Per key: {shown amount, amount last tick, target amount, press flash}. */
	private final Map<String, float[]> keys = new HashMap<>();

	public void tick() {
		ticks++;
		flash = Math.max(0f, flash - 0.2f);
		for (float[] key : keys.values()) {
			key[1] = key[0];
			key[0] += (key[2] - key[0]) * 0.5f;
			key[3] = Math.max(0f, key[3] - 0.25f);
		}
	}

	/** Replays the open animation. */
	public void restart() {
		ticks = 0;
		partial = 0f;
	}

	/** A short pulse on selected edges, fading over about five ticks. */
	public void brighten() {
		flash = 1f;
	}

	public void frame(float partialTick) {
		partial = partialTick;
	}

	/** Eased open progress, 0 when just opened and 1 once the animation is done. */
	private float open() {
		float t = Math.clamp((ticks + partial) / OPEN_TICKS, 0f, 1f);
		return 1f - (1f - t) * (1f - t) * (1f - t);
	}

	/** The current rise offset in GUI px. */
	public float rise() {
		return (1f - open()) * RISE;
	}

	/** Pushes a pose moved down by the rise offset; the caller pops it. */
	public void rise(GuiGraphics g) {
		g.pose().pushPose();
		g.pose().translate(0f, rise(), 0f);
	}

	/**
	 * Scales the alpha byte by the open fade. A visible colour never gets an alpha below 4,
	 * which text drawing would treat as opaque.
	 */
	public int alpha(int argb) {
		int a = argb >>> 24;
		if (a == 0) return argb;
		return Math.max(4, Math.round(a * open())) << 24 | argb & 0xffffff;
	}

	public void text(GuiGraphics g, Font font, String text, int x, int y, int color) {
		text(g, font, Component.literal(text), x, y, color);
	}

	public void text(GuiGraphics g, Font font, Component text, int x, int y, int color) {
		g.drawString(font, text, x, y, alpha(color), false);
	}

	public void centered(GuiGraphics g, Font font, Component text, int centerX, int y, int color) {
		text(g, font, text, centerX - font.width(text) / 2, y, color);
	}

	/** Fills the box grown by {@code pad} on each side and draws its 1-px border. */
	public void box(GuiGraphics g, int x, int y, int w, int h, int edge, int background, int pad) {
		g.fill(x - pad, y - pad, x + w + pad, y + h + pad, alpha(background));
		g.renderOutline(x - pad, y - pad, w + 2 * pad, h + 2 * pad, alpha(edge));
	}

	public void panel(GuiGraphics g, int x, int y, int w, int h) {
		box(g, x, y, w, h, FRAME, BACKGROUND, 3);
	}

	/**
	 * A dark band {@code breadth} px thick centred on y, starting at x and fading out to the right
	 * over {@code length}, turned by {@code angle} degrees around its start.
	 */
	public void streak(GuiGraphics g, float angle, int x, int y, int breadth, int length) {
		var pose = g.pose();
		pose.pushPose();
		pose.translate(x, y, 0f);
		if (angle != 0f) pose.mulPose(Axis.ZP.rotationDegrees(angle));
		int steps = 8;
		for (int i = 0; i < steps; i++) {
			int a = Math.round(0xa0 * (1f - i / (float) steps));
			g.fill(length * i / steps, -breadth / 2, length * (i + 1) / steps, breadth - breadth / 2,
					alpha(a << 24 | 0x101010));
		}
		pose.popPose();
	}

	public int edge(String key, boolean hover, boolean selected, boolean enabled) {
		return edge(key, hover, selected, enabled, FRAME, FRAME_HIGHLIGHT);
	}

	/**
	 * The edge colour of a keyed element: idle moves toward highlight as the element is hovered
	 * (half) or selected (full), and presses and the brighten pulse move it toward white.
	 */
	public int edge(String key, boolean hover, boolean selected, boolean enabled, int idle, int highlight) {
		if (!enabled) return DISABLED;
		float[] state = keys.computeIfAbsent(key, k -> new float[4]);
		state[2] = selected ? 1f : hover ? 0.5f : 0f;
		float amount = state[1] + (state[0] - state[1]) * partial;
		int color = FastColor.ARGB32.lerp(Math.clamp(amount, 0f, 1f), idle, highlight);
		float white = state[3] + (selected ? flash : 0f);
		return white > 0f ? FastColor.ARGB32.lerp(Math.min(1f, white), color, 0xffffffff) : color;
	}

	public void press(String key) {
		keys.computeIfAbsent(key, k -> new float[4])[3] = 1f;
	}

	/** The string as is when it fits in {@code maxW}, else cut and ended with an ellipsis. */
	public static String fit(Font font, String text, int maxW) {
		if (font.width(text) <= maxW) return text;
		return font.plainSubstrByWidth(text, maxW - font.width("…")) + "…";
	}
}
