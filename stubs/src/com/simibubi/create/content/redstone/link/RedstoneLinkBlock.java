// Stand-in for Create's RedstoneLinkBlock.
package com.simibubi.create.content.redstone.link;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;

public class RedstoneLinkBlock extends Block {
	public static final Property<Boolean> RECEIVER = Property.bool();

	/**
	 * The block has no facing here, only POWERED and RECEIVER.
	 */
	public RedstoneLinkBlock() { super(BlockStateProperties.POWERED, RECEIVER); }

	@Override public boolean isSignalSource(BlockState state) { return state.getValue(RECEIVER); }

	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new RedstoneLinkBlockEntity(pos, state); }
}
