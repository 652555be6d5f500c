// Stand-in for Minecraft's BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.*;

// FACING points from the foot to the head.
public class BedBlock extends Block {
	public static final Property<Direction> FACING = Property.of(Direction.class);
	public static final Property<BedPart> PART = Property.of(BedPart.class);

	public BedBlock() { super(FACING, PART); }
}
