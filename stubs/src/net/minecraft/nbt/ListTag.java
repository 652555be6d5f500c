// Stand-in for Minecraft's ListTag (a list of NBT tags of one type): the game is not available here.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();

	@Override public byte getId() { return TAG_LIST; }

	byte getElementType() { return list.isEmpty() ? 0 : list.get(0).getId(); }

	@Override public Tag get(int index) { return list.get(index); }

	@Override public int size() { return list.size(); }

	@Override public void add(int index, Tag tag) { list.add(index, tag); }

	public CompoundTag getCompound(int index) {
		return index >= 0 && index < size() && list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
	}
}
