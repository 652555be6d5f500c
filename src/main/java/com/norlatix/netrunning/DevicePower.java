package com.norlatix.netrunning;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-level saved set of block positions a quickhack switched on. Setting power drives the block
 * directly: doors open, trapdoors and gates open, lamps light, POWERED blocks power, and TRIGGERED
 * blocks fire on the rising edge.
 */
public final class DevicePower extends SavedData {
	private final Set<Long> positions = new HashSet<>();

	public static DevicePower get(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(new SavedData.Factory<>(DevicePower::new, DevicePower::load, null), "norlatix_device_power");
	}

	/** Stored hack power, or the block's own POWERED state (a pulled lever, a pressed button). */
	public static boolean powered(ServerLevel level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		return get(level).positions.contains(key(level, pos))
				|| state.hasProperty(BlockStateProperties.POWERED) && state.getValue(BlockStateProperties.POWERED);
	}

	public static void set(ServerLevel level, BlockPos pos, boolean on) {
		DevicePower data = get(level);
		if (on ? data.positions.add(key(level, pos)) : data.positions.remove(key(level, pos))) data.setDirty();
		BlockState state = level.getBlockState(pos);
		// A door moves both halves and plays its sound itself.
		if (state.getBlock() instanceof DoorBlock door) {
			door.setOpen(null, level, state, pos, on);
			return;
		}
		BlockState next = state;
		if (next.hasProperty(BlockStateProperties.OPEN)) next = next.setValue(BlockStateProperties.OPEN, on);
		if (next.hasProperty(BlockStateProperties.LIT)) next = next.setValue(BlockStateProperties.LIT, on);
		if (next.hasProperty(BlockStateProperties.POWERED)) next = next.setValue(BlockStateProperties.POWERED, on);
		if (next.hasProperty(BlockStateProperties.TRIGGERED)) {
			// Dispensers, droppers and crafters act on the tick scheduled by a rising edge.
			if (on && !state.getValue(BlockStateProperties.TRIGGERED)) level.scheduleTick(pos, state.getBlock(), 4);
			next = next.setValue(BlockStateProperties.TRIGGERED, on);
		}
		level.setBlock(pos, next, 3);
	}

	/** Drops stored power, so a later block at the same position starts unpowered. */
	public static void forget(ServerLevel level, BlockPos pos) {
		DevicePower data = get(level);
		if (data.positions.remove(key(level, pos))) data.setDirty();
	}

	/** A door is one device: both halves keep their power at the lower half. */
	private static long key(ServerLevel level, BlockPos pos) {
		Block block = level.getBlockState(pos).getBlock();
		BlockPos below = pos.relative(Direction.DOWN);
		return (block instanceof DoorBlock && level.getBlockState(below).is(block) ? below : pos).asLong();
	}

	@Override
	public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
		tag.putLongArray("powered", positions.stream().mapToLong(Long::longValue).toArray());
		return tag;
	}

	private static DevicePower load(CompoundTag tag, HolderLookup.Provider registries) {
		DevicePower data = new DevicePower();
		for (long pos : tag.getLongArray("powered")) data.positions.add(pos);
		return data;
	}
}
