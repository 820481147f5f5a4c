/*
 * Immutable chunk coordinate pair (x, z) with conversions to and from one long, block and region
 * coordinates, and streams over rectangles of chunks. pack puts x in the low 32 bits and z in the
 * high 32, and the long constructor, unpackX and unpackZ read that same layout back. equals
 * compares only x and z, and hashCode is computed lazily into a mutable cache field.
 */
package app.core;

import java.util.function.Consumer;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

public class ChunkPos {
	public static final long ZERO;
	public static final ChunkPos ORIGIN;
	private static final long A = 0xFFFFFFFFL;
	private static final int B = 5;
	private static final int C = 31;
	public final int x;
	public final int z;
	/**
	 * Cached hash; 0 means not yet computed, so a position whose mixed hash really is 0 is
	 * recomputed on every call.
	 */
	private int hashCode;

	public ChunkPos(int i, int j) {
		this.hashCode = 0;
		this.x = i;
		this.z = j;
	}

	public ChunkPos(BlockPos blockPos) {
		this.hashCode = 0;
		this.x = SectionPos.blockToSectionCoord(blockPos.getX());
		this.z = SectionPos.blockToSectionCoord(blockPos.getZ());
	}

	public ChunkPos(long l) {
		this.hashCode = 0;
		this.x = (int) l;
		// The int cast keeps the low 32 bits for x; shifting first brings the high 32 bits down
		// for z, matching pack.
		this.z = (int) (l >> 32);
	}

	public long asLong() {
		return pack(this.x, this.z);
	}

	public static long pack(int x, int z) {
		// Masking x is required: without it a negative x sign-extends and its high one bits
		// overwrite z. Example: pack(-1, 2) gives 0x00000002FFFFFFFF, from which unpackX returns
		// -1 and unpackZ returns 2.
		return (long) x & 0xFFFFFFFFL | ((long) z & 0xFFFFFFFFL) << 32;
	}

	public static long packBlock(BlockPos pos) {
		int blockToSection1 = SectionPos.blockToSectionCoord(pos.getX());
		int blockToSection2 = SectionPos.blockToSectionCoord(pos.getZ());
		long l = blockToSection1 & 0xFFFFFFFFL | ((long) blockToSection2 & 0xFFFFFFFFL) << 32;
		return l;
	}

	public static int unpackX(long l) {
		return (int) (l & 0xFFFFFFFFL);
	}

	public static int unpackZ(long l) {
		return (int) (l >>> 32 & 0xFFFFFFFFL);
	}

	public int hashCode() {
		if (this.hashCode != 0) return this.hashCode;
		int k = this.x;
		int l = this.z;
		int j = 1664525 * k + 1013904223;
		j ^= 1664525 * (l ^ -559038737) + 1013904223;
		this.hashCode = j;
		return j;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		} else if (!(object instanceof ChunkPos)) {
			return false;
		} else {
			ChunkPos chunkPos = (ChunkPos) object;
			return this.x == chunkPos.x && this.z == chunkPos.z;
		}
	}

	public int getMiddleBlockX() {
		return this.getBlockX(8);
	}

	public int getMiddleBlockZ() {
		return this.getBlockZ(8);
	}

	public int getMinBlockX() {
		return SectionPos.toRegion(this.x);
	}

	public int getMinBlockZ() {
		return SectionPos.toRegion(this.z);
	}

	public int getMaxBlockX() {
		return this.getBlockX(15);
	}

	public int getMaxBlockZ() {
		return this.getBlockZ(15);
	}

	public int getRegionX() {
		// The arithmetic shift floors, 32 chunks per region: x = 33 gives region 1 and x = -1
		// gives region -1.
		return this.x >> 5;
	}

	public int getRegionZ() {
		return this.z >> 5;
	}

	public int getRegionLocalX() {
		// The mask gives the place inside the region in 0..31 even for negative x: -1 gives 31 and
		// 33 gives 1.
		return this.x & 31;
	}

	public int getRegionLocalZ() {
		return this.z & 31;
	}

	public BlockPos getBlockAt(int x, int y, int z) {
		return new BlockPos(this.getBlockX(x), y, this.getBlockZ(z));
	}

	public int getBlockX(int x) {
		return SectionPos.combine(this.x, x);
	}

	public int getBlockZ(int z) {
		return SectionPos.combine(this.z, z);
	}

	public BlockPos getMiddleBlockPosition(int y) {
		return new BlockPos(this.getMiddleBlockX(), y, this.getMiddleBlockZ());
	}

	public String toString() {
		return "[" + this.x + ", " + this.z + "]";
	}

	public BlockPos getWorldPosition() {
		return new BlockPos(this.getMinBlockX(), 0, this.getMinBlockZ());
	}

	public int chebyshevDistance(ChunkPos pos) {
		return Math.max(Math.abs(this.x - pos.x), Math.abs(this.z - pos.z));
	}

	public static Stream<ChunkPos> squareAround(ChunkPos center, int radius) {
		// Covers (2 * radius + 1) squared chunks: radius 1 around (4, 4) streams (3, 3) through
		// (5, 5), nine positions.
		return rangeBetween(new ChunkPos(center.x - radius, center.z - radius), new ChunkPos(center.x + radius, center.z + radius));
	}

	public static Stream<ChunkPos> rangeBetween(ChunkPos from, ChunkPos to) {
		int i = Math.abs(from.x - to.x) + 1;
		int j = Math.abs(from.z - to.z) + 1;
		int k = from.x < to.x ? 1 : -1;
		int l = from.z < to.z ? 1 : -1;
		return StreamSupport.stream(new java.util.Spliterators.AbstractSpliterator<ChunkPos>((long) (i * j), 64) {
			@Nullable
			private ChunkPos current;
			public boolean tryAdvance(Consumer<? super ChunkPos> action) {
				// The first call emits from itself, so the stream is never empty, even when from
				// equals to.
				if (this.current == null) {
					this.current = from;
				} else {
					int i = this.current.x;
					int j = this.current.z;
					// x advances fastest; at to.x the walk moves one row in z and returns to
					// from.x, ending after to. From (0, 0) to (1, 1) it yields (0, 0), (1, 0), (0,
					// 1), (1, 1).
					if (i == to.x) {
						if (j == to.z) {
							return false;
						}
						this.current = new ChunkPos(from.x, j + l);
					} else {
						this.current = new ChunkPos(i + k, j);
					}
				}
				action.accept(this.current);
				return true;
			}
		}, false);
	}

	static {
		// Assigned here, before the ZERO_HASH initializer that follows in textual order and copies
		// it; ZERO is the packed key of (1875066, 1875066), not of ORIGIN.
		ZERO = pack(1875066, 1875066);
		ORIGIN = new ChunkPos(0, 0);
	}

	// The names other callers use for the same values.
	public static final long ZERO_HASH = ZERO;

	public int getBlockX() {
		return this.getMinBlockX();
	}

	public int getBlockZ() {
		return this.getMinBlockZ();
	}

	public static long asLong(int x, int z) {
		return pack(x, z);
	}

	public static int getX(long packed) {
		return unpackX(packed);
	}

	public static int getZ(long packed) {
		return unpackZ(packed);
	}
}
