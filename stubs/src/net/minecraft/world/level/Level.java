// Stand-in for Minecraft's Level: the game is not available here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * A world: a map of block states (air where absent; y from -64 to 319), their block entities,
 * the entities by id, and scheduled block ticks. The server's and the client's levels both
 * extend it.
 */
public abstract class Level implements LevelAccessor {
	static {
		Bootstrap.bootStrap();
	}

	private final boolean clientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
	private final DamageSources damageSources = new DamageSources();
	private final RandomSource random = RandomSource.create();
	private final GameRules gameRules = new GameRules();
	protected long gameTime;

	private record ScheduledTick(BlockPos pos, Block block, long due) {
	}

	protected Level(boolean clientSide) {
		this.clientSide = clientSide;
	}

	public boolean isClientSide() {
		return clientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	public RandomSource getRandom() {
		return random;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public DimensionType dimensionType() {
		return DimensionType.OVERWORLD;
	}

	// Blocks

	public boolean isInWorldBounds(BlockPos pos) {
		return pos.getY() >= -64 && pos.getY() < 320;
	}

	public boolean hasChunkAt(BlockPos pos) {
		return true;
	}

	public boolean isLoaded(BlockPos pos) {
		return true;
	}

	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	public boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	/** Stores the state; a new block drops the old block entity and makes its own. False if nothing changed. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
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

	public boolean removeBlock(BlockPos pos, boolean moving) {
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	/** Breaks a block; a player breaking it on the server first posts BlockEvent.BreakEvent, which may cancel. */
	public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		if (!clientSide && breaker instanceof Player player
				&& NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(this, pos, state, player)).isCanceled()) return false;
		return removeBlock(pos, false);
	}

	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public void scheduleTick(BlockPos pos, Block block, int delay) {
		scheduledTicks.add(new ScheduledTick(pos, block, gameTime + delay));
	}

	/** Runs the block ticks that have come due (the server level calls it each tick). */
	protected void runScheduledTicks() {
		List<ScheduledTick> due = new ArrayList<>();
		for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext();) {
			ScheduledTick tick = it.next();
			if (tick.due <= gameTime) {
				due.add(tick);
				it.remove();
			}
		}
		for (ScheduledTick tick : due) {
			BlockState state = getBlockState(tick.pos);
			if (state.is(tick.block)) tick.block.tick(state, (ServerLevel) this, tick.pos);
		}
	}

	public boolean mayInteract(Player player, BlockPos pos) {
		return true;
	}

	/** Walks the ray cell by cell; the first non-air block is hit on the face the ray enters. */
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		double[] start = {from.x, from.y, from.z};
		double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
		int[] cell = {(int) Math.floor(from.x), (int) Math.floor(from.y), (int) Math.floor(from.z)};
		BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
		if (!getBlockState(pos).isAir()) return new BlockHitResult(from, Direction.UP, pos, true);
		int[] step = new int[3];
		double[] next = new double[3];
		double[] across = new double[3];
		Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
		for (int a = 0; a < 3; a++) {
			step[a] = delta[a] > 0 ? 1 : delta[a] < 0 ? -1 : 0;
			across[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(delta[a]);
			next[a] = step[a] == 0 ? Double.POSITIVE_INFINITY
					: ((step[a] > 0 ? cell[a] + 1 : cell[a]) - start[a]) / delta[a];
		}
		while (true) {
			int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			double t = next[a];
			if (t > 1) break;
			cell[a] += step[a];
			next[a] += across[a];
			pos = new BlockPos(cell[0], cell[1], cell[2]);
			if (!getBlockState(pos).isAir())
				return new BlockHitResult(from.add(delta[0] * t, delta[1] * t, delta[2] * t),
						faces[a][step[a] > 0 ? 1 : 0], pos, false);
		}
		return BlockHitResult.miss(to, Direction.UP, new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
	}

	// Entities

	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entity.level() != this) return false;
		entities.put(entity.getId(), entity);
		return true;
	}

	/** Called by Entity.remove. */
	public void removeEntity(Entity entity) {
		entities.remove(entity.getId(), entity);
	}

	public Entity getEntity(int id) {
		return entities.get(id);
	}

	/** All entities in the level, in the order added. */
	public List<Entity> getAllEntities() {
		return new ArrayList<>(entities.values());
	}

	public List<? extends Player> players() {
		List<Player> players = new ArrayList<>();
		for (Entity e : entities.values()) if (e instanceof Player p) players.add(p);
		return players;
	}

	public Player getPlayerByUUID(UUID uuid) {
		for (Player p : players()) if (p.getUUID().equals(uuid)) return p;
		return null;
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity e : entities.values())
			if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
				found.add(type.cast(e));
		return found;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, e -> true);
	}

	// Effects

	public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, Vec3 pos,
			float radius, boolean fire, ExplosionInteraction interaction) {
		return explode(source, damageSource, calculator, pos.x, pos.y, pos.z, radius, fire, interaction);
	}

	public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator, double x,
			double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		Explosion explosion = new Explosion(this, source, damageSource, new Vec3(x, y, z), radius, fire, interaction);
		explosion.explode();
		return explosion;
	}

	/** A sound heard near a point; the server level has no listeners, the client level plays it. */
	public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	/** A client-side particle; the server level has none. */
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT, TRIGGER
	}
}
