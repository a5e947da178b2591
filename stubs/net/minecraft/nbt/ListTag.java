// Stand-in for net.minecraft.nbt.ListTag (Minecraft 1.20.1).
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	@Override
	public Tag get(int i) { return list.get(i); }
	@Override
	public int size() { return list.size(); }
	@Override
	public Tag set(int i, Tag tag) { return list.set(i, tag); }
	@Override
	public void add(int i, Tag tag) { list.add(i, tag); }
	@Override
	public Tag remove(int i) { return list.remove(i); }
	public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
	/**
	 * The game returns a non-string element's SNBT text here, not an empty string.
	 */
	public String m_128778_(int i) { return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.m_7916_() : ""; }
	public int elementType() { return list.isEmpty() ? 0 : list.get(0).m_7060_(); }
	@Override
	public int m_7060_() { return 9; }
	@Override
	public ListTag m_6426_() {
		ListTag copy = new ListTag();
		for (Tag t : list) copy.add(t.m_6426_());
		return copy;
	}

	@Override
	public String toString() { return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]")); }
}
