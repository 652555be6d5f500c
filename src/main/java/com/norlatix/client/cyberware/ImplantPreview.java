package com.norlatix.client.cyberware;

import com.norlatix.cyberware.ImplantColors;
import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;

/**
 * The customize page's 3D preview: the implant's item model, turned by yaw and pitch, with each
 * tinted quad coloured by the part its tint index names. It reads the page's local colours, so
 * edits show before the server stores them.
 */
final class ImplantPreview {
	/** Seconds the model takes to grow to full size once shown. */
	private static final float GROW = 0.35f;

	static float defaultYaw(String implantId) {
		return implantId.equals("sandevistan") ? 180f : 30f;
	}

	/**
	 * Draws the implant centred at GUI (x, y), {@code scale} px per model unit. Nothing is drawn
	 * while {@code time} (seconds) is negative; then the model grows in.
	 */
	static void render(GuiGraphics g, String implantId, ImplantColors colors, float x, float y,
			float scale, float yaw, float pitch, float time) {
		if (time < 0f) return;
		// Item models span one unit; half a unit fits the preview frame at zoom 1.
		float size = scale * 0.5f * Math.min(1f, time / GROW);
		var model = Minecraft.getInstance().getItemRenderer().getModel(CustomizePage.implantItem(implantId), null, null, 0);
		List<String> parts = ImplantTint.parts(implantId);
		var pose = g.pose();
		g.flush();
		RenderSystem.enableDepthTest();
		Lighting.setupForEntityInInventory();
		pose.pushPose();
		pose.translate(x, y, 150f);
		// GUI y grows downward and model y upward.
		pose.scale(size, -size, size);
		pose.mulPose(Axis.XP.rotationDegrees(pitch));
		pose.mulPose(Axis.YP.rotationDegrees(yaw));
		pose.translate(-0.5f, -0.5f, -0.5f);
		var buffer = g.bufferSource().getBuffer(Sheets.translucentItemSheet());
		RandomSource random = RandomSource.create(42L);
		Direction[] sides = Direction.values();
		for (int s = 0; s <= sides.length; s++) {
			// Index sides.length stands for the quads that face no particular side.
			for (var quad : model.getQuads(null, s < sides.length ? sides[s] : null, random)) {
				int rgb = 0xffffff;
				if (quad.isTinted() && quad.getTintIndex() < parts.size()) {
					String part = parts.get(quad.getTintIndex());
					Integer stored = colors.get(implantId, part);
					rgb = stored != null ? stored : ImplantTint.defaultColor(implantId, part);
				}
				buffer.putBulkData(pose.last(), quad, (rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f,
						(rgb & 255) / 255f, 1f, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
			}
		}
		g.flush();
		pose.popPose();
		Lighting.setupFor3DItems();
	}
}
