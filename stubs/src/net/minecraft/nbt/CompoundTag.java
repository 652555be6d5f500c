// Stand-in for Minecraft's CompoundTag (a named-value NBT map, with its binary form): the game is not available here.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Values are Byte (booleans), Integer, Long, String, long[] or a Tag; a missing key reads as 0/false/""/empty. */
public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	@Override public byte getId() { return TAG_COMPOUND; }

	public boolean contains(String key) { return values.containsKey(key); }

	public void putInt(String key, int value) { values.put(key, value); }

	public void putLong(String key, long value) { values.put(key, value); }

	public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

	public void putString(String key, String value) { values.put(key, value); }

	public void putLongArray(String key, long[] value) { values.put(key, value.clone()); }

	/** Kept as its text form. */
	public void putUUID(String key, UUID value) { values.put(key, value.toString()); }

	public boolean hasUUID(String key) {
		try {
			return values.get(key) instanceof String s && UUID.fromString(s) != null;
		} catch (IllegalArgumentException notUuid) {
			return false;
		}
	}

	public UUID getUUID(String key) { return UUID.fromString(getString(key)); }

	public Tag put(String key, Tag tag) { return values.put(key, tag) instanceof Tag old ? old : null; }

	public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

	public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

	public boolean getBoolean(String key) { return getInt(key) != 0; }

	public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

	public long[] getLongArray(String key) { return values.get(key) instanceof long[] array ? array.clone() : new long[0]; }

	public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

	/** The list under key if its elements are of the given type (or it is empty), else an empty list. */
	public ListTag getList(String key, int type) {
		return values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type) ? list : new ListTag();
	}

	@Override public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		values.forEach((key, value) -> copy.values.put(key, value instanceof Tag tag ? tag.copy() : value));
		return copy;
	}

	@Override public boolean equals(Object other) { return other instanceof CompoundTag tag && tag.values.equals(values); }

	@Override public int hashCode() { return values.hashCode(); }

	@Override public String toString() { return values.toString(); }

	/** Writes the binary form: per entry a type byte, the name, the value; a 0 byte ends it. */
	public void write(ByteBuf buffer) {
		values.forEach((key, value) -> {
			byte type = typeOf(value);
			buffer.writeByte(type);
			writeString(buffer, key);
			writeValue(buffer, type, value);
		});
		buffer.writeByte(0);
	}

	public static CompoundTag read(ByteBuf buffer) {
		CompoundTag tag = new CompoundTag();
		for (byte type = buffer.readByte(); type != 0; type = buffer.readByte()) {
			String key = readString(buffer);
			tag.values.put(key, readValue(buffer, type));
		}
		return tag;
	}

	private static byte typeOf(Object value) {
		return switch (value) {
			case Byte b -> TAG_BYTE;
			case Integer i -> TAG_INT;
			case Long l -> TAG_LONG;
			case String s -> TAG_STRING;
			case long[] array -> TAG_LONG_ARRAY;
			case Tag tag -> tag.getId();
			default -> throw new IllegalStateException("Not a tag value: " + value);
		};
	}

	private static void writeValue(ByteBuf buffer, byte type, Object value) {
		switch (type) {
			case TAG_BYTE -> buffer.writeByte((Byte) value);
			case TAG_INT -> buffer.writeInt((Integer) value);
			case TAG_LONG -> buffer.writeLong((Long) value);
			case TAG_STRING -> writeString(buffer, (String) value);
			case TAG_LONG_ARRAY -> {
				buffer.writeInt(((long[]) value).length);
				for (long element : (long[]) value) buffer.writeLong(element);
			}
			case TAG_COMPOUND -> ((CompoundTag) value).write(buffer);
			default -> {
				ListTag list = (ListTag) value;
				buffer.writeByte(list.getElementType());
				buffer.writeInt(list.size());
				list.forEach(element -> writeValue(buffer, element.getId(), element));
			}
		}
	}

	private static Object readValue(ByteBuf buffer, byte type) {
		return switch (type) {
			case TAG_BYTE -> buffer.readByte();
			case TAG_INT -> buffer.readInt();
			case TAG_LONG -> buffer.readLong();
			case TAG_STRING -> readString(buffer);
			case TAG_LONG_ARRAY -> {
				long[] array = new long[buffer.readInt()];
				for (int i = 0; i < array.length; i++) array[i] = buffer.readLong();
				yield array;
			}
			case TAG_COMPOUND -> read(buffer);
			case TAG_LIST -> {
				byte elements = buffer.readByte();
				ListTag list = new ListTag();
				for (int i = buffer.readInt(); i > 0; i--) list.add((Tag) readValue(buffer, elements));
				yield list;
			}
			default -> throw new IllegalStateException("Unknown tag type " + type);
		};
	}

	private static void writeString(ByteBuf buffer, String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		buffer.writeShort(bytes.length);
		buffer.writeBytes(bytes);
	}

	private static String readString(ByteBuf buffer) {
		byte[] bytes = new byte[buffer.readUnsignedShort()];
		buffer.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
