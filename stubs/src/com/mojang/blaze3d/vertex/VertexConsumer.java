// Stand-in for Minecraft's VertexConsumer: the vertex sink that layers and models write to.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix4f;

/** Keeps nothing unless overridden (the client host records world vertices). */
public interface VertexConsumer {
	default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) { return this; }

	default VertexConsumer setColor(int argb) { return this; }

	default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int light, int overlay) {}
}
