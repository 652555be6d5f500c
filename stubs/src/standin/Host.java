// Stand-in for the game and its mod loader around the mod: loads the mod as NeoForge does and runs an integrated server.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URISyntaxException;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the game around the mod: {@code Host host = Host.start(); ServerPlayer p = host.join("Alex"); host.tick(20);}.
 * With {@code Host.start(true)} a client runs too (standin.ClientHost).
 */
public final class Host {
	static {
		// The event bus logs through log4j-api: without log4j-core, its simple logger (no warning at start).
		if (System.getProperty("log4j2.loggerContextFactory") == null)
			System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
	}

	private static final Logger LOGGER = LoggerFactory.getLogger(Host.class);
	/** Mod ids that count as loaded (ModList.isLoaded). */
	public static final Set<String> loadedMods = new HashSet<>(Set.of("minecraft", "neoforge", "norlatix", "create"));
	/** The SERVER config file's values (dotted path to value), checked by each value's validator when the server starts. */
	public static final Map<String, Object> serverConfig = new HashMap<>();
	/** The CLIENT config file's values, loaded when a client starts. */
	public static final Map<String, Object> clientConfig = new HashMap<>();
	/** The running client, or null. */
	public static ClientSeam client;
	/** The running host, or null. */
	public static Host current;

	public final Dist dist;
	public final Map<String, ModContainer> mods = new LinkedHashMap<>();
	/** The mod bus of the first mod loaded (the mod's own). */
	public IEventBus modBus;
	public MinecraftServer server;
	private final Map<UUID, JsonObject> saved;
	private final Map<String, CompoundTag> levelData;

	private Host(Dist dist, Map<UUID, JsonObject> saved, Map<String, CompoundTag> levelData) {
		this.dist = dist;
		this.saved = saved;
		this.levelData = levelData;
	}

	public static Host start() { return start(false); }

	/** Loads the mods, starts a client if asked, then the server with its overworld. A running host is stopped first. */
	public static Host start(boolean withClient) { return start(withClient, new HashMap<>(), new HashMap<>()); }

	/** Stops the server (saving players and level data) and starts the game again on the same save. */
	public Host restart() {
		stop();
		return start(dist == Dist.CLIENT, saved, levelData);
	}

	private static Host start(boolean withClient, Map<UUID, JsonObject> players, Map<String, CompoundTag> levelData) {
		if (current != null) current.stop();
		Bootstrap.bootStrap();
		NeoForge.newGameBus();
		Payloads.clear();
		Host host = new Host(withClient ? Dist.CLIENT : Dist.DEDICATED_SERVER, players, levelData);
		current = host;
		host.loadMods();
		host.loadConfigs(ModConfig.Type.COMMON, Map.of());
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

	/** The server player whose twin is the client's player, or null without a client. */
	public static ServerPlayer serverPlayerOfClient() { return client == null ? null : client.serverPlayer(); }

	/** One server tick (ServerTickEvent.Pre, the server, ServerTickEvent.Post), then one client tick. */
	public void tick() {
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
		server.tick();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
		if (client != null) client.tick();
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) tick();
	}

