// Stand-in for Minecraft's BakedQuad: one face of a model, known here by its tint index.
package net.minecraft.client.renderer.block.model;

public record BakedQuad(int getTintIndex) {
	public boolean isTinted() { return getTintIndex != -1; }
}
