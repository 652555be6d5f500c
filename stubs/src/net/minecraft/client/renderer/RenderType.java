// Stand-in for Minecraft's RenderType: a named kind of buffer to draw into.
package net.minecraft.client.renderer;

public record RenderType(String name) {
	private static final RenderType DEBUG_QUADS = new RenderType("debug_quads");

	public static RenderType debugQuads() { return DEBUG_QUADS; }
}
