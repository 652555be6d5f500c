// Stand-in for Minecraft's PoseStack: a real JOML matrix stack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
	private final Deque<Pose> stack = new ArrayDeque<>();

	public PoseStack() { stack.push(new Pose(new Matrix4f())); }

	public void pushPose() { stack.push(new Pose(new Matrix4f(last().pose))); }

	public void popPose() { stack.pop(); }

	public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }

	public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

	public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }

	public void mulPose(Quaternionf rotation) { last().pose.rotate(rotation); }

	public Pose last() { return stack.peek(); }

	/**
	 * Only the position matrix is kept in this stub; Minecraft's Pose also holds a normal matrix.
	 */
	public static final class Pose {
		private final Matrix4f pose;

		Pose(Matrix4f pose) { this.pose = pose; }

		public Matrix4f pose() { return pose; }
	}
}
