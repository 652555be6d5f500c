// Stand-in for Minecraft's Explosion: the game is not available here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A blast: entities within twice the radius take damage and a push that fade with distance;
 * unless the interaction is NONE, blocks within the radius are cleared.
 */
public class Explosion {
	private final Level level;
	private final Entity source;
	private final DamageSource damageSource;
	private final Vec3 center;
	private final float radius;
	private final boolean fire;
	private final Level.ExplosionInteraction interaction;

	public Explosion(Level level, Entity source, DamageSource damageSource, Vec3 center, float radius, boolean fire,
			Level.ExplosionInteraction interaction) {
		this.level = level;
		this.source = source;
		this.damageSource = damageSource != null ? damageSource : level.damageSources().explosion(source, indirect(source));
		this.center = center;
		this.radius = radius;
		this.fire = fire;
		this.interaction = interaction;
	}

	private static Entity indirect(Entity source) {
		return source instanceof PrimedTnt tnt ? tnt.getOwner() : source;
	}

	public Vec3 center() {
		return center;
	}

	public float radius() {
		return radius;
	}

	public boolean fire() {
		return fire;
	}

	public void explode() {
		double reach = radius * 2.0;
		for (Entity e : level.getEntities(source, new AABB(center, center).inflate(reach), e -> true)) {
			double distance = Math.sqrt(e.getBoundingBox().distanceToSqr(center));
			if (distance > reach) continue;
			double impact = 1 - distance / reach;
			if (e instanceof LivingEntity) e.invulnerableTime = 0;
			e.hurt(damageSource, (float) (impact * 8 * radius));
			Vec3 away = e.position().subtract(center).normalize();
			e.setDeltaMovement(e.getDeltaMovement().add(away.scale(impact)));
		}
		if (interaction == Level.ExplosionInteraction.NONE || level.isClientSide()) return;
		List<BlockPos> cleared = new ArrayList<>();
		int r = (int) Math.ceil(radius);
		BlockPos origin = new BlockPos((int) Math.floor(center.x), (int) Math.floor(center.y), (int) Math.floor(center.z));
		for (int x = -r; x <= r; x++)
			for (int y = -r; y <= r; y++)
				for (int z = -r; z <= r; z++) {
					BlockPos pos = new BlockPos(origin.getX() + x, origin.getY() + y, origin.getZ() + z);
					if (Vec3.atCenterOf(pos).distanceTo(center) <= radius && !level.getBlockState(pos).isAir()) cleared.add(pos);
				}
		for (BlockPos pos : cleared) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}
}
