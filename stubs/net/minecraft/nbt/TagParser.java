// Stand-in for net.minecraft.nbt.TagParser (Minecraft 1.20.1): parses SNBT text into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TagParser {
	private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");
	private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
	private static final Pattern SUFFIXED = Pattern.compile("([-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?)([bslfd])", Pattern.CASE_INSENSITIVE);
	private final String s;
	private int pos;
	private TagParser(String s) { this.s = s; }

	public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
		TagParser p = new TagParser(text);
		CompoundTag tag = p.compound();
		p.skip();
		if (p.pos < text.length()) throw p.error("Unexpected trailing data");
		return tag;
	}

	private CommandSyntaxException error(String message) {
		return new CommandSyntaxException(message + " at position " + pos + ": " + s.substring(0, Math.min(pos, s.length())) + "<--[HERE]");
	}

	private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

	private boolean peek(char c) {
		skip();
		return pos < s.length() && s.charAt(pos) == c;
	}

	private void expect(char c) throws CommandSyntaxException {
		if (!peek(c)) throw error("Expected '" + c + "'");
		pos++;
	}

	private CompoundTag compound() throws CommandSyntaxException {
		expect('{');
		CompoundTag tag = new CompoundTag();
		while (!peek('}')) {
			String key = peek('"') || peek('\'') ? quoted() : bare();
			if (key.isEmpty()) throw error("Expected key");
			expect(':');
			tag.m_128365_(key, value());
			if (!peek(',')) break;
			pos++;
		}
		expect('}');
		return tag;
	}

	private Tag value() throws CommandSyntaxException {
		if (peek('{')) return compound();
		if (peek('[')) return list();
		if (peek('"') || peek('\'')) return StringTag.m_129297_(quoted());
		String word = bare();
		if (word.isEmpty()) throw error("Expected value");
		return typed(word);
	}

	private static Tag typed(String w) {
		try {
			var m = SUFFIXED.matcher(w);
			if (m.matches()) {
				String n = m.group(1);
				return switch (Character.toLowerCase(m.group(2).charAt(0))) {
					// The game's integer-suffix patterns forbid leading zeros, so 01b is a string
					// there but parses as a byte here.
					case 'b' -> new NumericTag(1, Byte.parseByte(n));
					case 's' -> new NumericTag(2, Short.parseShort(n));
					case 'l' -> new NumericTag(4, Long.parseLong(n));
					case 'f' -> new NumericTag(5, Float.parseFloat(n));
					default -> new NumericTag(6, Double.parseDouble(n));
				};
			}
			if (INT.matcher(w).matches()) return new NumericTag(3, Integer.parseInt(w));
			if (DOUBLE.matcher(w).matches()) return new NumericTag(6, Double.parseDouble(w));
		} catch (NumberFormatException ignored) {
			// out of range: read as a string, as the game does
		}
		if (w.equals("true") || w.equals("false")) return new NumericTag(1, (byte) (w.equals("true") ? 1 : 0));
		return StringTag.m_129297_(w);
	}

	private Tag list() throws CommandSyntaxException {
		expect('[');
		if (pos + 1 < s.length() && s.charAt(pos + 1) == ';' && "BIL".indexOf(s.charAt(pos)) >= 0) {
			char kind = s.charAt(pos);
			pos += 2;
			List<Long> values = new ArrayList<>();
			while (!peek(']')) {
				Tag t = value();
				// The game rejects an element whose type differs from the array kind (byte for B,
				// int for I, long for L), while this accepts any byte to long tag.
				if (!(t instanceof NumericTag n) || n.m_7060_() > 4) throw error("Invalid array element");
				values.add(n.value().longValue());
				if (!peek(',')) break;
				pos++;
			}
			expect(']');
			long[] v = values.stream().mapToLong(Long::longValue).toArray();
			return kind == 'B' ? new ByteArrayTag(v) : kind == 'I' ? new IntArrayTag(v) : new LongArrayTag(v);
		}
		ListTag list = new ListTag();
		while (!peek(']')) {
			Tag t = value();
			if (!list.isEmpty() && list.elementType() != t.m_7060_()) throw error("Can't insert mixed types into a list");
			list.add(t);
			if (!peek(',')) break;
			pos++;
		}
		expect(']');
		return list;
	}

	private String quoted() throws CommandSyntaxException {
		char q = s.charAt(pos++);
		StringBuilder sb = new StringBuilder();
		while (pos < s.length()) {
			char c = s.charAt(pos++);
			// Brigadier accepts only a backslash or the quote character after a backslash and
			// fails on any other, while this keeps any escaped character.
			if (c == '\\' && pos < s.length()) sb.append(s.charAt(pos++));
			else if (c == q) return sb.toString();
			else sb.append(c);
		}
		throw error("Unclosed quoted string");
	}

	private String bare() {
		skip();
		int start = pos;
		while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || "._+-".indexOf(s.charAt(pos)) >= 0)) pos++;
		return s.substring(start, pos);
	}
}
