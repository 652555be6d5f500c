// Stand-in for Minecraft's Registry: the game is not available here.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
	ResourceKey<? extends Registry<T>> key();

	T get(ResourceLocation id);

	ResourceLocation getKey(T value);

	Set<ResourceLocation> keySet();

	/**
	 * Never throws here; the game throws for unregistered keys.
	 */
	default Holder<T> getHolderOrThrow(ResourceKey<T> key) { return new Holder.Reference<>(this, key); }

	static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
		((MappedRegistry<V>) registry).put(id, value);
		return value;
	}
}
