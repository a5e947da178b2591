// Stand-in for net.minecraft.nbt.LongArrayTag (Minecraft 1.20.1).
package net.minecraft.nbt;

public class LongArrayTag extends CollectionTag {
	public LongArrayTag(long[] values) { super(values); }
	@Override
	public int m_7060_() { return 12; }
	@Override
	public Tag m_6426_() { return new LongArrayTag(values.clone()); }
	@Override
	protected String prefix() { return "L"; }
	@Override
	protected String suffix() { return "L"; }
}
