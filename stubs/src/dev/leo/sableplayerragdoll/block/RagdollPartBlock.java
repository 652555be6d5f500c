// Stand-in for the player-ragdoll mod's RagdollPartBlock.
package dev.leo.sableplayerragdoll.block;

import dev.leo.sableplayerragdoll.block.entity.RagdollPartBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class RagdollPartBlock extends Block {
	public static final Property<RagdollPartBlockEntity.BodyPart> BODY_PART = Property.of(RagdollPartBlockEntity.BodyPart.class);

	public RagdollPartBlock() { super(BODY_PART); }

	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new RagdollPartBlockEntity(pos, state); }
}
