/*
 * Keeps a level for each packed column position, where a column's level is the lowest of its own
 * cost and each of its eight surrounding columns' levels plus one. The reserved key
 * ChunkPos.ZERO_HASH is the one shared source, and a step from it charges cellCost. Subclasses
 * supply cellCost, and changes enter through propagateFrom.
 */
package app.core;

public abstract class AbstractDistanceGrid extends LeveledLongQueue {
	protected AbstractDistanceGrid(int levelCount, int initialCapacity, int maxCapacity) {
		super(levelCount, initialCapacity, maxCapacity);
	}

	@Override
	protected boolean contains(long pos) {
		return pos == ChunkPos.ZERO_HASH;
	}

	@Override
	protected void setLevel(long pos, int level, boolean flag) {
		ChunkPos column = new ChunkPos(pos);
		int x = column.x;
		int z = column.z;

		for(int dx = -1; dx <= 1; ++dx) {
			for(int dz = -1; dz <= 1; ++dz) {
				long neighbor = ChunkPos.pack(x + dx, z + dz);
				// Skips the centre of the 3x3 block, so only the eight neighbours receive the
				// change.
				if (neighbor != pos) {
					propagate(pos, neighbor, level, flag);
				}
			}
		}

	}

	@Override
	protected int computeMinLevel(long pos, long excluded, int level) {
		int minLevel = level;
		ChunkPos column = new ChunkPos(pos);
		int x = column.x;
		int z = column.z;

		for(int dx = -1; dx <= 1; ++dx) {
			for(int dz = -1; dz <= 1; ++dz) {
				long neighbor = ChunkPos.pack(x + dx, z + dz);
				// The cell itself is checked through the shared source entry.
				if (neighbor == pos) {
					neighbor = ChunkPos.ZERO_HASH;
				}

				if (neighbor != excluded) {
					int neighborLevel = computeLevel(neighbor, pos, getLevel(neighbor));
					if (minLevel > neighborLevel) {
						minLevel = neighborLevel;
					}

					// Zero is treated as the floor, so the scan stops early.
					if (minLevel == 0) {
						return minLevel;
					}
				}
			}
		}

		return minLevel;
	}

	@Override
	protected int computeLevel(long from, long to, int level) {
		// Example: a neighbour at level 3 offers 4, while the source offers cellCost(to).
		return from == ChunkPos.ZERO_HASH ? cellCost(to) : level + 1;
	}

	protected abstract int cellCost(long pos);

	public void propagateFrom(long pos, int level, boolean flag) {
		update(ChunkPos.ZERO_HASH, pos, level, flag);
	}
}
