// Stand-in for Minecraft's DoorBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.BlockHitResult;

// Two door blocks on top of each other are one door: opening sets OPEN on both.
public class DoorBlock extends Block {
	private final BlockSetType type;

	public DoorBlock(BlockSetType type) {
		super(BlockStateProperties.OPEN, BlockStateProperties.POWERED);
		this.type = type;
	}

	public BlockSetType type() { return type; }

	public void setOpen(Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
		if (!state.is(this)) return;
		for (BlockPos at : new BlockPos[] {pos, pos.relative(Direction.UP), pos.relative(Direction.DOWN)})
			if (level.getBlockState(at).is(this)) level.setBlock(at, level.getBlockState(at).setValue(BlockStateProperties.OPEN, open), 10);
	}

	// A hand opens it unless the type needs a signal (iron).
	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!type.canOpenByHand()) return InteractionResult.PASS;
		setOpen(player, level, state, pos, !state.getValue(BlockStateProperties.OPEN));
		return InteractionResult.sidedSuccess(level.isClientSide());
	}
}
