// Stand-in for Minecraft's BlockEntity: the game is not available here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data at one block position, made by Level.setBlock for blocks that need it. */
public class BlockEntity {
	private final BlockPos pos;
	private final BlockState placedState;
	private CompoundTag persistentData = new CompoundTag();
	private Level level;

	public BlockEntity(BlockPos pos, BlockState state) {
		this.pos = pos;
		this.placedState = state;
	}

	public BlockPos getBlockPos() {
		return pos;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	/** The current state at the position (the placed state before the block entity is in a level). */
	public BlockState getBlockState() {
		return level == null ? placedState : level.getBlockState(pos);
	}

	/** NeoForge's free-form data of the block entity. */
	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public void setChanged() {
	}

	/** The block entity's data, to move it to another position or level. */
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

	protected void saveAdditional(CompoundTag tag) {
	}

	protected void loadAdditional(CompoundTag tag) {
	}
}
