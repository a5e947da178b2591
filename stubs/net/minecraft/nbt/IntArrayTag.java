// Stand-in for net.minecraft.nbt.IntArrayTag (Minecraft 1.20.1).
package net.minecraft.nbt;

public class IntArrayTag extends CollectionTag {
	/**
	 * Holds longs here, unlike the game's int array.
	 */
	public IntArrayTag(long[] values) { super(values); }
	@Override
	public int m_7060_() { return 11; }
	@Override
	public Tag m_6426_() { return new IntArrayTag(values.clone()); }
	@Override
	protected String prefix() { return "I"; }
	@Override
	protected String suffix() { return ""; }
}
