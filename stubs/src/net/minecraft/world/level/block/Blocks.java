// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.*;

public final class Blocks {
	public static final Block AIR = register("air", new Block() {
		@Override public boolean isAir() { return true; }
	});
	/**
	 * The lamp and dispenser are plain blocks here: unlike Minecraft's, they never react to
	 * redstone, and the dispenser holds no items.
	 */
	public static final Block STONE = register("stone", new Block()), LEVER = register("lever", new LeverBlock()),
			STONE_BUTTON = register("stone_button", new ButtonBlock(20)), OAK_DOOR = register("oak_door", new DoorBlock(BlockSetType.OAK)),
			IRON_DOOR = register("iron_door", new DoorBlock(BlockSetType.IRON)), OAK_TRAPDOOR = register("oak_trapdoor", new TrapDoorBlock(BlockSetType.OAK)),
			IRON_TRAPDOOR = register("iron_trapdoor", new TrapDoorBlock(BlockSetType.IRON)), REDSTONE_LAMP = register("redstone_lamp", new Block(BlockStateProperties.LIT)),
			DISPENSER = register("dispenser", new Block(BlockStateProperties.TRIGGERED)), TNT = register("tnt", new TntBlock()), RED_BED = register("red_bed", new BedBlock());

	private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block); }
}
