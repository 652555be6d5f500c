// Stand-in for the game and its mod loader: loads the mod as NeoForge does and runs an integrated server (and, if asked, a client).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

/** {@code Host host = Host.start(); ServerPlayer p = host.join("Alex"); host.tick(20);} — Host.start(true) runs a client too. */
public final class Host {
	static {
		// The event bus logs through log4j-api; without log4j-core, use its simple logger quietly.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
	}

	/** Settings: mod ids that count as loaded, and the SERVER / CLIENT config files (dotted path to value). */
	public static final Set<String> loadedMods = new HashSet<>(Set.of("minecraft", "neoforge", "norlatix", "create"));
	public static final Map<String, Object> serverConfig = new HashMap<>(), clientConfig = new HashMap<>();
	public static ClientSeam client;
	public static Host current;

	public final Dist dist;
	public final Map<String, ModContainer> mods = new LinkedHashMap<>();
	public MinecraftServer server;
	private final Map<UUID, JsonObject> saved;
	private final Map<String, CompoundTag> levelData;

	private Host(Dist dist, Map<UUID, JsonObject> saved, Map<String, CompoundTag> levelData) {
		this.dist = dist;
		this.saved = saved;
		this.levelData = levelData;
	}

	public static Host start() { return start(false); }

	public static Host start(boolean withClient) { return start(withClient, new HashMap<>(), new HashMap<>()); }

	/** Stops (saving players and level data) and starts again on the same save. */
	public Host restart() {
		stop();
		return start(dist == Dist.CLIENT, saved, levelData);
	}

	private static Host start(boolean withClient, Map<UUID, JsonObject> players, Map<String, CompoundTag> levelData) {
		if (current != null) current.stop();
		Bootstrap.bootStrap();
		NeoForge.newGameBus();
		Payloads.clear();
		Host host = current = new Host(withClient ? Dist.CLIENT : Dist.DEDICATED_SERVER, players, levelData);
		host.loadMods();
		if (withClient) {
			host.loadConfigs(ModConfig.Type.CLIENT, clientConfig);
			client = ClientHost.start(host);
		}
		host.server = new MinecraftServer();
		host.loadConfigs(ModConfig.Type.SERVER, serverConfig);
		host.server.overworld().setDataStorage(new DimensionDataStorage(levelData));
		NeoForge.EVENT_BUS.post(new LevelEvent.Load(host.server.overworld()));
		return host;
	}

	public static ServerPlayer serverPlayerOfClient() { return client == null ? null : client.serverPlayer(); }

