// Stand-in for Minecraft's Blocks: the game is not available here.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
	public static final Block AIR = register("air", new Block() {
		@Override public boolean isAir() { return true; }
	});
	public static final Block STONE = register("stone", new Block());
	public static final Block LEVER = register("lever", new LeverBlock());
	public static final Block STONE_BUTTON = register("stone_button", new ButtonBlock(20));
	public static final Block OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK));
	public static final Block IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON));
	public static final Block OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(BlockSetType.OAK));
	public static final Block IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(BlockSetType.IRON));
	public static final Block REDSTONE_LAMP = register("redstone_lamp", new Block(BlockStateProperties.LIT));
	public static final Block DISPENSER = register("dispenser", new Block(BlockStateProperties.FACING, BlockStateProperties.TRIGGERED));
	public static final Block TNT = register("tnt", new TntBlock());
	public static final Block RED_BED = register("red_bed", new BedBlock());

	private static Block register(String name, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
	}
}
