// Stand-in for Minecraft's OwnableEntity: the game is not available here.
package net.minecraft.world.entity;

import java.util.UUID;

/** An entity a player can own. */
public interface OwnableEntity {
	UUID getOwnerUUID();
}
