// Stand-in for net.minecraft.nbt.ByteArrayTag (Minecraft 1.20.1).
package net.minecraft.nbt;

/**
 * The game writes byte-array elements with an uppercase B, not b.
 */
public class ByteArrayTag extends CollectionTag {
	public ByteArrayTag(long[] values) { super(values); }
	@Override
	public int m_7060_() { return 7; }
	@Override
	public Tag m_6426_() { return new ByteArrayTag(values.clone()); }
	@Override
	protected String prefix() { return "B"; }
	@Override
	protected String suffix() { return "b"; }
}
