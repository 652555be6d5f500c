// Stand-in for DataFixerUpper's Codec (values to and from a JSON tree): the game's libraries are not available here.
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

/** Encodes to a gson tree and decodes from one; bad data fails with IllegalArgumentException. */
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
		return of(encoder, json -> {
			if (json == null || !json.isJsonPrimitive() || !kind.test(json.getAsJsonPrimitive())) throw new IllegalArgumentException("Not a valid value: " + json);
			return decoder.apply(json);
		});
	}

	/** INT that refuses values outside min..max, both ways. */
	static Codec<Integer> intRange(int min, int max) {
		Function<Integer, Integer> check = value -> {
			if (value < min || value > max) throw new IllegalArgumentException("Value " + value + " outside of range [" + min + ":" + max + "]");
			return value;
		};
		return INT.xmap(check, check);
	}

	/** A JSON object; each key encodes to a string. */
	static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
		return of(map -> {
			JsonObject object = new JsonObject();
			map.forEach((key, value) -> object.add(keys.encode(key).getAsString(), values.encode(value)));
			return object;
		}, json -> {
			if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not a map: " + json);
			Map<K, V> map = new LinkedHashMap<>();
			json.getAsJsonObject().entrySet().forEach(entry -> map.put(keys.decode(new JsonPrimitive(entry.getKey())), values.decode(entry.getValue())));
			return Map.copyOf(map);
		});
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
	}

	default Codec<List<A>> listOf() { return listOf(0, Integer.MAX_VALUE); }

	/** A JSON array; lists shorter than min or longer than max fail both ways. */
	default Codec<List<A>> listOf(int min, int max) {
		Function<Integer, Integer> size = n -> {
			if (n < min || n > max) throw new IllegalArgumentException("List size " + n + " outside of range [" + min + ":" + max + "]");
			return n;
		};
		return of(list -> {
			size.apply(list.size());
			JsonArray array = new JsonArray();
			list.forEach(value -> array.add(encode(value)));
			return array;
		}, json -> {
			if (json == null || !json.isJsonArray()) throw new IllegalArgumentException("Not a list: " + json);
			size.apply(json.getAsJsonArray().size());
			List<A> list = new ArrayList<>();
			json.getAsJsonArray().forEach(element -> list.add(decode(element)));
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
