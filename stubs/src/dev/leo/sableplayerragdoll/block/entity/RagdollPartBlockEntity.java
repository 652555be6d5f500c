// Stand-in for the player-ragdoll mod's RagdollPartBlockEntity: the ragdoll mod is not available here.
package dev.leo.sableplayerragdoll.block.entity;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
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

	@Override
	protected void saveAdditional(CompoundTag tag) {
		tag.putString("Part", part.name());
		if (profile == null) return;
		tag.putString("ProfileId", profile.getId().toString());
		tag.putString("ProfileName", profile.getName());
	}

	@Override
	protected void loadAdditional(CompoundTag tag) {
		part = BodyPart.valueOf(tag.getString("Part"));
		profile = tag.contains("ProfileId") ? new GameProfile(UUID.fromString(tag.getString("ProfileId")), tag.getString("ProfileName")) : null;
	}

	public enum BodyPart { HEAD, TORSO, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG }
}
