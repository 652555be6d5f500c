// Stand-in for Sable's RigidBodyHandle.
package dev.ryanhcode.sable.api.physics.handle;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import org.joml.*;

public record RigidBodyHandle(ServerSubLevel subLevel) {
	public static RigidBodyHandle of(ServerSubLevel subLevel) { return new RigidBodyHandle(subLevel); }

	public void teleport(Vector3dc position, Quaterniondc orientation) {
		subLevel.logicalPose().position().set(position);
		subLevel.logicalPose().orientation().set(orientation);
	}

	public void addLinearAndAngularVelocity(Vector3dc linear, Vector3dc angular) {
		subLevel.linearVelocity().add(linear);
		subLevel.angularVelocity().add(angular);
	}
}
