// Stand-in for Minecraft's VertexConsumer: the vertex sink that layers and models write to.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix4f;

/** Receives vertices, each placed by a pose matrix and then coloured. */
public interface VertexConsumer {
	VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

	VertexConsumer setColor(int argb);

	/** Adds the quad's four corners, coloured by the given factors. */
	default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int light, int overlay) {
		int argb = Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
		float[] p = quad.positions();
		for (int i = 0; i < 12; i += 3) {
			addVertex(pose.pose(), p[i], p[i + 1], p[i + 2]).setColor(argb);
		}
	}
}
