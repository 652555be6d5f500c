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
	/** 7 bits a byte, low groups first; negative numbers take 5 bytes. */
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((buffer, value) -> {
		int rest = value;
		while ((rest & ~0x7F) != 0) {
			buffer.writeByte(rest & 0x7F | 0x80);
			rest >>>= 7;
		}
		buffer.writeByte(rest);
	}, buffer -> {
		int value = 0;
		for (int shift = 0; ; shift += 7) {
			if (shift >= 35) throw new IllegalStateException("VarInt too big");
			byte part = buffer.readByte();
			value |= (part & 0x7F) << shift;
			if ((part & 0x80) == 0) return value;
		}
	});
	StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
	StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of((buffer, tag) -> tag.write(buffer), CompoundTag::read);

	/** A VarInt byte length, then UTF-8; strings longer than max characters fail both ways. */
	static StreamCodec<ByteBuf, String> stringUtf8(int max) {
		return StreamCodec.of((buffer, value) -> {
			if (value.length() > max) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + max + ")");
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			VAR_INT.encode(buffer, bytes.length);
			buffer.writeBytes(bytes);
		}, buffer -> {
			int length = VAR_INT.decode(buffer);
			if (length < 0 || length > max * 3) throw new IllegalArgumentException("String too long: " + length + " bytes, max " + max * 3);
			byte[] bytes = new byte[length];
			buffer.readBytes(bytes);
			String value = new String(bytes, StandardCharsets.UTF_8);
			if (value.length() > max) throw new IllegalArgumentException("String too long: " + value.length() + " characters, max " + max);
			return value;
		});
	}

	/** A VarInt size, then each key and value. */
	static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory,
			StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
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
