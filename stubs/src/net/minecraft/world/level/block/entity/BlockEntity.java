// Stand-in for Minecraft's BlockEntity: the game is not available here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
	private final BlockPos pos;
	private final BlockState placedState;
	private CompoundTag persistentData = new CompoundTag();
	private Level level;

	public BlockEntity(BlockPos pos, BlockState state) {
		this.pos = pos;
		this.placedState = state;
	}

	public BlockPos getBlockPos() { return pos; }

	public Level getLevel() { return level; }

	public void setLevel(Level level) { this.level = level; }

	public BlockState getBlockState() { return level == null ? placedState : level.getBlockState(pos); }

	public CompoundTag getPersistentData() { return persistentData; }

	public void setChanged() {}

	public CompoundTag saveWithoutMetadata() {
		CompoundTag tag = new CompoundTag();
		saveAdditional(tag);
		tag.put("NeoForgeData", persistentData);
		return tag;
	}

	public void loadWithComponents(CompoundTag tag) {
		loadAdditional(tag);
		persistentData = tag.getCompound("NeoForgeData");
	}

	protected void saveAdditional(CompoundTag tag) {}

	protected void loadAdditional(CompoundTag tag) {}
}
