// Stand-in for Minecraft's ByteBufCodecs (the basic stream codecs): the game is not available here.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.IntFunction;

import net.minecraft.nbt.CompoundTag;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
	/** 7 bits a byte, low bits first, high bit set while more follow: a negative number takes 5 bytes. */
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
		for (; (value & ~0x7F) != 0; value >>>= 7) buffer.writeByte(value & 0x7F | 0x80);
		buffer.writeByte(value);
	}, buffer -> {
		int value = 0;
		for (int shift = 0; shift < 35; shift += 7) {
			byte part = buffer.readByte();
			value |= (part & 0x7F) << shift;
			if ((part & 0x80) == 0) return value;
		}
		throw new IllegalStateException("VarInt too big");
	});
	StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
	/**
	 * Uses this stub's CompoundTag form, not the game's NBT network encoding with its size limit.
	 */
	StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of((buffer, tag) -> tag.write(buffer), CompoundTag::read);

	/** A VarInt byte count, then UTF-8; a string over max characters fails both ways. */
	static StreamCodec<ByteBuf, String> stringUtf8(int max) {
		return StreamCodec.of((buffer, value) -> {
			if (value.length() > max) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + max + ")");
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			VAR_INT.encode(buffer, bytes.length);
			buffer.writeBytes(bytes);
		}, buffer -> {
			int length = VAR_INT.decode(buffer);
			String value = length < 0 || length > max * 3 ? null : buffer.readCharSequence(length, StandardCharsets.UTF_8).toString();
			if (value == null || value.length() > max) throw new IllegalArgumentException("String too long, max " + max + " characters");
			return value;
		});
	}

	static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
		return StreamCodec.of((buffer, map) -> {
			VAR_INT.encode(buffer, map.size());
			map.forEach((key, value) -> {
				keys.encode(buffer, key);
				values.encode(buffer, value);
			});
		}, buffer -> {
			int size = VAR_INT.decode(buffer);
			M map = factory.apply(size);
			for (int i = 0; i < size; i++) map.put(keys.decode(buffer), values.decode(buffer));
			return map;
		});
	}
}
