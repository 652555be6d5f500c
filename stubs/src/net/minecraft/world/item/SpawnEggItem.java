// Stand-in for Minecraft's SpawnEggItem: the game is not available here.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
	private static final Map<EntityType<?>, SpawnEggItem> BY_TYPE = new HashMap<>();

	public SpawnEggItem(EntityType<?> type, Properties properties) {
		super(properties);
		BY_TYPE.put(type, this);
	}

	public static SpawnEggItem byId(EntityType<?> type) { return BY_TYPE.get(type); }
}
