// Stand-in for Create's AllBlocks: Create is not available here.
package com.simibubi.create;

import com.simibubi.create.content.redstone.diodes.ToggleLatchBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** The Create blocks the mod's device hacks handle. */
public final class AllBlocks {
	public static final Block POWERED_TOGGLE_LATCH = register("powered_toggle_latch", new ToggleLatchBlock());
	public static final Block REDSTONE_LINK = register("redstone_link", new RedstoneLinkBlock());

	private AllBlocks() {
	}

	private static Block register(String name, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("create", name), block);
	}
}
