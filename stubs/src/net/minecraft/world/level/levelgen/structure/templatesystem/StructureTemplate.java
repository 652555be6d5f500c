// Stand-in for Minecraft's StructureTemplate: the game is not available here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** Saved block layouts; only their block entry is used. */
public class StructureTemplate {
	/** One block of a layout: position, state and block-entity data (may be null). */
	public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
	}
}
