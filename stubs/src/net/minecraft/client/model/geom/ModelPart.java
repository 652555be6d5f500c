// Stand-in for Minecraft's ModelPart: one posable part of an entity model, without geometry.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public final class ModelPart {
	public float xRot;
	public float yRot;
	public boolean visible = true;

	public void translateAndRotate(PoseStack pose) { pose.mulPose(new Quaternionf().rotationYXZ(yRot, xRot, 0.0F)); }
}
