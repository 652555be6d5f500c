// Stand-in for Minecraft's block-state Property (and its boolean and enum kinds).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class Property<T extends Comparable<T>> {
	private final String name;
	private final List<T> values;

	private Property(String name, List<T> values) {
		this.name = name;
		this.values = values;
	}

	public static Property<Boolean> bool(String name) { return new Property<>(name, List.of(false, true)); }

	public static <E extends Enum<E>> Property<E> of(String name, Class<E> type) { return new Property<>(name, List.of(type.getEnumConstants())); }

	public String getName() { return name; }

	public List<T> getPossibleValues() { return values; }
}
