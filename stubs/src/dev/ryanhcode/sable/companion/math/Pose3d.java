// Stand-in for Sable's Pose3d.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;
import org.joml.*;

// Plot space is turned about the rotation point, which is then moved to the position.
public record Pose3d(Vector3d position, Quaterniond orientation, Vector3d rotationPoint) {
	public Pose3d copy() { return new Pose3d(new Vector3d(position), new Quaterniond(orientation), new Vector3d(rotationPoint)); }

	public Vector3d transformPosition(Vector3dc point, Vector3d dest) { return orientation.transform(dest.set(point).sub(rotationPoint)).add(position); }

	public Vec3 transformPosition(Vec3 point) {
		Vector3d world = transformPosition(new Vector3d(point.x, point.y, point.z), new Vector3d());
		return new Vec3(world.x, world.y, world.z);
	}
}
