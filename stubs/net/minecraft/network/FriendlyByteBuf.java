// Stand-in for net.minecraft.network.FriendlyByteBuf (Minecraft 1.20.1): a byte buffer with VarInts, UTF, NBT (as SNBT text), stacks and collections.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.IntFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] data;
	private int reader;

	private int readByte() {
		// The bytes are captured at the first read, so anything written afterwards is never read,
		// while a Netty buffer would still read it.
		if (data == null) data = out.toByteArray();
		if (reader >= data.length) throw new IndexOutOfBoundsException("readerIndex(" + reader + ") exceeds writerIndex(" + data.length + ")");
		return data[reader++] & 0xFF;
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		out.write(value ? 1 : 0);
		return this;
	}

	public boolean readBoolean() { return readByte() != 0; }

	public FriendlyByteBuf writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) out.write(value >>> shift);
		return this;
	}

	public int readInt() { return readByte() << 24 | readByte() << 16 | readByte() << 8 | readByte(); }

	public FriendlyByteBuf m_130130_(int value) {
		while ((value & ~0x7F) != 0) {
			out.write(value & 0x7F | 0x80);
			value >>>= 7;
		}
		out.write(value);
		return this;
	}

	public int m_130242_() {
		int value = 0;
		for (int i = 0; i < 5; i++) {
			int b = readByte();
			value |= (b & 0x7F) << 7 * i;
			if ((b & 0x80) == 0) return value;
		}
		throw new RuntimeException("VarInt too big");
	}

	public FriendlyByteBuf m_130072_(String s, int maxLength) {
		if (s.length() > maxLength) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		m_130130_(bytes.length);
		out.write(bytes, 0, bytes.length);
		return this;
	}

	public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }

	public String m_130136_(int maxLength) {
		// Unlike the game, the byte count is not checked against the limit, or for being negative,
		// before reading.
		int length = m_130242_();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) bytes[i] = (byte) readByte();
		String s = new String(bytes, StandardCharsets.UTF_8);
		if (s.length() > maxLength) throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
		return s;
	}

	public FriendlyByteBuf m_130079_(CompoundTag tag) {
		writeBoolean(tag != null);
		if (tag != null) m_130072_(tag.toString(), Integer.MAX_VALUE);
		return this;
	}

	public CompoundTag m_130260_() {
		if (!readBoolean()) return null;
		try {
			return TagParser.m_129359_(m_130136_(Integer.MAX_VALUE));
		} catch (Exception e) { throw new RuntimeException("Malformed NBT", e); }
	}

	/**
	 * The game sends a present flag, item id, count and tag separately, while this sends the whole
	 * saved stack as one compound.
	 */
	public FriendlyByteBuf m_130055_(ItemStack stack) { return m_130079_(stack.m_41619_() ? null : stack.save()); }

	public ItemStack m_130267_() {
		CompoundTag tag = m_130260_();
		return tag == null ? ItemStack.f_41583_ : ItemStack.of(tag);
	}

	public <T> void m_236828_(Collection<T> values, BiConsumer<FriendlyByteBuf, T> writer) {
		m_130130_(values.size());
		values.forEach(v -> writer.accept(this, v));
	}

	public <T, C extends Collection<T>> C m_236838_(IntFunction<C> factory, Function<FriendlyByteBuf, T> reader) {
		int size = m_130242_();
		C values = factory.apply(size);
		for (int i = 0; i < size; i++) values.add(reader.apply(this));
		return values;
	}
}
