// Stand-in for Create's RedstoneLinkBlockEntity.
package com.simibubi.create.content.redstone.link;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

// The received signal (0-15); the block is POWERED while it is above 0.
public class RedstoneLinkBlockEntity extends BlockEntity {
	private int receivedSignal;

	public RedstoneLinkBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

	public int getReceivedSignal() { return receivedSignal; }

	public void setSignal(int signal) {
		receivedSignal = signal;
		getLevel().setBlock(getBlockPos(), getBlockState().setValue(BlockStateProperties.POWERED, signal > 0), 3);
	}
}
