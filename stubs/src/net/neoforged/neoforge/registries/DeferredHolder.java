// Stand-in for NeoForge's DeferredHolder (a registry entry known by id before it is registered): NeoForge is not available here.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	private final ResourceKey<R> key;
	Object value;

	protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

	@SuppressWarnings("unchecked")
	@Override public T get() {
		if (value == null) throw new IllegalStateException("Trying to access unbound value: " + key);
		return (T) value;
	}

	@Override public R value() { return get(); }

	public ResourceKey<R> getKey() { return key; }
}
