// Stand-in for Minecraft's TrapDoorBlock, with the mod's TrapDoorAccessor mixin applied.
package net.minecraft.world.level.block;

import com.norlatix.mixin.TrapDoorAccessor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;

public class TrapDoorBlock extends Block implements TrapDoorAccessor {
	public static final Property<Boolean> OPEN = BlockStateProperties.OPEN;
	private final BlockSetType type;

	public TrapDoorBlock(BlockSetType type) {
		super(OPEN, BlockStateProperties.POWERED);
		this.type = type;
	}

	/**
	 * Plays no sound and sends no game event, unlike Minecraft's toggle.
	 */
	private void toggle(BlockState state, Level level, BlockPos pos, Player player) { level.setBlock(pos, state.cycle(OPEN), 2); }

	@Override public BlockSetType chrome$type() { return type; }

	@Override public void chrome$toggle(BlockState state, Level level, BlockPos pos, Player player) { toggle(state, level, pos, player); }

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!type.canOpenByHand()) return InteractionResult.PASS;
		toggle(state, level, pos, player);
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
