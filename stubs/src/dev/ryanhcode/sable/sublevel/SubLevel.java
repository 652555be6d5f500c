// Stand-in for Sable's SubLevel.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.math.Pose3d;

public abstract class SubLevel {
	protected final Pose3d pose;

	protected SubLevel(Pose3d pose) { this.pose = pose; }

	public Pose3d logicalPose() { return pose; }
}
