// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.RandomSource;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.attachment.AttachmentType;

public abstract class Entity {
	// Ids from one counter are unique per level.
	private static final AtomicInteger NEXT_ID = new AtomicInteger();
	private final EntityType<?> type;
	private final Level level;
	private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();
	private final RandomSource random = RandomSource.create();
	private final Set<String> tags = new HashSet<>();
	private final List<Entity> passengers = new ArrayList<>();
	private int id = NEXT_ID.incrementAndGet(), remainingFireTicks;
	protected UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
	private AABB bb;
	private float yRot, xRot, yHeadRot;
	public float yRotO, xRotO, fallDistance;
	private boolean removed, sprinting, shiftKeyDown;
	private Entity vehicle;
	public int tickCount, invulnerableTime;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		setPos(0, 0, 0);
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {}

	protected void readAdditionalSaveData(CompoundTag tag) {}

	protected void addAdditionalSaveData(CompoundTag tag) {}

	// No gravity or collision: motion moves the entity and halves each tick; fire hurts 1 a second.
	public void tick() {
		tickCount++;
		// The game seats each passenger at an offset set by its vehicle; here it shares the
		// vehicle's position.
		if (vehicle != null) setPos(vehicle.position());
		if (remainingFireTicks > 0 && --remainingFireTicks % 20 == 0) hurt(damageSources().onFire(), 1.0F);
		if (deltaMovement.lengthSqr() < 1.0E-6) deltaMovement = Vec3.ZERO;
		else {
			setPos(position.add(deltaMovement));
			deltaMovement = deltaMovement.scale(0.5);
		}
	}

	public Level level() { return level; }

	public RegistryAccess registryAccess() { return level.registryAccess(); }

	public int getId() { return id; }

	public void setId(int id) { this.id = id; }

	public UUID getUUID() { return uuid; }

	public EntityType<?> getType() { return type; }

	public double getX() { return position.x; }

	public double getY() { return position.y; }

	public double getZ() { return position.z; }

	public Vec3 position() { return position; }

	public BlockPos blockPosition() { return new BlockPos((int) Math.floor(getX()), (int) Math.floor(getY()), (int) Math.floor(getZ())); }

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		float half = type.getWidth() / 2;
		bb = new AABB(x - half, y, z - half, x + half, y + type.getHeight(), z + half);
	}

	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

	public AABB getBoundingBox() { return bb; }

	public float getBbWidth() { return type.getWidth(); }

	public float getBbHeight() { return type.getHeight(); }

	public double getEyeY() { return getY() + type.getEyeHeight(); }

	public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

	public float getYRot() { return yRot; }

	public void setYRot(float yRot) { this.yRot = yRot; }

	public float getXRot() { return xRot; }

	public void setXRot(float xRot) { this.xRot = xRot; }

	public float getYHeadRot() { return yHeadRot; }

	public void setYHeadRot(float yHeadRot) { this.yHeadRot = yHeadRot; }

	// Yaw 0 faces +z, yaw 90 faces -x; positive pitch looks down.
	public Vec3 getLookAngle() {
		double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
		return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	// No frames between ticks here.
	public Vec3 getViewVector(float partialTick) { return getLookAngle(); }

	public Vec3 getDeltaMovement() { return deltaMovement; }

	public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

	public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

	public boolean isAlive() { return !removed; }

	public boolean isRemoved() { return removed; }

	public void remove(RemovalReason reason) {
		if (removed) return;
		removed = true;
		stopRiding();
		List.copyOf(passengers).forEach(Entity::stopRiding);
		level.removeEntity(this);
	}

	public void discard() { remove(RemovalReason.DISCARDED); }

	public Set<String> getTags() { return tags; }

	public boolean isOnFire() { return remainingFireTicks > 0; }

	public void igniteForTicks(int ticks) { remainingFireTicks = Math.max(remainingFireTicks, ticks); }

	public ItemEntity spawnAtLocation(ItemStack stack) {
		// The game also gives the item its default pickup delay.
		if (stack.isEmpty() || level.isClientSide()) return null;
		ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
		level.addFreshEntity(item);
		return item;
	}

	public boolean isSpectator() { return false; }

	public boolean isPickable() { return false; }

	/**
	 * Always false here; the game reads a flag set by setInvulnerable.
	 */
	public boolean isInvulnerable() { return false; }

	/**
	 * Always false here; the game reads a flag that setInvisible and the Invisibility effect set.
	 */
	public boolean isInvisible() { return false; }

	public boolean isInvisibleTo(Player player) { return isInvisible(); }

	/**
	 * Always false here; the game compares the two entities' scoreboard teams.
	 */
	public boolean isAlliedTo(Entity other) { return false; }

	public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }

	public double distanceToSqr(Vec3 point) { return position.distanceToSqr(point); }

	public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

	public boolean hurt(DamageSource source, float amount) { return false; }

	public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

	public Entity getVehicle() { return vehicle; }

	public boolean isPassenger() { return vehicle != null; }

	public boolean isVehicle() { return !passengers.isEmpty(); }

	public boolean startRiding(Entity vehicle) {
		if (vehicle == this || vehicle.isRemoved()) return false;
		stopRiding();
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		setPos(vehicle.position());
		return true;
	}

	public void stopRiding() {
		if (vehicle != null) vehicle.passengers.remove(this);
		vehicle = null;
	}

	public boolean isSprinting() { return sprinting; }

	public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

	public boolean isShiftKeyDown() { return shiftKeyDown; }

	public void setShiftKeyDown(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

	/**
	 * Always false here; the game updates ground contact as the entity moves.
	 */
	public boolean onGround() { return false; }

	/**
	 * Always false; the game tracks water contact each tick.
	 */
	public boolean isInWater() { return false; }

	/**
	 * The game's name also shows a custom name and team styling; this one is only the translated
	 * type.
	 */
	public Component getDisplayName() { return Component.translatable(type.getDescriptionId()); }

	public DamageSources damageSources() { return level.damageSources(); }

	public RandomSource getRandom() { return random; }

	// The host saves and copies attachments from here.
	public Map<AttachmentType<?>, Object> attachments() { return attachments; }

	@SuppressWarnings("unchecked")
	public <T> T getData(Supplier<AttachmentType<T>> type) {
		AttachmentType<T> t = type.get();
		return (T) attachments.computeIfAbsent(t, k -> t.createDefault());
	}

	@SuppressWarnings("unchecked")
	public <T> T setData(Supplier<AttachmentType<T>> type, T value) {
		AttachmentType<T> t = type.get();
		T previous = (T) attachments.put(t, value);
		if (t.syncCodec() != null) standin.Sync.changed(this, t);
		return previous;
	}

	public boolean hasData(Supplier<? extends AttachmentType<?>> type) { return attachments.containsKey(type.get()); }

	public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER }
}
