// Stand-in for Minecraft's AbstractHorse.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Mob implements OwnableEntity {
	private UUID owner;

	protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }

	/**
	 * Owned equals tamed here; Minecraft keeps a separate tamed flag.
	 */
	public boolean isTamed() { return owner != null; }

	@Override public UUID getOwnerUUID() { return owner; }

	public void setOwnerUUID(UUID owner) { this.owner = owner; }
}
