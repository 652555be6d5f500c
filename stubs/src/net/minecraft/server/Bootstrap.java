// Stand-in for Minecraft's Bootstrap: the game is not available here.
package net.minecraft.server;

import java.util.Objects;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** Fills the built-in registries with the vanilla blocks, items, entity and damage types. */
public final class Bootstrap {
	private static boolean done;

	private Bootstrap() {
	}

	public static synchronized void bootStrap() {
		if (done) return;
		done = true;
		// Reading one constant of each class runs its registrations.
		Objects.requireNonNull(Blocks.AIR);
		Objects.requireNonNull(Items.AIR);
		Objects.requireNonNull(EntityType.PLAYER);
		Objects.requireNonNull(DamageTypes.GENERIC);
	}
}
