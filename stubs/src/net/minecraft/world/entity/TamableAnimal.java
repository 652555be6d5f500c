// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob implements OwnableEntity {
	private UUID owner;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

	/**
	 * Owned equals tame here; Minecraft stores tameness separately.
	 */
	public boolean isTame() { return owner != null; }

	@Override public UUID getOwnerUUID() { return owner; }

	public void setOwnerUUID(UUID owner) { this.owner = owner; }
}
