// Stand-in for Create's ToggleLatchBlock.
package com.simibubi.create.content.redstone.diodes;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;

public class ToggleLatchBlock extends Block {
	public static final Property<Boolean> POWERING = Property.bool();

	/**
	 * The block has no facing here, only POWERED and POWERING.
	 */
	public ToggleLatchBlock() { super(BlockStateProperties.POWERED, POWERING); }

	@Override public boolean isSignalSource(BlockState state) { return true; }
}
