// Stand-in for Minecraft's GuiGraphics: paints the GUI into a BufferedImage with AWT, following the pose and the scissor.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.RadialGradientPaint;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Draws in GUI pixels; the image has {@code scale} image pixels per GUI pixel. */
public class GuiGraphics {
	private final Graphics2D g;
	private final int scale;
	private final int width;
	private final int height;
	private final PoseStack pose = new PoseStack();
	private final Deque<Rectangle> scissors = new ArrayDeque<>();
	private final float[] tint = {1.0F, 1.0F, 1.0F, 1.0F};
	/** Model quads waiting for {@link #flush()}: 4 transformed corners, then the colour. */
	private final List<float[]> quads = new ArrayList<>();
	private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource(new VertexConsumer() {
		private final float[] quad = new float[13];
		private int corner;

		@Override
		public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
			Vector3f at = pose.transformPosition(new Vector3f(x, y, z));
			quad[corner * 3] = at.x;
			quad[corner * 3 + 1] = at.y;
			quad[corner * 3 + 2] = at.z;
			return this;
		}

		@Override
		public VertexConsumer setColor(int argb) {
			if (++corner == 4) {
				quad[12] = Float.intBitsToFloat(argb);
				quads.add(quad.clone());
				corner = 0;
			}
			return this;
		}
	});

	public GuiGraphics(BufferedImage image, int scale) {
		this.g = image.createGraphics();
		this.scale = scale;
		this.width = image.getWidth() / scale;
		this.height = image.getHeight() / scale;
		g.setComposite(AlphaComposite.SrcOver);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public PoseStack pose() {
		return pose;
	}

	/** Sets the AWT transform (GUI scale, then the pose) and the clip (the scissor, in GUI pixels). */
	private Graphics2D apply() {
		g.setTransform(AffineTransform.getScaleInstance(scale, scale));
		g.setClip(scissors.peek());
		Matrix4f m = pose.last().pose();
		g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
		return g;
	}

	/** The colour with the {@link #setColor} tint applied. */
	private Color color(int argb) {
		return new Color(Math.round((argb >> 16 & 255) * tint[0]), Math.round((argb >> 8 & 255) * tint[1]),
			Math.round((argb & 255) * tint[2]), Math.round((argb >>> 24) * tint[3]));
	}

	public void fill(int x0, int y0, int x1, int y1, int argb) {
		apply().setColor(color(argb));
		g.fillRect(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0), Math.abs(y1 - y0));
	}

	/** Fills with a vertical gradient from {@code top} to {@code bottom}. */
	public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
		apply().setPaint(new GradientPaint(0, y0, color(top), 0, y1, color(bottom)));
		g.fillRect(x0, y0, x1 - x0, y1 - y0);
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

	/** Draws styled text; a style colour replaces the RGB of {@code argb}. Alpha below 4 counts as opaque. */
	public int drawString(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
		if ((argb & 0xFC000000) == 0) {
			argb |= 0xFF000000;
		}
		if (shadow) {
			glyphs(text, x + 1, y + 1, argb, true);
		}
		return glyphs(text, x, y, argb, false) + (shadow ? 1 : 0);
	}

	private int glyphs(FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
		apply().setFont(Font.AWT);
		int alpha = argb & 0xFF000000;
		int[] pen = {x};
		text.accept((index, style, codePoint) -> {
			int rgb = style.getColor() != null ? style.getColor() : argb & 0xFFFFFF;
			if (shadow) {
				rgb = (rgb & 0xFCFCFC) >> 2;
			}
			g.setColor(color(alpha | rgb));
			g.drawString(new String(Character.toChars(codePoint)), (float) pen[0], y + 7.0F);
			pen[0] += Font.width(codePoint);
			return true;
		});
		return pen[0];
	}

	/** Items have no textures here: a 16×16 tile coloured by the item, with its name's initial. */
	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) {
			return;
		}
		String name = stack.getHoverName().getString();
		fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | name.hashCode() & 0x7F7F7F);
		renderOutline(x + 1, y + 1, 14, 14, 0xFFE0E0E0);
		if (!name.isEmpty()) {
			glyphs(Font.plain(name.substring(0, 1).toUpperCase()), x + 5, y + 4, 0xFFFFFFFF, false);
		}
	}

	/**
	 * Textures are not loaded here. The vignette darkens towards the edges by the tint (it is drawn with a darkening
	 * blend); any other texture shows as a grey frame.
	 */
	public void blit(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height, int texWidth, int texHeight) {
		if (!texture.getPath().endsWith("vignette.png")) {
			renderOutline(x, y, width, height, 0x80808080);
			return;
		}
		int alpha = Math.round(255 * tint[0]);
		apply().setPaint(new RadialGradientPaint(new Point2D.Float(x + width / 2.0F, y + height / 2.0F), Math.max(width, height) * 0.7F,
			new float[] {0.3F, 1.0F}, new Color[] {new Color(0, 0, 0, 0), new Color(0, 0, 0, alpha)}));
		g.fillRect(x, y, width, height);
	}

	public void setColor(float r, float g, float b, float a) {
		tint[0] = r;
		tint[1] = g;
		tint[2] = b;
		tint[3] = a;
	}

	/** Limits drawing to the rectangle (GUI pixels, not moved by the pose), within any scissor already set. */
	public void enableScissor(int x0, int y0, int x1, int y1) {
		Rectangle area = new Rectangle(x0, y0, x1 - x0, y1 - y0);
		scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
	}

	public void disableScissor() {
		scissors.pop();
	}

	/** Model geometry drawn through here is painted at {@link #flush()}, far quads first, shaded by how they face. */
	public MultiBufferSource.BufferSource bufferSource() {
		return bufferSource;
	}

	public void flush() {
		quads.sort(Comparator.comparingDouble(q -> q[2] + q[5] + q[8] + q[11]));
		g.setTransform(AffineTransform.getScaleInstance(scale, scale));
		g.setClip(scissors.peek());
		for (float[] q : quads) {
			Vector3f normal = new Vector3f(q[3] - q[0], q[4] - q[1], q[5] - q[2]).cross(q[6] - q[0], q[7] - q[1], q[8] - q[2]).normalize();
			float light = Float.isNaN(normal.z) ? 1.0F : 0.55F + 0.45F * Math.abs(normal.z);
			int argb = Float.floatToRawIntBits(q[12]);
			Path2D.Float shape = new Path2D.Float();
			shape.moveTo(q[0], q[1]);
			for (int i = 3; i < 12; i += 3) {
				shape.lineTo(q[i], q[i + 1]);
			}
			shape.closePath();
			g.setColor(color(argb & 0xFF000000 | Math.round((argb >> 16 & 255) * light) << 16 | Math.round((argb >> 8 & 255) * light) << 8
				| Math.round((argb & 255) * light)));
			g.fill(shape);
		}
		quads.clear();
	}

	public void renderTooltip(Font font, Component text, int x, int y) {
		renderComponentTooltip(font, List.of(text), x, y);
	}

	public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
		tooltip(font, lines, x, y, 0xF0100010, 0x505000FF, 0x5028007F);
	}

	/** A tooltip box beside (x, y), kept on screen: the first line, a 2 px gap, then a line every 10 px. */
	public void tooltip(Font font, List<? extends FormattedText> lines, int x, int y, int background, int borderTop, int borderBottom) {
		if (lines.isEmpty()) {
			return;
		}
		int w = 0;
		for (FormattedText line : lines) {
			w = Math.max(w, font.width(line));
		}
		int h = 8 + (lines.size() > 1 ? 2 + (lines.size() - 1) * 10 : 0);
		int tx = x + 12;
		int ty = y - 12;
		if (tx + w > width) {
			tx = Math.max(x - 24 - w, 4);
		}
		if (ty + h + 3 > height) {
			ty = height - h - 3;
		}
		fill(tx - 3, ty - 4, tx + w + 3, ty + h + 4, background);
		fill(tx - 4, ty - 3, tx - 3, ty + h + 3, background);
		fill(tx + w + 3, ty - 3, tx + w + 4, ty + h + 3, background);
		fill(tx - 3, ty - 3, tx + w + 3, ty - 2, borderTop);
		fill(tx - 3, ty + h + 2, tx + w + 3, ty + h + 3, borderBottom);
		fillGradient(tx - 3, ty - 2, tx - 2, ty + h + 2, borderTop, borderBottom);
		fillGradient(tx + w + 2, ty - 2, tx + w + 3, ty + h + 2, borderTop, borderBottom);
		for (int i = 0; i < lines.size(); i++) {
			FormattedText line = lines.get(i);
			FormattedCharSequence text = line instanceof Component component ? component.getVisualOrderText() : Font.plain(line.getString());
			drawString(font, text, tx, ty + i * 10 + (i > 0 ? 2 : 0), 0xFFFFFFFF, true);
		}
	}
}
