// Stand-in for Sable's SubLevel: the Sable physics mod is not available here.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;

/** A group of blocks moving as one body; its blocks live in a plot of the level. */
public abstract class SubLevel {
	protected final Pose3d pose;

	protected SubLevel(Pose3d pose) {
		this.pose = pose;
	}

	/** The live pose from plot space to world space. */
	public Pose3d logicalPose() {
		return pose;
	}
}
