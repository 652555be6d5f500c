// Stand-in for Minecraft's RegistryAccess (all registries of a world): the game is not available here.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
	/** The stand-in's one set of registries: BuiltInRegistries. */
	RegistryAccess BUILT_IN = new RegistryAccess() {};

	@SuppressWarnings("unchecked")
	default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
		return (Registry<E>) BuiltInRegistries.registry((ResourceKey) key);
	}
}
