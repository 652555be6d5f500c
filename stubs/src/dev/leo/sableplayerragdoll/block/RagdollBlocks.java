// Stand-in for the player-ragdoll mod's RagdollBlocks.
package dev.leo.sableplayerragdoll.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class RagdollBlocks {
	private static final Block RAGDOLL_PART = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("sableplayerragdoll", "ragdoll_part"), new RagdollPartBlock());

	public static Block ragdollPart() { return RAGDOLL_PART; }

	public static BlockState ragdollPartDefaultState() { return RAGDOLL_PART.defaultBlockState(); }
}
