// Stand-in for Minecraft's CompoundTag (named values; missing ones read as 0/false/""/empty) and its binary form (long arrays stay in memory): the game is not available here.
package net.minecraft.nbt;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Object> values = new LinkedHashMap<>();

	@Override public byte getId() { return TAG_COMPOUND; }

	public boolean contains(String key) { return values.containsKey(key); }

	public void putInt(String key, int value) { values.put(key, value); }

	public void putLong(String key, long value) { values.put(key, value); }

	public void putBoolean(String key, boolean value) { values.put(key, (byte) (value ? 1 : 0)); }

	public void putString(String key, String value) { values.put(key, value); }

	/**
	 * Copied here; the game keeps the caller's array.
	 */
	public void putLongArray(String key, long[] value) { values.put(key, value.clone()); }

	/**
	 * Stored as text here; the game stores a UUID as an int array of four.
	 */
	public void putUUID(String key, UUID value) { values.put(key, value.toString()); }

	public Tag put(String key, Tag tag) { return values.put(key, tag) instanceof Tag old ? old : null; }

	public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

	public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0L; }

	public boolean getBoolean(String key) { return getInt(key) != 0; }

	public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

	public long[] getLongArray(String key) { return values.get(key) instanceof long[] array ? array.clone() : new long[0]; }

	public boolean hasUUID(String key) { return getString(key).matches("\\p{XDigit}{8}(-\\p{XDigit}{4}){3}-\\p{XDigit}{12}"); }

	public UUID getUUID(String key) { return UUID.fromString(getString(key)); }

	public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

	/** The list under key if its elements have the given type (or it is empty), else an empty list. */
	public ListTag getList(String key, int type) {
		return values.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type) ? list : new ListTag();
	}

	/** Per entry a type byte, the name and the value; a 0 byte ends the compound. */
	public void write(ByteBuf buffer) {
		values.forEach((key, value) -> {
			byte type = switch (value) {
				case Byte b -> TAG_BYTE;
				case Integer i -> TAG_INT;
				case Long l -> TAG_LONG;
				case String s -> TAG_STRING;
				default -> ((Tag) value).getId();
			};
			buffer.writeByte(type);
			writeString(buffer, key);
			write(buffer, value);
		});
		buffer.writeByte(0);
	}

	public static CompoundTag read(ByteBuf buffer) {
		CompoundTag tag = new CompoundTag();
		for (byte type = buffer.readByte(); type != 0; type = buffer.readByte()) tag.values.put(readString(buffer), read(buffer, type));
		return tag;
	}

	private static void write(ByteBuf buffer, Object value) {
		switch (value) {
			case Byte b -> buffer.writeByte(b);
			case Integer i -> buffer.writeInt(i);
			case Long l -> buffer.writeLong(l);
			case String s -> writeString(buffer, s);
			case CompoundTag tag -> tag.write(buffer);
			default -> {
				ListTag list = (ListTag) value;
				buffer.writeByte(list.getElementType());
				buffer.writeInt(list.size());
				list.forEach(element -> write(buffer, element));
			}
		}
	}

	private static Object read(ByteBuf buffer, byte type) {
		return switch (type) {
			case TAG_BYTE -> buffer.readByte();
			case TAG_INT -> buffer.readInt();
			case TAG_LONG -> buffer.readLong();
			case TAG_STRING -> readString(buffer);
			case TAG_COMPOUND -> read(buffer);
			case TAG_LIST -> {
				byte elements = buffer.readByte();
				ListTag list = new ListTag();
				for (int i = buffer.readInt(); i > 0; i--) list.add((Tag) read(buffer, elements));
				yield list;
			}
			// Only byte, int, long, string, list and compound tags are read here; the game also
			// reads short, float, double and array tags.
			default -> throw new IllegalStateException("Unknown tag type " + type);
		};
	}

	private static void writeString(ByteBuf buffer, String value) {
		// Standard UTF-8 here; the game writes NBT strings in Java's modified UTF-8.
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		buffer.writeShort(bytes.length);
		buffer.writeBytes(bytes);
	}

	private static String readString(ByteBuf buffer) { return buffer.readCharSequence(buffer.readUnsignedShort(), StandardCharsets.UTF_8).toString(); }
}
