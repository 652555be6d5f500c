// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

// The states hold the given properties, each starting at its first value.
public class Block {
	private BlockState defaultState;

	/**
	 * Minecraft's Block takes Properties and declares its states in createBlockStateDefinition,
	 * with the default set by registerDefaultState; here the properties come straight in and the
	 * default state is fixed once.
	 */
	public Block(Property<?>... properties) {
		Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
		for (Property<?> property : properties) values.put(property, property.getPossibleValues().get(0));
		defaultState = new BlockState(this, values);
	}

	public final BlockState defaultBlockState() { return defaultState; }

	public ResourceLocation id() { return BuiltInRegistries.BLOCK.getKey(this); }

	public MutableComponent getName() { return Component.translatable("block." + id().getNamespace() + "." + id().getPath()); }

	public boolean isAir() { return false; }

	public boolean isSignalSource(BlockState state) { return false; }

	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }

	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return null; }

	// A tick from Level.scheduleTick.
	public void tick(BlockState state, ServerLevel level, BlockPos pos) {}

	public void onCaughtFire(BlockState state, Level level, BlockPos pos, Direction face, LivingEntity igniter) {}
}
