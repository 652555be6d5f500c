// Stand-in for Minecraft's Holder (a reference to a registered value): the game is not available here.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
	T value();

	static <T> Holder<T> direct(T value) { return () -> value; }

	/** A registry entry, looked up when read. */
	record Reference<T>(Registry<T> registry, ResourceKey<T> key) implements Holder<T> {
		@Override public T value() { return registry.get(key.location()); }
	}
}
