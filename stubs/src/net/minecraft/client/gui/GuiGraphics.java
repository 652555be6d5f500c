// Stand-in for Minecraft's GuiGraphics: paints the GUI into a BufferedImage with AWT, following the pose and the scissor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.*;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class GuiGraphics {
	private final Graphics2D g;
	private final int scale;
	private final int width;
	private final int height;
	private final PoseStack pose = new PoseStack();
	private final Deque<Rectangle> scissors = new ArrayDeque<>();
	private final float[] tint = {1.0F, 1.0F, 1.0F, 1.0F};
	/** Every string drawn, in order, for reading what a frame shows. */
	public final List<String> drawn = new ArrayList<>();

	public GuiGraphics(BufferedImage image, int scale) {
		this.g = image.createGraphics();
		this.scale = scale;
		this.width = image.getWidth() / scale;
		this.height = image.getHeight() / scale;
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	public int guiWidth() { return width; }

	public int guiHeight() { return height; }

	public PoseStack pose() { return pose; }

	private Graphics2D apply(int argb) {
		g.setTransform(AffineTransform.getScaleInstance(scale, scale));
		g.setClip(scissors.peek());
		Matrix4f m = pose.last().pose();
		// Only the flat 2D part of the pose is used and its depth is dropped, so later draws cover
		// earlier ones whatever their z, while the game orders GUI layers by z.
		g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
		g.setColor(new Color(Math.round((argb >> 16 & 255) * tint[0]), Math.round((argb >> 8 & 255) * tint[1]),
			Math.round((argb & 255) * tint[2]), Math.round((argb >>> 24) * tint[3])));
		return g;
	}

	public void fill(int x0, int y0, int x1, int y1, int argb) {
		apply(argb).fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
	}

	public void renderOutline(int x, int y, int width, int height, int argb) {
		fill(x, y, x + width, y + 1, argb);
		fill(x, y + height - 1, x + width, y + height, argb);
		fill(x, y + 1, x + 1, y + height - 1, argb);
		fill(x + width - 1, y + 1, x + width, y + height - 1, argb);
	}

	public int drawString(Font font, Component text, int x, int y, int argb, boolean shadow) {
		return drawString(font, text.getVisualOrderText(), x, y, argb, shadow);
	}

	/**
	 * The font argument is ignored here: glyphs come from Font.AWT with the stub widths, where the
	 * game draws with the Font it is given.
	 */
	public int drawString(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
		StringBuilder line = new StringBuilder();
		text.accept((index, style, codePoint) -> line.appendCodePoint(codePoint) != null);
		drawn.add(line.toString());
		int color = (argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb;
		int[] pen = {x};
		for (int pass = shadow ? 0 : 1; pass < 2; pass++) {
			int shift = 1 - pass;
			pen[0] = x + shift;
			text.accept((index, style, codePoint) -> {
				int rgb = style.getColor() != null ? style.getColor() : color & 0xFFFFFF;
				apply(color & 0xFF000000 | (shift == 1 ? (rgb & 0xFCFCFC) >> 2 : rgb)).setFont(Font.AWT);
				g.drawString(new String(Character.toChars(codePoint)), (float) pen[0], y + shift + 7.0F);
				pen[0] += Font.width(codePoint);
				return true;
			});
		}
		return pen[0] + (shadow ? 1 : 0);
	}

	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) return;
		String name = stack.getHoverName().getString();
		// A box tinted from the name's hash, with the name's first letter on it, stands in for the
		// item model the game renders.
		fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | name.hashCode() & 0x7F7F7F);
		renderOutline(x + 1, y + 1, 14, 14, 0xFFE0E0E0);
		drawString(null, Component.literal(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase()), x + 5, y + 4, 0xFFFFFFFF, false);
	}

	/** Only the game's vignette is blitted: without its texture, a dark radial edge. */
	public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int texWidth, int texHeight) {
		apply(0).setPaint(new RadialGradientPaint(x + width / 2.0F, y + height / 2.0F, Math.max(width, height) * 0.7F, new float[] {0.3F, 1.0F},
			new Color[] {new Color(0, 0, 0, 0), new Color(0, 0, 0, Math.round(255 * tint[0]))}));
		g.fillRect(x, y, width, height);
	}

	public void setColor(float r, float g, float b, float a) {
		tint[0] = r;
		tint[1] = g;
		tint[2] = b;
		tint[3] = a;
	}

	public void enableScissor(int x0, int y0, int x1, int y1) {
		Rectangle area = new Rectangle(x0, y0, x1 - x0, y1 - y0);
		scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
	}

	public void disableScissor() { scissors.pop(); }

	/**
	 * Vertices written to these buffers are thrown away, and flush does nothing, while the game's
	 * flush draws what was buffered.
	 */
	public MultiBufferSource bufferSource() { return type -> new VertexConsumer() {}; }

	public void flush() {}

	public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
		tooltip(font, lines, x, y, 0xF0100010, 0x505000FF, 0x5028007F);
	}

	public void tooltip(Font font, List<Component> lines, int x, int y, int background, int borderTop, int borderBottom) {
		int w = 0;
		for (Component line : lines) w = Math.max(w, font.width(line));
		int h = 8 + (lines.size() > 1 ? 2 + (lines.size() - 1) * 10 : 0);
		int tx = x + 12 + w > guiWidth() ? Math.max(x - 24 - w, 4) : x + 12;
		int ty = Math.min(y - 12, guiHeight() - h - 3);
		fill(tx - 4, ty - 4, tx + w + 4, ty + h + 4, background);
		renderOutline(tx - 3, ty - 3, w + 6, h + 6, borderTop);
		fill(tx - 3, ty + h + 2, tx + w + 3, ty + h + 3, borderBottom);
		for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), tx, ty + i * 10 + (i > 0 ? 2 : 0), 0xFFFFFFFF, true);
	}
}
