// Stand-in for NeoForge's DeferredHolder (a registry entry known by id before it is registered): NeoForge is not available here.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	private final ResourceKey<R> key;
	private T value;

	protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

	/** The registered value; fails before the registry is filled. */
	@Override public T get() {
		if (value == null) throw new IllegalStateException("Trying to access unbound value: " + key);
		return value;
	}

	@Override public R value() { return get(); }

	public ResourceKey<R> getKey() { return key; }

	public ResourceLocation getId() { return key.location(); }

	public boolean isBound() { return value != null; }

	void bind(T value) { this.value = value; }
}
