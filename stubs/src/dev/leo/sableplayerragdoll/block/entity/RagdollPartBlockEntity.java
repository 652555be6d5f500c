// Stand-in for the player-ragdoll mod's RagdollPartBlockEntity.
package dev.leo.sableplayerragdoll.block.entity;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RagdollPartBlockEntity extends BlockEntity {
	private BodyPart part = BodyPart.TORSO;
	private GameProfile profile;

	public RagdollPartBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }

	public void configure(BodyPart part, GameProfile profile) {
		this.part = part;
		this.profile = profile;
	}

	public enum BodyPart { HEAD, TORSO, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG }
}
