package com.norlatix.body;

import com.norlatix.cyberware.Installing;
import com.norlatix.surgery.SurgerySeat;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * A removed limb lying in the world, linked to the physics sub-level that carries its ragdoll part.
 * Using it hands the limb item back. ENTITY_TYPES also holds the surgery seat's type.
 */
public class DetachedLimb extends Entity {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.create(Registries.ENTITY_TYPE, "norlatix");
	public static final Supplier<EntityType<DetachedLimb>> TYPE = ENTITY_TYPES.register("detached_limb",
			() -> EntityType.Builder.<DetachedLimb>of(DetachedLimb::new, MobCategory.MISC).sized(0.5f, 0.5f).build("detached_limb"));
	public static final Supplier<EntityType<SurgerySeat>> SURGERY_SEAT = ENTITY_TYPES.register("surgery_seat",
			() -> EntityType.Builder.<SurgerySeat>of(SurgerySeat::new, MobCategory.MISC).sized(1.0f, 0.6f).build("surgery_seat"));

	private UUID subLevel;
	private ItemStack item = ItemStack.EMPTY;

	public DetachedLimb(EntityType<? extends DetachedLimb> type, Level level) {
		super(type, level);
	}

	/** Links the entity to its sub-level, keeps a copy of the limb item and places it. */
	public void configure(UUID subLevel, ItemStack item, Vec3 position) {
		this.subLevel = subLevel;
		this.item = item.copy();
		setPos(position.x, position.y, position.z);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		subLevel = tag.hasUUID("SubLevel") ? tag.getUUID("SubLevel") : null;
		item = ItemStack.parseOptional(registryAccess(), tag.getCompound("Item"));
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		if (subLevel != null) tag.putUUID("SubLevel", subLevel);
		if (!item.isEmpty()) tag.put("Item", item.save(registryAccess()));
	}

	@Override
	public boolean isPickable() {
		return true;
	}

	/** Gives the limb back to the player and removes the entity. */
	@Override
	public InteractionResult interact(Player player, InteractionHand hand) {
		if (!level().isClientSide()) {
			Installing.returnItem(player, item);
			item = ItemStack.EMPTY;
			discard();
		}
		return InteractionResult.sidedSuccess(level().isClientSide());
	}
}
