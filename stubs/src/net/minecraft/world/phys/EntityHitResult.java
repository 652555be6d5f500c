// Stand-in for Minecraft's EntityHitResult: the game is not available here.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** A ray hit on an entity. */
public class EntityHitResult extends HitResult {
	private final Entity entity;

	public EntityHitResult(Entity entity, Vec3 location) {
		super(location);
		this.entity = entity;
	}

	@Override public Type getType() { return Type.ENTITY; }

	public Entity getEntity() { return entity; }
}
