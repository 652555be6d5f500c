// Stand-in for Minecraft's ProjectileUtil: the game is not available here.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
	public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistanceSqr) {
		EntityHitResult best = null;
		double bestSqr = maxDistanceSqr;
		for (Entity e : shooter.level().getEntities(shooter, box, filter)) {
			Optional<Vec3> hit = e.getBoundingBox().contains(from) ? Optional.of(from) : e.getBoundingBox().clip(from, to);
			if (hit.isEmpty() || from.distanceToSqr(hit.get()) >= bestSqr) continue;
			best = new EntityHitResult(e, hit.get());
			bestSqr = from.distanceToSqr(hit.get());
		}
		return best;
	}
}
