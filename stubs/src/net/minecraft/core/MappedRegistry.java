// Stand-in for Minecraft's MappedRegistry (id <-> value; unknown ids give the default, if any): the game is not available here.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final ResourceLocation defaultId;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
		this.key = key;
		this.defaultId = defaultId;
	}

	@Override public ResourceKey<? extends Registry<T>> key() { return key; }

	@Override public T get(ResourceLocation id) { return byId.containsKey(id) || defaultId == null ? byId.get(id) : byId.get(defaultId); }

	@Override public ResourceLocation getKey(T value) { return byValue.get(value); }

	@Override public Set<ResourceLocation> keySet() { return byId.keySet(); }

	/** The same value again is kept; another value under a taken id is refused. */
	void put(ResourceLocation id, T value) {
		if (byId.containsKey(id) && byId.get(id) != value) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
		byId.put(id, value);
		byValue.put(value, id);
	}
}
