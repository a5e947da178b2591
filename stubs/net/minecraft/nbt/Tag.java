// Stand-in for net.minecraft.nbt.Tag (Minecraft 1.20.1): an NBT value with its type id and SNBT text.
package net.minecraft.nbt;

public interface Tag {
	int m_7060_();
	Tag m_6426_();
	default String m_7916_() { return toString(); }
}
