// Stand-in for Create's ToggleLatchBlock: Create is not available here.
package com.simibubi.create.content.redstone.diodes;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ToggleLatchBlock extends Block {
	public static final BooleanProperty POWERING = BooleanProperty.create("powering");

	public ToggleLatchBlock() { super(BlockStateProperties.POWERED, POWERING); }

	@Override public boolean isSignalSource(BlockState state) { return true; }
}
