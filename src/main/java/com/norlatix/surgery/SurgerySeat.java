package com.norlatix.surgery;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A seat the patient rides during surgery. Its back reclines to 60 degrees while someone sits in
 * it and rises again once empty. Its type is DetachedLimb.SURGERY_SEAT.
 */
public class SurgerySeat extends Entity {
	private float recline, reclineO;

	public SurgerySeat(EntityType<? extends SurgerySeat> type, Level level) {
		super(type, level);
	}

	/** The back's angle in degrees, interpolated between the last two ticks. */
	public float recline(float partialTick) {
		return Mth.lerp(partialTick, reclineO, recline);
	}

	@Override
	public void tick() {
		super.tick();
		reclineO = recline;
		// Eases by 5 degrees a tick, so a full recline takes 12 ticks.
		recline = isVehicle() ? Math.min(60.0f, recline + 5.0f) : Math.max(0.0f, recline - 5.0f);
	}

	/** An empty seat takes the player who uses it. */
	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		if (!level().isClientSide() && !isVehicle()) player.startRiding(this);
		return InteractionResult.sidedSuccess(level().isClientSide());
	}

	@Override
	public boolean isPickable() {
		return true;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
	}
}
