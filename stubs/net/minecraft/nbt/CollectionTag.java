// Stand-in for net.minecraft.nbt.CollectionTag (Minecraft 1.20.1): here the shared base of the byte, int and long array tags.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.stream.Collectors;

public abstract class CollectionTag implements Tag {
	/**
	 * Elements stay unnarrowed longs here, unlike the game's byte[] and int[] storage.
	 */
	protected final long[] values;
	protected CollectionTag(long[] values) { this.values = values; }
	public int size() { return values.length; }
	public long[] values() { return values.clone(); }
	protected abstract String prefix();
	protected abstract String suffix();
	@Override
	public boolean equals(Object o) { return o != null && o.getClass() == getClass() && Arrays.equals(((CollectionTag) o).values, values); }
	@Override
	public int hashCode() { return Arrays.hashCode(values); }
	@Override
	public String toString() { return "[" + prefix() + ";" + Arrays.stream(values).mapToObj(v -> v + suffix()).collect(Collectors.joining(",")) + "]"; }
}
