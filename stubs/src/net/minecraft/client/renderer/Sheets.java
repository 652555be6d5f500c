// Stand-in for Minecraft's Sheets: the render types of the texture atlases.
package net.minecraft.client.renderer;

public final class Sheets {
	private static final RenderType TRANSLUCENT_ITEM = new RenderType("translucent_item");

	private Sheets() {}

	public static RenderType translucentItemSheet() { return TRANSLUCENT_ITEM; }
}
