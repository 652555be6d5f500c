// Stand-in for Minecraft's GlStateManager: only the blend factor names, there is no GL here.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
	private GlStateManager() {}

	public enum SourceFactor {
		ZERO, ONE
	}

	public enum DestFactor {
		ZERO, ONE_MINUS_SRC_COLOR
	}
}
