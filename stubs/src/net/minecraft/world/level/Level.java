// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

// Blocks by position (air where absent, y -64..319), block entities, entities by id, scheduled block ticks.
public abstract class Level implements LevelAccessor {
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	private final GameRules gameRules = new GameRules();
	protected long gameTime;

	private record ScheduledTick(BlockPos pos, Block block, long due) {}

	protected Level(boolean clientSide) { this.clientSide = clientSide; }

	public boolean isClientSide() { return clientSide; }

	public long getGameTime() { return gameTime; }

	public RegistryAccess registryAccess() { return RegistryAccess.BUILT_IN; }

	public DamageSources damageSources() { return damageSources; }

	public GameRules getGameRules() { return gameRules; }

	/**
	 * Always the overworld type here, whatever the level.
	 */
	public DimensionType dimensionType() { return DimensionType.OVERWORLD; }

	/**
	 * Checks height only; Minecraft also bounds x and z.
	 */
	public boolean isInWorldBounds(BlockPos pos) { return pos.getY() >= -64 && pos.getY() < 320; }

	/**
	 * Both this and isLoaded are always true here; Minecraft checks the chunk.
	 */
	public boolean hasChunkAt(BlockPos pos) { return true; }

	public boolean isLoaded(BlockPos pos) { return true; }

	public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

	public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }

	// Another block drops the old block entity and makes its own; false if nothing changed.
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Flags are ignored, so there are no neighbour updates, client updates or place and remove
		// hooks, unlike Minecraft.
		BlockState old = getBlockState(pos);
		if (!isInWorldBounds(pos) || old.equals(state)) return false;
		if (state.isAir()) blocks.remove(pos);
		else blocks.put(pos, state);
		if (old.getBlock() != state.getBlock()) {
			blockEntities.remove(pos);
			BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
			if (entity != null) {
				entity.setLevel(this);
				blockEntities.put(pos, entity);
			}
		}
		return true;
	}

	/**
	 * Always leaves air and ignores moving; Minecraft puts back the block's fluid, such as water.
	 */
	public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

	// A player breaking a block on the server first posts BlockEvent.BreakEvent, which may cancel.
	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir() || !clientSide && breaker instanceof Player player && NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player)).isCanceled()) return false;
		// The drop argument is ignored, so nothing drops, unlike Minecraft.
		return removeBlock(pos, false);
	}

	public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

	public void setBlockEntity(BlockEntity entity) {
		entity.setLevel(this);
		blockEntities.put(entity.getBlockPos(), entity);
	}

	public void scheduleTick(BlockPos pos, Block block, int delay) { scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay)); }

	protected void runScheduledTicks() {
		List<ScheduledTick> due = scheduledTicks.stream().filter(t -> t.due <= gameTime).toList();
		scheduledTicks.removeAll(due);
		for (ScheduledTick t : due) if (getBlockState(t.pos).is(t.block)) t.block.tick(getBlockState(t.pos), (ServerLevel) this, t.pos);
	}

	/**
	 * Minecraft checks spawn protection and the world border instead.
	 */
	public boolean mayInteract(Player player, BlockPos pos) { return true; }

	// Walks the ray cell by cell: the first non-air block is hit where the ray enters it, else a miss at the end.
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom(), to = context.getTo();
		double[] start = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z}, next = new double[3], across = new double[3];
		int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)}, step = new int[3];
		for (int a = 0; a < 3; a++) {
			step[a] = (int) Math.signum(d[a]);
			across[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(d[a]);
			next[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : ((step[a] > 0 ? cell[a] + 1 : cell[a]) - start[a]) / d[a];
		}
		for (double t = 0; t <= 1;) {
			BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
			// Any non-air block is hit as a full cube facing UP; Minecraft follows the context's
			// shape and fluid modes and reports the face entered.
			if (!getBlockState(pos).isAir()) return new BlockHitResult(from.add(d[0] * t, d[1] * t, d[2] * t), Direction.UP, pos, t == 0);
			int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			t = next[a];
			cell[a] += step[a];
			next[a] += across[a];
		}
		return BlockHitResult.miss(to, Direction.UP, new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
	}

	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entity.level() != this) return false;
		entities.put(entity.getId(), entity);
		return true;
	}

	public void removeEntity(Entity entity) { entities.remove(entity.getId(), entity); }

	public Entity getEntity(int id) { return entities.get(id); }

	public List<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

	public List<? extends Player> players() { return getEntitiesOfClass(Player.class, null, p -> true); }

	public Player getPlayerByUUID(UUID uuid) { return players().stream().filter(p -> p.getUUID().equals(uuid)).findFirst().orElse(null); }

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) { return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e)); }

	// A null box takes every entity of the class.
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities.values()) if (type.isInstance(e) && (box == null || e.getBoundingBox().intersects(box)) && filter.test(type.cast(e))) found.add(type.cast(e));
		return found;
	}

	public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, Vec3 pos, float radius, boolean fire, ExplosionInteraction interaction) {
		return explode(source, damageSource, calculator, pos.x, pos.y, pos.z, radius, fire, interaction);
	}

	public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		// The calculator and fire are ignored, so no fire is lit, unlike Minecraft.
		Explosion explosion = new Explosion(this, source, damageSource, new Vec3(x, y, z), radius, interaction);
		explosion.explode();
		return explosion;
	}

	// No listeners on the server; a client level may play sounds and show particles.
	public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

	public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
