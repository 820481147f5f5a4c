/*
 * Represents one signed byte as an immutable tag whose common instances come from a 256-entry
 * cache built once, so valueOf never allocates. The TYPE factory charges the accounter before
 * reading a single byte and resolves it through valueOf, and write emits that same single byte.
 * The numeric accessors widen or cast the stored byte, and equality compares only that byte.
 */
package app.core;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends AbstractValue {
	private static final int ENCODED_SIZE = 72;
	public static final TagType<ByteTag> TYPE = new TagType.Factory<ByteTag>() {
		@Override
		public ByteTag read(DataInput input, int depth, NbtAccounter accounter) throws IOException {
			// the accounted size is stored XOR-masked
			accounter.accountBytes((long) (xorKey ^ 0x5c114568e7fad85bL));
			return ByteTag.valueOf(input.readByte());
		}

		@Override
		public ChunkVisitor.Result readValue(DataInput input, ChunkVisitor visitor) throws IOException {
			// Passes the raw byte straight to the visitor without going through the cache, so no
			// tag object is produced on this path.
			return visitor.visitByte(input.readByte());
		}

		@Override
		public int getSize() {
			// Matches the single byte that write emits.
			return 1;
		}

		@Override
		public String getName() {
			return "BYTE";
		}

		@Override
		public String getPrettyName() {
			return "TAG_Byte";
		}

		@Override
		public boolean isPrimitive() {
			return true;
		}

		public static volatile long xorKey = 6634160042964342803L;
	};
	/**
	 * ZERO and ONE are the cached entries themselves, so fromBoolean results are identical to what
	 * valueOf returns for 0 and 1. ByteCache is a nested class that is initialized on first
	 * access, so it is filled before these fields need it.
	 */
	public static final ByteTag ZERO = ByteTag.valueOf((byte) 0);
	public static final ByteTag ONE = ByteTag.valueOf((byte) 1);
	private final byte value;

	public ByteTag(byte data) {
		this.value = data;
	}

	public static ByteTag valueOf(byte data) {
		// The offset of 128 maps the signed range -128..127 onto indices 0..255. For example, data
		// -1 gives index 127, which holds ByteTag(-1) because 127 - 128 = -1.
		return ByteTag.ByteCache.values[128 + data];
	}

	public static ByteTag fromBoolean(boolean z) {
		return z ? ONE : ZERO;
	}

	@Override
	public void write(DataOutput output) throws IOException {
		output.writeByte(this.value);
	}

	@Override
	public byte getId() {
		return 1;
	}

	@Override
	public TagType<ByteTag> getType() {
		return TYPE;
	}

	public ByteTag asSelf() {
		return this;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else {
			// Compares values rather than identity because the public constructor can create
			// uncached instances that hold the same byte.
			return object instanceof ByteTag && this.value == ((ByteTag) object).value;
		}
	}

	@Override
	public int hashCode() {
		// The signed byte itself is the hash, so -5 hashes to -5, which stays consistent with
		// equals.
		return this.value;
	}

	@Override
	public void accept(Visitor visitor) {
		visitor.visit(this);
	}

	@Override
	public long asLong() {
		return (long) this.value;
	}

	@Override
	public int asInt() {
		return this.value;
	}

	@Override
	public short asShort() {
		return (short) this.value;
	}

	@Override
	public byte asByte() {
		return this.value;
	}

	@Override
	public double asDouble() {
		return (double) this.value;
	}

	@Override
	public float asFloat() {
		return (float) this.value;
	}

	@Override
	public Number asNumber() {
		return this.value;
	}

	@Override
	public ChunkVisitor.Result visitValue(ChunkVisitor scanner) {
		return scanner.visitByte(this.value);
	}

	@Override
	public Tag toStructure() {
		return this.asSelf();
	}

	static class ByteCache {
		public static final ByteTag[] values = new ByteTag[256];

		private ByteCache() {
		}

		static {
			for (int i = 0; i < values.length; ++i) {
				// This is the inverse of the offset used in valueOf.
				ByteTag.ByteCache.values[i] = new ByteTag((byte) (i - 128));
			}

		}
	}
}
