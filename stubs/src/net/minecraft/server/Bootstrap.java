// Stand-in for Minecraft's Bootstrap.
package net.minecraft.server;

import java.util.List;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
	// Reading one constant of each class registers its vanilla entries, once.
	public static void bootStrap() { List.of(Blocks.AIR, Items.AIR, EntityType.PLAYER, DamageTypes.GENERIC); }
}
