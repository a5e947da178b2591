// Stand-in for net.minecraft.nbt.StringTag (Minecraft 1.20.1).
package net.minecraft.nbt;

public class StringTag implements Tag {
	private final String value;
	private StringTag(String value) { this.value = value; }
	public static StringTag m_129297_(String value) { return new StringTag(value); }
	@Override
	public int m_7060_() { return 8; }
	@Override
	public Tag m_6426_() { return this; }
	@Override
	public String m_7916_() { return value; }
	@Override
	public boolean equals(Object o) { return o instanceof StringTag s && s.value.equals(value); }
	@Override
	public int hashCode() { return value.hashCode(); }
	@Override
	public String toString() { return quote(value); }

	static String quote(String s) {
		// The game instead picks the quote opposite to the first quote character it finds in s.
		char q = s.indexOf('"') >= 0 && s.indexOf('\'') < 0 ? '\'' : '"';
		StringBuilder sb = new StringBuilder().append(q);
		for (char c : s.toCharArray()) {
			if (c == q || c == '\\') sb.append('\\');
			sb.append(c);
		}
		return sb.append(q).toString();
	}
}
