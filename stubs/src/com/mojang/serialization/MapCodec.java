// Stand-in for DataFixerUpper's MapCodec (fields written into and read from a JSON object): the game's libraries are not available here.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Reads and writes a Gson JsonObject directly, without DynamicOps, and throws on bad input where
 * the library returns a DataResult.
 */
public interface MapCodec<A> {
	void encode(A value, JsonObject into);

	A decode(JsonObject from);

	static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
		return new MapCodec<>() {
			@Override public void encode(A value, JsonObject into) { encoder.accept(value, into); }

			@Override public A decode(JsonObject from) { return decoder.apply(from); }
		};
	}

	default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }

	default Codec<A> codec() {
		return Codec.of(value -> {
			JsonObject object = new JsonObject();
			encode(value, object);
			return object;
		}, json -> {
			if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not a map: " + json);
			return decode(json.getAsJsonObject());
		});
	}
}
