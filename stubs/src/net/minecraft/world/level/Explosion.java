// Stand-in for Minecraft's Explosion.
package net.minecraft.world.level;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;

// Entities within twice the radius are hurt (8 x radius at the centre, fading out) and pushed; unless NONE, blocks within the radius go. No fire.
public class Explosion {
	private final Level level;
	private final Entity source;
	private final DamageSource damageSource;
	private final Vec3 center;
	private final float radius;
	private final Level.ExplosionInteraction interaction;

	public Explosion(Level level, Entity source, DamageSource damageSource, Vec3 center, float radius, Level.ExplosionInteraction interaction) {
		this.level = level;
		this.source = source;
		this.damageSource = damageSource != null ? damageSource : level.damageSources().explosion(source, source instanceof PrimedTnt tnt ? tnt.getOwner() : source);
		this.center = center;
		this.radius = radius;
		this.interaction = interaction;
	}

	public void explode() {
		for (Entity e : level.getEntities(source, new AABB(center, center).inflate(radius * 2), e -> true)) {
			// Blocks give no cover here; Minecraft also scales damage and push by how much of the
			// entity the blast reaches.
			double impact = 1 - Math.sqrt(e.getBoundingBox().distanceToSqr(center)) / (radius * 2);
			if (impact <= 0) continue;
			e.invulnerableTime = 0;
			e.hurt(damageSource, (float) (impact * 8 * radius));
			e.setDeltaMovement(e.getDeltaMovement().add(e.position().subtract(center).normalize().scale(impact)));
		}
		if (interaction == Level.ExplosionInteraction.NONE || level.isClientSide()) return;
		List<BlockPos> cleared = new ArrayList<>();
		int r = (int) Math.ceil(radius), cx = (int) Math.floor(center.x), cy = (int) Math.floor(center.y), cz = (int) Math.floor(center.z);
		for (int x = cx - r; x <= cx + r; x++)
			for (int y = cy - r; y <= cy + r; y++)
				for (int z = cz - r; z <= cz + r; z++) {
					BlockPos pos = new BlockPos(x, y, z);
					// Blast resistance is ignored and nothing drops, unlike Minecraft.
					if (Vec3.atCenterOf(pos).distanceTo(center) <= radius && !level.getBlockState(pos).isAir()) cleared.add(pos);
				}
		for (BlockPos pos : cleared) level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}
}
