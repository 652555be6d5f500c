// Stand-in for Minecraft's block-state Property (and its boolean and enum kinds).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

// Each property is its own key, whatever its values.
public final class Property<T extends Comparable<T>> {
	private final List<T> values;

	private Property(List<T> values) { this.values = values; }

	public static Property<Boolean> bool() { return new Property<>(List.of(false, true)); }

	public static <E extends Enum<E>> Property<E> of(Class<E> type) { return new Property<>(List.of(type.getEnumConstants())); }

	public List<T> getPossibleValues() { return values; }
}
