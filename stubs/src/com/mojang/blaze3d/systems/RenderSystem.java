// Stand-in for Minecraft's RenderSystem: there is no GL here, so every call is a no-op.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

public final class RenderSystem {
	private RenderSystem() {}

	public static void enableBlend() {}

	public static void disableBlend() {}

	public static void enableDepthTest() {}

	public static void disableDepthTest() {}

	public static void defaultBlendFunc() {}

	public static void resetTextureMatrix() {}

	public static void depthMask(boolean mask) {}

	public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
			GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
	}

	public static void setShaderColor(float r, float g, float b, float a) {}
}
