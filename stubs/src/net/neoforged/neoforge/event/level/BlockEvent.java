// Stand-in for NeoForge's BlockEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.*;

public abstract class BlockEvent extends Event {
	private final LevelAccessor level;
	private final BlockPos pos;

	protected BlockEvent(LevelAccessor level, BlockPos pos) {
		this.level = level;
		this.pos = pos;
	}

	public LevelAccessor getLevel() { return level; }

	public BlockPos getPos() { return pos; }

	public static class BreakEvent extends BlockEvent implements ICancellableEvent {
		/**
		 * Ignores state and player, which NeoForge returns from getState and getPlayer.
		 */
		public BreakEvent(LevelAccessor level, BlockPos pos, BlockState state, Player player) { super(level, pos); }
	}
}
