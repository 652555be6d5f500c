package com.norlatix.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Reaches the trapdoor's block set type and its own toggle, which gorilla arms use on iron trapdoors. */
@Mixin(TrapDoorBlock.class)
public interface TrapDoorAccessor {
	@Accessor("type")
	BlockSetType chrome$type();

	/** Opens or closes the trapdoor; player may be null. */
	@Invoker("toggle")
	void chrome$toggle(BlockState state, Level level, BlockPos pos, Player player);
}
