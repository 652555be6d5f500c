// Stand-in for Minecraft's RenderTarget: the main frame buffer, which here has nothing to bind.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
	public void bindWrite(boolean viewport) {}
}
