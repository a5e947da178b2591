// Stand-in for net.minecraft.nbt.NumericTag (Minecraft 1.20.1): one class serves byte, short, int, long, float and double tags (ids 1-6).
package net.minecraft.nbt;

public class NumericTag implements Tag {
	private static final String SUFFIXES = " bsiLfd";
	private final int id;
	private final Number value;

	public NumericTag(int id, Number value) {
		this.id = id;
		this.value = value;
	}

	public Number value() { return value; }
	@Override
	public int m_7060_() { return id; }
	@Override
	public Tag m_6426_() { return this; }
	@Override
	public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
	@Override
	public int hashCode() { return value.hashCode() * 31 + id; }
	@Override
	public String toString() { return id == 3 ? value.toString() : value + String.valueOf(SUFFIXES.charAt(id)); }
}
