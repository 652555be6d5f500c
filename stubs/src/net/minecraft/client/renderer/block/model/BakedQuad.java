// Stand-in for Minecraft's BakedQuad: one face of a model, four corners and a tint index.
package net.minecraft.client.renderer.block.model;

/** Corners x,y,z ×4 in model units; tint index -1 means untinted. */
public record BakedQuad(float[] positions, int getTintIndex) {
	public boolean isTinted() {
		return getTintIndex != -1;
	}
}
