// Stand-in for DataFixerUpper's Codec (values to and from a JSON tree; bad data throws IllegalArgumentException): the game's libraries are not available here.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Values go straight to and from Gson trees, and bad input throws IllegalArgumentException, where
 * the library's Codec works through DynamicOps and reports failures as a DataResult.
 */
public interface Codec<A> {
	Codec<Boolean> BOOL = primitive(JsonPrimitive::isBoolean, JsonPrimitive::new, JsonElement::getAsBoolean);
	Codec<Integer> INT = primitive(JsonPrimitive::isNumber, JsonPrimitive::new, JsonElement::getAsInt);
	Codec<Double> DOUBLE = primitive(JsonPrimitive::isNumber, JsonPrimitive::new, JsonElement::getAsDouble);
	Codec<String> STRING = primitive(JsonPrimitive::isString, JsonPrimitive::new, JsonElement::getAsString);

	JsonElement encode(A value);

	A decode(JsonElement json);

	static <A> Codec<A> of(Function<? super A, JsonElement> encoder, Function<JsonElement, ? extends A> decoder) {
		return new Codec<>() {
			@Override public JsonElement encode(A value) { return encoder.apply(value); }

			@Override public A decode(JsonElement json) { return decoder.apply(json); }
		};
	}

	private static <A> Codec<A> primitive(Predicate<JsonPrimitive> kind, Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
		return of(encoder, json -> decoder.apply(check(json != null && json.isJsonPrimitive() && kind.test(json.getAsJsonPrimitive()), json, "Not a valid value: ")));
	}

	private static <T> T check(boolean ok, T value, String message) {
		if (!ok) throw new IllegalArgumentException(message + value);
		return value;
	}

	static Codec<Integer> intRange(int min, int max) {
		Function<Integer, Integer> range = value -> check(value >= min && value <= max, value, "Value outside of range [" + min + ":" + max + "]: ");
		return INT.xmap(range, range);
	}

	/** A JSON object; keys encode to strings. */
	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
		return of(map -> {
			JsonObject object = new JsonObject();
			map.forEach((key, value) -> object.add(keys.encode(key).getAsString(), values.encode(value)));
			return object;
		}, json -> {
			Map<K, V> map = new LinkedHashMap<>();
			check(json != null && json.isJsonObject(), json, "Not a map: ").getAsJsonObject().entrySet()
					.forEach(entry -> map.put(keys.decode(new JsonPrimitive(entry.getKey())), values.decode(entry.getValue())));
			// Map.copyOf gives an unmodifiable map with no set iteration order, so the key order
			// of the JSON object is lost, where the library's decoded map keeps it.
			return Map.copyOf(map);
		});
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
	}

	default Codec<List<A>> listOf() { return listOf(0, Integer.MAX_VALUE); }

	/** A JSON array; a size outside min..max fails both ways. */
	default Codec<List<A>> listOf(int min, int max) {
		Predicate<Integer> size = n -> n >= min && n <= max;
		return of(list -> {
			JsonArray array = new JsonArray();
			check(size.test(list.size()), list, "List size outside of range [" + min + ":" + max + "]: ").forEach(value -> array.add(encode(value)));
			return array;
		}, json -> {
			JsonArray array = check(json != null && json.isJsonArray(), json, "Not a list: ").getAsJsonArray();
			List<A> list = new ArrayList<>();
			check(size.test(array.size()), array, "List size outside of range [" + min + ":" + max + "]: ").forEach(element -> list.add(decode(element)));
			return List.copyOf(list);
		});
	}

	/** Absent reads as the default; the default is not written. */
	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return MapCodec.of((value, object) -> {
			if (!defaultValue.equals(value)) object.add(name, encode(value));
		}, object -> object.has(name) ? decode(object.get(name)) : defaultValue);
	}
}
