// Stand-in for NeoForge's ModConfigSpec (typed, validated config values, kept in memory): NeoForge is not available here.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
	private final List<ConfigValue<?>> values;
	private boolean loaded;

	private ModConfigSpec(List<ConfigValue<?>> values) {
		this.values = List.copyOf(values);
		values.forEach(value -> value.spec = this);
	}

	public boolean isLoaded() { return loaded; }

	/**
	 * Loads the spec from a config file's values (dotted path to value; null or missing entries take the
	 * default). A value its validator refuses is corrected to the default, as the loader corrects a file.
	 */
	public void load(Map<String, Object> file) {
		for (ConfigValue<?> value : values) {
			Object raw = file == null ? null : file.get(String.join(".", value.path));
			value.value = raw != null && value.validator.test(raw) ? raw : value.defaultValue;
		}
		loaded = true;
	}

	public void unload() { loaded = false; }

	public static class ConfigValue<T> implements Supplier<T> {
		private final List<String> path;
		private final T defaultValue;
		private final Predicate<Object> validator;
		private ModConfigSpec spec;
		private Object value;

		ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator) {
			this.path = path;
			this.defaultValue = defaultValue;
			this.validator = validator;
		}

		public List<String> getPath() { return path; }

		@SuppressWarnings("unchecked")
		@Override public T get() {
			if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
			return (T) value;
		}

		public void set(T value) {
			if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot set config value before config is loaded: " + path);
			this.value = value;
		}

		public T getDefault() { return defaultValue; }
	}

	public static class BooleanValue extends ConfigValue<Boolean> {
		BooleanValue(List<String> path, Boolean defaultValue) { super(path, defaultValue, raw -> raw instanceof Boolean); }
	}

	public static class IntValue extends ConfigValue<Integer> {
		IntValue(List<String> path, int defaultValue, int min, int max) {
			super(path, defaultValue, raw -> raw instanceof Integer i && i >= min && i <= max);
		}
	}

	public static class DoubleValue extends ConfigValue<Double> {
		DoubleValue(List<String> path, double defaultValue, double min, double max) {
			super(path, defaultValue, raw -> raw instanceof Double d && d >= min && d <= max);
		}
	}

	public static class Builder {
		private final List<String> current = new ArrayList<>();
		private final List<ConfigValue<?>> values = new ArrayList<>();

		/** Comments are written into config files, which the stand-in does not keep. */
		public Builder comment(String comment) { return this; }

		/** Translation keys name entries in the config screen, which the stand-in does not have. */
		public Builder translation(String key) { return this; }

		public Builder push(String path) {
			current.add(path);
			return this;
		}

		public Builder pop() { return pop(1); }

		public Builder pop(int count) {
			if (count > current.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when only " + current.size() + " elements on the stack");
			for (int i = 0; i < count; i++) current.remove(current.size() - 1);
			return this;
		}

		public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path(path), defaultValue)); }

		public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
			return add(new ConfigValue<>(path(path), defaultValue, validator));
		}

		public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path(path), defaultValue, min, max)); }

		public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
			return add(new DoubleValue(path(path), defaultValue, min, max));
		}

		public ModConfigSpec build() { return new ModConfigSpec(values); }

		private List<String> path(String name) {
			List<String> path = new ArrayList<>(current);
			path.add(name);
			return List.copyOf(path);
		}

		private <V extends ConfigValue<?>> V add(V value) {
			values.add(value);
			return value;
		}
	}
}
