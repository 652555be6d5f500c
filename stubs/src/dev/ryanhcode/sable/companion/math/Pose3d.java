// Stand-in for Sable's Pose3d: the Sable physics mod is not available here.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Where a sub-level is: plot space is rotated about the rotation point, then moved to the position. */
public class Pose3d {
	private final Vector3d position;
	private final Quaterniond orientation;
	private final Vector3d rotationPoint;

	public Pose3d(Vector3d position, Quaterniond orientation, Vector3d rotationPoint) {
		this.position = position;
		this.orientation = orientation;
		this.rotationPoint = rotationPoint;
	}

	public Pose3d copy() {
		return new Pose3d(new Vector3d(position), new Quaterniond(orientation), new Vector3d(rotationPoint));
	}

	/** The live position (world space of the rotation point). */
	public Vector3d position() {
		return position;
	}

	/** The live orientation. */
	public Quaterniond orientation() {
		return orientation;
	}

	public Vector3d rotationPoint() {
		return rotationPoint;
	}

	public Vector3d transformPosition(Vector3dc point, Vector3d dest) {
		return orientation.transform(dest.set(point).sub(rotationPoint)).add(position);
	}

	public Vec3 transformPosition(Vec3 point) {
		Vector3d world = transformPosition(new Vector3d(point.x, point.y, point.z), new Vector3d());
		return new Vec3(world.x, world.y, world.z);
	}
}
