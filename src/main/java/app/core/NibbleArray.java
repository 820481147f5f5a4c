/*
 * Stores 4096 four-bit values for a 16x16x16 volume in 2048 bytes, two per byte. The byte array is
 * allocated lazily on the first write or getData call. Reads from an unallocated array return 0,
 * and isEmpty reports only whether allocation happened, not whether the values are zero.
 */
package app.core;

import javax.annotation.Nullable;

public final class NibbleArray {
	public static final int SLICE_WIDTH = 16;
	public static final int SLICE_AREA = 128;
	/**
	 * 128 << 4 = 2048 bytes, which hold 4096 nibbles.
	 */
	public static final int ARRAY_LENGTH = NibbleArray.SLICE_AREA << 4;
	private static final int BITS_PER_NIBBLE = 4;
	@Nullable
	protected byte[] data;

	public NibbleArray() {
	}

	/**
	 * The given array is kept by reference, and its length must be exactly 2048.
	 */
	public NibbleArray(final byte[] values) {
		this.data = values;
		if (this.data.length != NibbleArray.ARRAY_LENGTH) {
			throw Util.wrapException(new IllegalArgumentException("DataLayer should be 2048 bytes not: " + values.length));
		}
	}

	protected NibbleArray(final int size) {
		this.data = new byte[size];
	}

	public int get(final int x, final int y, final int z) {
		return get(index(x, y, z));
	}

	public void set(final int x, final int y, final int z, final int value) {
		set(index(x, y, z), value);
	}

	private static int index(final int x, final int y, final int z) {
		// Packs y into bits 8-11, z into bits 4-7 and x into bits 0-3, so each must be 0 to 15.
		// For x=3, y=1, z=2 the index is 256 + 32 + 3 = 291.
		return y << 2 * NibbleArray.BITS_PER_NIBBLE | z << NibbleArray.BITS_PER_NIBBLE | x;
	}

	private int get(final int index) {
		if (data == null) {
			return 0;
		}
		final int blockIndex = byteIndex(index);
		final int nibbleIndex = nibbleShift(index);
		// Even indices use the low nibble and odd ones the high nibble. Index 291 reads byte 145
		// shifted right by 4, and the 0xF mask discards byte sign extension.
		return (this.data[blockIndex] >> 4 * nibbleIndex & 0xF);
	}

	private void set(final int index, final int val) {
		if (this.data == null) {
			this.data = new byte[2048];
		}
		final int i = byteIndex(index);
		final int j = nibbleShift(index);
		// Clears the target nibble, then ORs in the low four bits of val, so 18 is stored as 2.
		// The other nibble of the byte is unchanged.
		this.data[i] = (byte) (this.data[i] & ~(15 << 4 * j) | ((val & 0xF) << 4 * j));
	}

	private static int nibbleShift(final int index) {
		return index & 1;
	}

	private static int byteIndex(final int index) {
		return index >> 1;
	}

	/**
	 * Allocates on demand and returns the live array, so writes made through it change this
	 * object.
	 */
	public byte[] getData() {
		if (data == null) {
			this.data = new byte[2048];
		}
		return this.data;
	}

	public NibbleArray copy() {
		return this.data == null ? new NibbleArray() : new NibbleArray(this.data.clone());
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		// Writes all 4096 values as hex digits, with a line break after every 16 and an extra one
		// after every 256.
		for (int i = 0; i < 4096; ++i) {
			stringBuilder.append(Integer.toHexString(get(i)));
			if ((i & 0xF) == 0xF) {
				stringBuilder.append("\n");
			}
			if ((i & 0xFF) == 0xFF) {
				stringBuilder.append("\n");
			}
		}
		return stringBuilder.toString();
	}

	@Marker15
	public String toHexSlice(final int scale) {
		final StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < 256; ++i) {
			stringBuilder.append(Integer.toHexString(get(i)));
			if ((i & 0xF) == 0xF) {
				stringBuilder.append("\n");
			}
		}
		return stringBuilder.toString();
	}

	public boolean isEmpty() {
		return this.data == null;
	}
}
