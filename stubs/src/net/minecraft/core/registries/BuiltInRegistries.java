// Stand-in for Minecraft's BuiltInRegistries (the registries, filled by DeferredRegister): the game is not available here.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
	private static final Map<ResourceLocation, Registry<?>> REGISTRIES = new LinkedHashMap<>();
	public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air")));
	/**
	 * No default here, so unknown ids give null; the game's block registry falls back to air.
	 */
	public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK, null));
	/**
	 * Likewise no default; the game's falls back to pig.
	 */
	public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE, null));
	public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT, null));

	private static <R extends Registry<?>> R add(R registry) {
		REGISTRIES.put(registry.key().location(), registry);
		return registry;
	}

	public static synchronized List<Registry<?>> registries() { return List.copyOf(REGISTRIES.values()); }

	/** The registry under key, made empty on first use. */
	@SuppressWarnings("unchecked")
	public static synchronized <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
		return (Registry<T>) REGISTRIES.computeIfAbsent(key.location(), id -> new MappedRegistry<>(key, null));
	}
}
