// Stand-in for Minecraft's StreamCodec (writes and reads a value on a byte buffer): the game is not available here.
package net.minecraft.network.codec;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.datafixers.util.Function5;
import com.mojang.datafixers.util.Function6;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Unlike Minecraft's StreamCodec, this stub does not extend StreamDecoder and StreamEncoder, and
 * lacks members such as dispatch, apply and the one-field composite.
 */
public interface StreamCodec<B, V> {
	V decode(B buffer);

	void encode(B buffer, V value);

	/**
	 * Takes BiConsumer and Function where Minecraft takes its own StreamEncoder and StreamDecoder;
	 * both put the buffer first, so the same lambdas fit.
	 */
	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() {
			@Override public V decode(B buffer) { return decoder.apply(buffer); }

			@Override public void encode(B buffer, V value) { encoder.accept(buffer, value); }
		};
	}

	/** Writes nothing and reads back the given instance. */
	static <B, V> StreamCodec<B, V> unit(V instance) { return of((buffer, value) -> {}, buffer -> instance); }

	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		return of((buffer, value) -> encode(buffer, from.apply(value)), buffer -> to.apply(decode(buffer)));
	}

	@SuppressWarnings("unchecked")
	default <S extends B> StreamCodec<S, V> cast() { return (StreamCodec<S, V>) this; }

	@SuppressWarnings("unchecked")
	static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, BiFunction<T1, T2, C> factory) {
		return composite(List.of(c1, c2), List.of(g1, g2), v -> factory.apply((T1) v[0], (T2) v[1]));
	}

	@SuppressWarnings("unchecked")
	static <B, C, T1, T2, T3> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, Function3<T1, T2, T3, C> factory) {
		return composite(List.of(c1, c2, c3), List.of(g1, g2, g3), v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2]));
	}

	@SuppressWarnings("unchecked")
	static <B, C, T1, T2, T3, T4> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, Function4<T1, T2, T3, T4, C> factory) {
		return composite(List.of(c1, c2, c3, c4), List.of(g1, g2, g3, g4), v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3]));
	}

	@SuppressWarnings("unchecked")
	static <B, C, T1, T2, T3, T4, T5> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5, Function5<T1, T2, T3, T4, T5, C> factory) {
		return composite(List.of(c1, c2, c3, c4, c5), List.of(g1, g2, g3, g4, g5), v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4]));
	}

	@SuppressWarnings("unchecked")
	static <B, C, T1, T2, T3, T4, T5, T6> StreamCodec<B, C> composite(StreamCodec<? super B, T1> c1, Function<C, T1> g1, StreamCodec<? super B, T2> c2, Function<C, T2> g2, StreamCodec<? super B, T3> c3, Function<C, T3> g3, StreamCodec<? super B, T4> c4, Function<C, T4> g4, StreamCodec<? super B, T5> c5, Function<C, T5> g5, StreamCodec<? super B, T6> c6, Function<C, T6> g6, Function6<T1, T2, T3, T4, T5, T6, C> factory) {
		return composite(List.of(c1, c2, c3, c4, c5, c6), List.of(g1, g2, g3, g4, g5, g6), v -> factory.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5]));
	}

	/** Writes each getter's value with its codec in order; reads them back in order into factory. */
	@SuppressWarnings("unchecked")
	private static <B, C> StreamCodec<B, C> composite(List<StreamCodec<? super B, ?>> codecs, List<Function<C, ?>> getters, Function<Object[], C> factory) {
		return of((buffer, value) -> {
			for (int i = 0; i < codecs.size(); i++) ((StreamCodec<? super B, Object>) codecs.get(i)).encode(buffer, getters.get(i).apply(value));
		}, buffer -> factory.apply(codecs.stream().map(codec -> codec.decode(buffer)).toArray()));
	}
}
