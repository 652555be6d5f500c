// Stand-in for Minecraft's ButtonBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.POWERED;

public class ButtonBlock extends Block {
	private final int ticksToStayPressed;

	public ButtonBlock(int ticksToStayPressed) {
		super(POWERED);
		this.ticksToStayPressed = ticksToStayPressed;
	}

	public void press(BlockState state, Level level, BlockPos pos, Player player) {
		// Updates no neighbours and plays no sound, unlike Minecraft's press.
		level.setBlock(pos, state.setValue(POWERED, true), 3);
		level.scheduleTick(pos, this, ticksToStayPressed);
	}

	@Override public void tick(BlockState state, ServerLevel level, BlockPos pos) { level.setBlock(pos, state.setValue(POWERED, false), 3); }

	@Override public boolean isSignalSource(BlockState state) { return true; }

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!state.getValue(POWERED)) press(state, level, pos, player);
		// Gives success even when already pressed; Minecraft gives CONSUME then.
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