	/** A player logs in (offline-mode UUID from the name), with the data saved when it last left. */
	public ServerPlayer join(String name) {
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
		load(player, saved.get(id));
		server.getPlayerList().placeNewPlayer(player);
		if (client != null) {
			client.joined(player);
			syncAll(player);
		}
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	/** The player logs out; its attachments are saved through their codecs. */
	public void leave(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		saved.put(player.getGameProfile().getId(), save(player));
		server.getPlayerList().remove(player);
		if (client != null) client.left(player);
	}

	/** Logs the player out and in again; the new player has only what was saved. */
	public ServerPlayer reload(ServerPlayer player) {
		leave(player);
		return join(player.getGameProfile().getName());
	}

	/**
	 * The player respawns as a new player object (after death, or not: wasDeath = !isAlive()). Attachments are
	 * copied through their codecs: after a death only those marked copyOnDeath. PlayerEvent.Clone is posted.
	 */
	public ServerPlayer respawn(ServerPlayer old) {
		boolean wasDeath = !old.isAlive();
		ServerPlayer fresh = new ServerPlayer(server, server.overworld(), old.getGameProfile());
		fresh.setId(old.getId());
		old.attachments().forEach((type, value) -> {
			if (type.codec() != null && (!wasDeath || type.copiesOnDeath())) fresh.attachments().put(type, copy(type, value));
		});
		server.getPlayerList().remove(old);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, wasDeath));
		server.getPlayerList().placeNewPlayer(fresh);
		if (client != null) {
			client.joined(fresh);
			syncAll(fresh);
		}
		return fresh;
	}

	/** Saves every player and the level data, posts ServerStoppedEvent and unloads the server configs. */
	public void stop() {
		for (ServerPlayer player : List.copyOf(server.getPlayerList().getPlayers())) leave(player);
		server.overworld().getDataStorage().save();
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
		mods.values().forEach(mod -> mod.getConfigs().forEach(config -> {
			if (config.getType() == ModConfig.Type.SERVER) ((ModConfigSpec) config.getSpec()).unload();
		}));
		client = null;
		current = null;
	}

	/** The player's saved attachments: registered id to the value encoded by the type's codec. */
	public JsonObject save(Entity entity) {
		JsonObject data = new JsonObject();
		entity.attachments().forEach((type, value) -> {
			if (type.codec() != null && type.id() != null) data.add(type.id().toString(), encode(type, value));
		});
		return data;
	}

	/** Reads saved attachments into the entity; a value that fails to decode is left out, as the game does. */
	public void load(Entity entity, JsonObject data) {
		if (data == null) return;
		for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
			AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
			if (type == null || type.codec() == null) continue;
			try {
				entity.attachments().put(type, type.codec().decode(entry.getValue()));
			} catch (RuntimeException exception) {
				LOGGER.error("Failed to load attachment {}: {}", entry.getKey(), exception.getMessage());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> JsonElement encode(AttachmentType<T> type, Object value) { return type.codec().encode((T) value); }

	private static <T> T copy(AttachmentType<T> type, Object value) { return type.codec().decode(encode(type, value)); }

	private void syncAll(ServerPlayer player) {
		List.copyOf(player.attachments().keySet()).forEach(type -> Sync.changed(player, type));
	}

	private void loadConfigs(ModConfig.Type type, Map<String, Object> file) {
		mods.values().forEach(mod -> mod.getConfigs().forEach(config -> {
			if (config.getType() == type) ((ModConfigSpec) config.getSpec()).load(file);
		}));
	}

	/**
	 * As the loader does: finds the classes annotated @Mod and @EventBusSubscriber in the classpath entries that
	 * hold META-INF/neoforge.mods.toml (class directories), constructs the mod classes of this side, registers the subscribers, and
	 * posts the mod-bus registration events (RegisterEvent for every registry, RegisterPayloadHandlersEvent).
	 */
	private void loadMods() {
		List<Class<?>> classes = scan();
		for (Class<?> type : classes) {
			Mod mod = type.getAnnotation(Mod.class);
			if (mod == null || !List.of(mod.dist()).contains(dist)) continue;
			ModContainer container = mods.computeIfAbsent(mod.value(), id -> new ModContainer(id, BusBuilder.builder().build()));
			if (modBus == null) modBus = container.getEventBus();
			construct(type, container);
		}
		for (Class<?> type : classes) {
			EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
			if (subscriber == null || !List.of(subscriber.value()).contains(dist)) continue;
			ModContainer container = mods.get(subscriber.modid());
			if (subscriber.bus() == EventBusSubscriber.Bus.MOD && container != null) container.getEventBus().register(type);
			else NeoForge.EVENT_BUS.register(type);
		}
		List<Registry<?>> registries = new ArrayList<>(List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM));
		BuiltInRegistries.registries().forEach(registry -> {
			if (!registries.contains(registry)) registries.add(registry);
		});
		for (ModContainer container : mods.values()) {
			registries.forEach(registry -> container.getEventBus().post(new RegisterEvent(registry)));
			container.getEventBus().post(new RegisterPayloadHandlersEvent());
		}
	}

	/** Calls the mod class's constructor with the parameters it asks for among IEventBus, ModContainer and Dist. */
	private void construct(Class<?> type, ModContainer container) {
		try {
			Constructor<?> constructor = type.getDeclaredConstructors()[0];
			Class<?>[] parameters = constructor.getParameterTypes();
			Object[] args = new Object[parameters.length];
			for (int i = 0; i < parameters.length; i++) {
				if (parameters[i] == IEventBus.class) args[i] = container.getEventBus();
				else if (parameters[i] == ModContainer.class) args[i] = container;
				else if (parameters[i] == Dist.class) args[i] = dist;
				else throw new IllegalStateException("Mod constructor parameter not supported: " + parameters[i]);
			}
			constructor.setAccessible(true);
			constructor.newInstance(args);
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Failed to construct mod class " + type.getName(), exception);
		}
	}

	private static List<Class<?>> scan() {
		List<String> names = new ArrayList<>();
		ClassLoader loader = Host.class.getClassLoader();
		try {
			for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
				Path root = Path.of(url.toURI()).getParent().getParent();
				try (Stream<Path> files = Files.walk(root)) {
					for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
						String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
						if (bytes.contains("Lnet/neoforged/fml/common/Mod;") || bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) {
							String name = root.relativize(file).toString().replace(File.separatorChar, '.');
							names.add(name.substring(0, name.length() - ".class".length()));
						}
					}
				}
			}
			Collections.sort(names);
			List<Class<?>> classes = new ArrayList<>();
			for (String name : names) classes.add(Class.forName(name, false, loader));
			return classes;
		} catch (IOException | ReflectiveOperationException | URISyntaxException exception) {
			throw new IllegalStateException("Failed to scan the mod classes", exception);
		}
	}
}
