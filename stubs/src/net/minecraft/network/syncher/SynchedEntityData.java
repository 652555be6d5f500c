// Stand-in for Minecraft's SynchedEntityData (an entity's tracked values; none are defined here): the game is not available here.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
	public static class Builder {
		public Builder(Entity entity) {}
	}
}
