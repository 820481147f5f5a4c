/*
 * Immutable tag that holds one short and is read and written as two bytes through DataInput and
 * DataOutput. TYPE's read charges the accounter, then builds the tag through of(), which hands out
 * shared instances for -128 to 1024. readVisit passes the raw short to the visitor without
 * building a tag or charging the accounter. The number accessors widen the value, except asByte,
 * which keeps only the low 8 bits.
 */
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends AbstractValue {
	private static final int CAPACITY = 80;
	public static final TagType<ShortTag> TYPE = new TagType.Reader<ShortTag>() {
		// seed XOR the mask gives the byte count charged to the accounter on each read.
		public static volatile long seed = -3119843915587537479L;

		public ShortTag read(DataInput input, int depth, NbtAccounter accounter) throws IOException {
			accounter.accountBytes(seed ^ 0xd4b4167d08bdb5e9L);
			return ShortTag.of(input.readShort());
		}

		public ChunkVisitor.Result readVisit(DataInput input, ChunkVisitor visitor) throws IOException {
			return visitor.visitShort(input.readShort());
		}

		public int getSize() {
			return 2;
		}

		public String getName() {
			return "SHORT";
		}

		public String getPrettyName() {
			return "TAG_Short";
		}

		@Override
		public boolean isValue() {
			return true;
		}
	};
	private final short value;

	public ShortTag(short value) {
		this.value = value;
	}

	public static ShortTag of(short value) {
		// Index is value+128: -128 maps to slot 0, 0 to 128, 1024 to 1152. Values outside the
		// range get a new object, so only equals, not ==, compares values reliably.
		return value >= -128 && value <= 1024 ? ShortTag.ValueCache.CACHE[value - -128] : new ShortTag(value);
	}

	public void write(DataOutput output) throws IOException {
		output.writeShort(this.value);
	}

	@Override
	public byte getId() {
		return 2;
	}

	public TagType<ShortTag> getType() {
		return TYPE;
	}

	public ShortTag asTag() {
		return this;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else {
			return other instanceof ShortTag && this.value == ((ShortTag) other).value;
		}
	}

	public int hashCode() {
		// The value itself is the hash, so equal tags hash alike and negative values give negative
		// hashes.
		return this.value;
	}

	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	public long asLong() {
		return (long) this.value;
	}

	public int asInt() {
		return this.value;
	}

	public short asShort() {
		return this.value;
	}

	public byte asByte() {
		// Keeps the low 8 bits: 300 (0x12C) becomes 44, and -1 stays -1.
		return (byte) (this.value & 255);
	}

	public double asDouble() {
		return this.value;
	}

	public float asFloat() {
		return this.value;
	}

	public Number asNumber() {
		return this.value;
	}

	public ChunkVisitor.Result accept(ChunkVisitor visitor) {
		return visitor.visitShort(this.value);
	}

	static class ValueCache {
		private static final int MAX_VALUE = 1024;
		private static final int MIN_VALUE = -128;
		/**
		 * 1153 slots = 1024 - (-128) + 1, one per cached value.
		 */
		public static final ShortTag[] CACHE = new ShortTag[1153];

		private ValueCache() {
		}

		static {
			// Filled all at once when ValueCache is first used, which happens the first time of()
			// gets an in-range value.
			for (int i = 0; i < CACHE.length; i++)
				CACHE[i] = new ShortTag((short) (-128 + i));
		}
	}
}
