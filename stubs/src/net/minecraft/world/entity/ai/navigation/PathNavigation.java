// Stand-in for Minecraft's PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

// Walks straight to the goal (no path finding), MOVEMENT_SPEED times the speed factor a tick.
public class PathNavigation {
	private final Mob mob;
	private Vec3 goal;
	private double speed;

	public PathNavigation(Mob mob) { this.mob = mob; }

	public boolean moveTo(double x, double y, double z, double speed) {
		goal = new Vec3(x, y, z);
		this.speed = speed;
		return true;
	}

	public void tick() {
		if (goal == null) return;
		Vec3 way = goal.subtract(mob.position());
		double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speed;
		boolean arrived = way.length() <= Math.max(0.5, step);
		mob.setPos(arrived ? goal : mob.position().add(way.normalize().scale(step)));
		if (arrived) goal = null;
	}
}
