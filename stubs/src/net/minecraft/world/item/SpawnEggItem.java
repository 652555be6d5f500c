// Stand-in for Minecraft's SpawnEggItem.
package net.minecraft.world.item;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
	private SpawnEggItem(Properties properties) { super(properties); }

	// The stand-in has no spawn eggs.
	public static SpawnEggItem byId(EntityType<?> type) { return null; }
}
