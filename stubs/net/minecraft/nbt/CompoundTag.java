// Stand-in for net.minecraft.nbt.CompoundTag (Minecraft 1.20.1): typed get/put/contains (99 = any number), SNBT text.
package net.minecraft.nbt;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CompoundTag implements Tag {
	private static final Pattern BARE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");
	/**
	 * Keys iterate in sorted order here, while the game's CompoundTag keeps them in a HashMap with
	 * no set order.
	 */
	private final Map<String, Tag> tags = new TreeMap<>();
	public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }
	public void m_128379_(String key, boolean value) { m_128365_(key, new NumericTag(1, (byte) (value ? 1 : 0))); }
	public void m_128376_(String key, short value) { m_128365_(key, new NumericTag(2, value)); }
	public void m_128405_(String key, int value) { m_128365_(key, new NumericTag(3, value)); }
	public void m_128347_(String key, double value) { m_128365_(key, new NumericTag(6, value)); }
	public void m_128359_(String key, String value) { m_128365_(key, StringTag.m_129297_(value)); }

	public void m_128362_(String key, UUID id) {
		long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
		m_128365_(key, new IntArrayTag(new long[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
	}

	public Tag m_128423_(String key) { return tags.get(key); }
	public boolean m_128441_(String key) { return tags.containsKey(key); }

	public boolean m_128425_(String key, int type) {
		Tag t = tags.get(key);
		return t != null && (t.m_7060_() == type || type == 99 && t instanceof NumericTag);
	}

	public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.size() == 4; }

	public UUID m_128342_(String key) {
		long[] v = ((IntArrayTag) tags.get(key)).values();
		return new UUID(v[0] << 32 | v[1] & 0xFFFFFFFFL, v[2] << 32 | v[3] & 0xFFFFFFFFL);
	}

	private Number number(String key) { return tags.get(key) instanceof NumericTag n ? n.value() : 0; }
	public int m_128451_(String key) { return number(key).intValue(); }
	public double m_128459_(String key) { return number(key).doubleValue(); }
	public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
	public String m_128461_(String key) { return m_128425_(key, 8) ? tags.get(key).m_7916_() : ""; }
	public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

	public ListTag m_128437_(String key, int elementType) {
		if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == elementType)) return l;
		return new ListTag();
	}

	public void m_128473_(String key) { tags.remove(key); }
	public boolean m_128456_() { return tags.isEmpty(); }
	public int m_128440_() { return tags.size(); }
	public Set<String> m_128431_() { return tags.keySet(); }
	@Override
	public int m_7060_() { return 10; }
	@Override
	public CompoundTag m_6426_() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((k, v) -> copy.m_128365_(k, v.m_6426_()));
		return copy;
	}

	@Override
	public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
	@Override
	public int hashCode() { return tags.hashCode(); }
	@Override
	public String toString() {
		return tags.entrySet().stream()
				.map(e -> (BARE_KEY.matcher(e.getKey()).matches() ? e.getKey() : StringTag.quote(e.getKey())) + ":" + e.getValue())
				.collect(Collectors.joining(",", "{", "}"));
	}
}