	public void tick() {
		server.tick();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
		if (client != null) client.tick();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) tick();
	}

	/** Logs a player in (offline UUID from the name) with what was saved when it last left. */
	public ServerPlayer join(String name) {
		ServerPlayer player = new ServerPlayer(server, server.overworld(),
				new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
		load(player, saved.get(player.getGameProfile().getId()));
		enter(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	public void leave(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		saved.put(player.getGameProfile().getId(), save(player));
		server.getPlayerList().remove(player);
		if (client != null) client.left(player);
	}

	public ServerPlayer reload(ServerPlayer player) {
		leave(player);
		return join(player.getGameProfile().getName());
	}

	/** A new player object for the same profile; attachments copied through their codecs (after a death only copyOnDeath ones). */
	public ServerPlayer respawn(ServerPlayer old) {
		boolean wasDeath = !old.isAlive();
		ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getGameProfile());
		fresh.setId(old.getId());
		old.attachments().forEach((type, value) -> {
			if (type.codec() != null && (!wasDeath || type.copiesOnDeath())) fresh.attachments().put(type, type.codec().decode(encode(type, value)));
		});
		server.getPlayerList().remove(old);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, wasDeath));
		enter(fresh);
		return fresh;
	}

	/** A player's attack click: the entity looked at within 3 blocks. */
	public void attack(ServerPlayer me) {
		EntityHitResult hit = aimed(me);
		if (hit != null) me.attack(hit.getEntity());
	}

	/** A player's use click: the entity looked at (its own use, then the held item's), else the block within 4.5 (RightClickBlock first), else the held item. */
	public void use(ServerPlayer me) {
		EntityHitResult hit = aimed(me);
		if (hit != null && (hit.getEntity().interact(me, InteractionHand.MAIN_HAND).consumesAction() || hit.getEntity() instanceof LivingEntity living
				&& me.getMainHandItem().getItem().interactLivingEntity(me.getMainHandItem(), me, living, InteractionHand.MAIN_HAND).consumesAction()))
			return;
		BlockHitResult block = clip(me, 4.5);
		// Only the block's useWithoutItem is tried, whereas the game first tries the block's
		// useItemOn with the held item, then useWithoutItem, then the item's useOn.
		if (block.getType() != HitResult.Type.BLOCK || CommonHooks.onRightClickBlock(me, InteractionHand.MAIN_HAND, block.getBlockPos(), block).isCanceled()
				|| !me.level().getBlockState(block.getBlockPos()).useWithoutItem(me.level(), me, block).consumesAction())
			me.setItemSlot(EquipmentSlot.MAINHAND, me.getMainHandItem().getItem().use(me.level(), me, InteractionHand.MAIN_HAND).getObject());
	}

	private static BlockHitResult clip(ServerPlayer me, double reach) {
		Vec3 eye = me.getEyePosition();
		return me.level().clip(new ClipContext(eye, eye.add(me.getLookAngle().scale(reach)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, me));
	}

	private static EntityHitResult aimed(ServerPlayer me) {
		Vec3 eye = me.getEyePosition(), look = me.getLookAngle();
		double reach = Math.min(3.0, clip(me, 4.5).getLocation().distanceTo(eye));
		return ProjectileUtil.getEntityHitResult(me, eye, eye.add(look.scale(reach)),
				me.getBoundingBox().expandTowards(look.scale(reach)).inflate(1.0), Entity::isPickable, reach * reach);
	}

	public void stop() {
		List.copyOf(server.getPlayerList().getPlayers()).forEach(this::leave);
		server.overworld().getDataStorage().save();
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
		mods.values().forEach(mod -> mod.getConfigs().forEach(config -> {
			if (config.getType() == ModConfig.Type.SERVER) config.getSpec().unload();
		}));
		client = null;
		current = null;
	}

	/** The saved attachments: registered id to the value encoded by the type's codec. */
	public JsonObject save(Entity entity) {
		JsonObject data = new JsonObject();
		entity.attachments().forEach((type, value) -> {
			// Only attachments with both a codec and a registered id are kept; position,
			// inventory, health and the rest of the player are not saved, unlike the game's player
			// data file.
			if (type.codec() != null && type.id() != null) data.add(type.id().toString(), encode(type, value));
		});
		return data;
	}

	public void load(Entity entity, JsonObject data) {
		if (data != null) data.entrySet().forEach(entry -> {
			AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
			if (type != null && type.codec() != null) entity.attachments().put(type, type.codec().decode(entry.getValue()));
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> JsonElement encode(AttachmentType<T> type, Object value) { return type.codec().encode((T) value); }

	/** Puts the player in the world and hands it, with its synced attachments, to the client. */
	private void enter(ServerPlayer player) {
		server.getPlayerList().placeNewPlayer(player);
		if (client == null) return;
		client.joined(player);
		List.copyOf(player.attachments().keySet()).forEach(type -> Sync.changed(player, type));
	}

	private void loadConfigs(ModConfig.Type type, Map<String, Object> file) {
		mods.values().forEach(mod -> mod.getConfigs().forEach(config -> {
			if (config.getType() == type) config.getSpec().load(file);
		}));
	}

	/**
	 * As the loader: finds the @Mod and @EventBusSubscriber classes in the class directories holding
	 * META-INF/neoforge.mods.toml, constructs the mod classes of this side (asking for IEventBus, ModContainer, Dist),
	 * registers the subscribers, then posts RegisterEvent for each registry and RegisterPayloadHandlersEvent.
	 */
	private void loadMods() {
		List<Class<?>> classes = scan();
		for (Class<?> type : classes) {
			Mod mod = type.getAnnotation(Mod.class);
			if (mod == null || !List.of(mod.dist()).contains(dist)) continue;
			ModContainer container = mods.computeIfAbsent(mod.value(), id -> new ModContainer(BusBuilder.builder().build()));
			try {
				// The first declared constructor is called, and any parameter that is neither
				// IEventBus nor ModContainer receives the Dist, whereas FML's mod container
				// rejects parameter types it does not support.
				Constructor<?> constructor = type.getDeclaredConstructors()[0];
				List<Object> args = new ArrayList<>();
				for (Class<?> parameter : constructor.getParameterTypes())
					args.add(parameter == IEventBus.class ? container.getEventBus() : parameter == ModContainer.class ? container : dist);
				constructor.newInstance(args.toArray());
			} catch (ReflectiveOperationException exception) {
				throw new IllegalStateException("Failed to construct mod class " + type.getName(), exception);
			}
		}
		for (Class<?> type : classes) if (type.isAnnotationPresent(EventBusSubscriber.class)) NeoForge.EVENT_BUS.register(type);
		List<Registry<?>> registries = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
		BuiltInRegistries.registries().stream().filter(registry -> !registries.contains(registry)).forEach(registries::add);
		for (ModContainer container : mods.values()) {
			// Each mod receives every registry's event before the next mod receives any, whereas
			// NeoForge posts one registry's event to all mods before the next registry, so here a
			// later mod's blocks can be registered after an earlier mod's items.
			registries.forEach(registry -> container.getEventBus().post(new RegisterEvent(registry)));
			container.getEventBus().post(new RegisterPayloadHandlersEvent());
		}
	}

	private static List<Class<?>> scan() {
		List<String> names = new ArrayList<>();
		try {
			for (URL url : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
				Path root = Path.of(url.toURI()).getParent().getParent();
				try (Stream<Path> files = Files.walk(root)) {
					for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
						String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
						if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;"))
							names.add(root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", ""));
					}
				}
			}
			Collections.sort(names);
			List<Class<?>> classes = new ArrayList<>();
			for (String name : names) classes.add(Class.forName(name, false, Host.class.getClassLoader()));
			return classes;
		} catch (Exception exception) {
			throw new IllegalStateException("Failed to scan the mod classes", exception);
		}
	}
}
