// Stand-in for NeoForge's ModConfigSpec (typed, validated config values, kept in memory): NeoForge is not available here.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
	private final List<ConfigValue<?>> values;
	private boolean loaded;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = values;
		values.forEach(value -> value.spec = this);
	}

	public boolean isLoaded() { return loaded; }

	/** Loads a config file's values (dotted path to value); a missing value or one its validator refuses gets the default. */
	public void load(Map<String, Object> file) {
		for (ConfigValue<?> value : values) {
			Object raw = file.get(value.path);
			value.value = raw != null && value.validator.test(raw) ? raw : value.defaultValue;
		}
		loaded = true;
	}

	public void unload() { loaded = false; }

	public static class ConfigValue<T> implements Supplier<T> {
		private final String path;
		private final T defaultValue;
		private final Predicate<Object> validator;
		private ModConfigSpec spec;
		private Object value;

		ConfigValue(String path, T defaultValue, Predicate<Object> validator) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.validator = validator;
		}

		@SuppressWarnings("unchecked")
		@Override public T get() { return (T) loaded().value; }

		public void set(T value) { loaded().value = value; }

		public T getDefault() { return defaultValue; }

		private ConfigValue<T> loaded() {
			if (!spec.loaded) throw new IllegalStateException("Cannot use config value before config is loaded: " + path);
			return this;
		}
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(String path, boolean defaultValue) { super(path, defaultValue, raw -> raw instanceof Boolean); }
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(String path, int defaultValue, int min, int max) { super(path, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max); }
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(String path, double defaultValue, double min, double max) { super(path, defaultValue, raw -> raw instanceof Double d && d >= min && d <= max); }
	}

	public static class Builder {
		private final List<String> current = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();

		/** Comments and translation keys only show in config files and screens, which the stand-in does not have. */
		public Builder comment(String comment) { return this; }

		public Builder translation(String key) { return this; }

		public Builder push(String path) {
			current.add(path);
			return this;
		}

		public Builder pop() { return pop(1); }

		public Builder pop(int count) {
			// Popping more levels than were pushed makes subList throw IndexOutOfBoundsException
			// here, while NeoForge checks the count first and throws IllegalArgumentException.
			current.subList(current.size() - count, current.size()).clear();
			return this;
		}

		public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path(path), defaultValue)); }

		public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) { return add(new ConfigValue<>(path(path), defaultValue, validator)); }

		public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path(path), defaultValue, min, max)); }

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return add(new DoubleValue(path(path), defaultValue, min, max)); }

		public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

		private String path(String name) { return current.isEmpty() ? name : String.join(".", current) + "." + name; }

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			return value;
		}
	}
}
