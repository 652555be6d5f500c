// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
	private BlockPos pos;
	private final CompoundTag persistentData = new CompoundTag();
	private Level level;

	// The level that holds it gives its state.
	public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; }

	public BlockPos getBlockPos() { return pos; }

	// Level.setBlockEntity places it at the new position.
	public void setPosition(BlockPos pos) { this.pos = pos; }

	public Level getLevel() { return level; }

	public void setLevel(Level level) { this.level = level; }

	public BlockState getBlockState() { return level.getBlockState(pos); }

	public CompoundTag getPersistentData() { return persistentData; }

	public void setChanged() {}
}
