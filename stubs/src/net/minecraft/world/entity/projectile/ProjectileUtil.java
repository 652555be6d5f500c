// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.*;

public final class ProjectileUtil {
	// The nearest entity in box (not the shooter) whose box the segment enters (or holds from), within the distance.
	public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
		EntityHitResult best = null;
		for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
			Optional<Vec3> hit = e.getBoundingBox().contains(from) ? Optional.of(from) : e.getBoundingBox().clip(from, to);
			if (hit.isEmpty() || from.distanceToSqr(hit.get()) >= maxDistanceSqr) continue;
			best = new EntityHitResult(e, hit.get());
			maxDistanceSqr = from.distanceToSqr(hit.get());
		}
		return best;
	}
}
