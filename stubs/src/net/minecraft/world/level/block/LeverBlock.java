// Stand-in for Minecraft's LeverBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.POWERED;

public class LeverBlock extends Block {
	public LeverBlock() { super(POWERED); }

	public void pull(BlockState state, Level level, BlockPos pos, Player player) { level.setBlock(pos, state.cycle(POWERED), 3); }

	@Override public boolean isSignalSource(BlockState state) { return true; }

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		// Pulls on both sides; Minecraft's client only shows particles and leaves the state to the
		// server.
		pull(state, level, pos, player);
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
