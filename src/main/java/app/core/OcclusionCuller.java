/*
 * Works out which faces of a 16×16×16 voxel cube are linked through unmarked voxels. Callers first
 * mark blocked voxels with markVoxel, which sets a bit in the shared visited set and lowers
 * remainingOpen. buildShape then uses the remaining count to take a shortcut, or else floods
 * outward from each unvisited boundary voxel. Each connected region's set of touched faces goes
 * into one ConflictMatrix. Flooding writes into that same visited set, so each open voxel is
 * walked at most once, and a second buildShape call sees the flooded voxels as already visited.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.IntArrayFIFOQueue;
import it.unimi.dsi.fastutil.ints.IntPriorityQueue;

import java.util.BitSet;
import java.util.EnumSet;
import java.util.Set;

public class OcclusionCuller {
    /**
     * A 4-bit shift gives SIZE 16, MASK 15 and VOLUME 4096; a packed index holds x in bits 0–3, z
     * in bits 4–7 and y in bits 8–11.
     */
    private static final int LAYER_SHIFT = 4;
    private static final int SIZE = 1 << LAYER_SHIFT;
    private static final int MASK = SIZE - 1;
    private static final int VOLUME = SIZE * SIZE * SIZE;
    private static final int X_SHIFT = 0 * LAYER_SHIFT;
    private static final int Z_SHIFT = 1 * LAYER_SHIFT;
    private static final int Y_SHIFT = 2 * LAYER_SHIFT;
    private static final int X_STEP;
    private static final int Z_STEP;
    private static final int Y_STEP;
    private static final int NONE = -1;
    private static final Direction[] DIRECTIONS;
    private final BitSet visited = new BitSet(VOLUME);
    private static final int[] boundaryIndices;
    /**
     * Starts at 4096 and drops by one per markVoxel call; buildShape derives the solid count as
     * VOLUME minus this.
     */
    private int remainingOpen = VOLUME;
    public static volatile long seedKey;
    public static volatile long seedMask = -3443352212418277508L;

	static 
	{
		seedKey = -3456863011300388996L;
		// Index step per axis in the packed voxel index
		X_STEP = (int)Math.pow(Double.longBitsToDouble(seedKey ^ 0x9036c1680e40cf7cL), 0.0D);
		Z_STEP = (int)Math.pow(Double.longBitsToDouble(seedKey ^ 0x9036c1680e40cf7cL), 1.0D);
		Y_STEP = (int)Math.pow(Double.longBitsToDouble(seedKey ^ 0x9036c1680e40cf7cL), Double.longBitsToDouble(seedMask ^ 0x9036c1680e40cf7cL));
		// neighbor moves along an axis by adding or subtracting that axis's step to the packed
		// index.
		DIRECTIONS = Direction.values();
		// Sized as the whole cube minus its 14³ interior: 4096 − 2744 = 1352 boundary voxels,
		// filled in x, y, z loop order.
		boundaryIndices = Util.make(new int[VOLUME - ((SIZE - 2) * (SIZE - 2) * (SIZE - 2))], positions -> {
			int i = 0;

			for (int x = 0; x < SIZE; x++) {
				for (int y = 0; y < SIZE; y++) {
					for (int z = 0; z < SIZE; z++) {
						if (x == 0 || x == SIZE - 1 || y == 0 || y == SIZE - 1 || z == 0 || z == SIZE - 1) {
							positions[i++] = pack(x, y, z);
						}
					}
				}
			}
		});
	}

    public void markVoxel(BlockPos pos) {
        // A marked voxel counts as visited, so it can never start a flood or be entered by one.
        this.visited.set(indexOf(pos), true);
        --this.remainingOpen;
    }

    private static int indexOf(BlockPos pos) {
        // Masking wraps world coordinates into the cube: x 17 becomes 1 and x −1 becomes 15.
        return OcclusionCuller.pack(pos.getX() & MASK, pos.getY() & MASK, pos.getZ() & MASK);
    }

    private static int pack(int x, int y, int z) {
        // For example, pack(3, 2, 5) = 3 | 2<<8 | 5<<4 = 595.
        return x << X_SHIFT | y << Y_SHIFT | z << Z_SHIFT;
    }

    public ConflictMatrix buildShape() {
        ConflictMatrix shape = new ConflictMatrix();

        int solidCount = VOLUME - this.remainingOpen;
        // Below 256 marked voxels every face is treated as linked without flooding; with 100
        // marked, 4096 − 3996 = 100 takes this branch.
        if (solidCount < VOLUME / 16) {
            shape.fill(true);
        } else if (this.remainingOpen == 0) {
            shape.fill(false);
        } else {
            // Only boundary voxels can start a region that touches a face; starts already reached
            // by an earlier flood are skipped, so each region is recorded once.
            for (int start : boundaryIndices) {
                if (!this.visited.get(start)) {
                    Set<Direction> face = floodFrom(start);
                    shape.setAll(face);
                }
            }
        }

        return shape;
    }

    private Set<Direction> floodFrom(int start) {
        Set<Direction> face = EnumSet.noneOf(Direction.class);
        // The FIFO queue makes this a breadth-first walk; 384 is only the starting capacity.
        IntPriorityQueue queue = new IntArrayFIFOQueue(384);

        queue.enqueue(start);
        // Marking at enqueue time rather than dequeue time keeps a voxel from being queued twice
        // when several neighbours reach it.
        this.visited.set(start, true);

        while (!queue.isEmpty()) {
            int current = queue.dequeueInt();

            collectFaces(current, face);

            for (Direction dir : DIRECTIONS) {
                int neighbor = neighbor(current, dir);
                // NONE marks a step off the cube edge, so floods never wrap to the opposite side.
                if (neighbor < 0) continue;

                if (!this.visited.get(neighbor)) {
                    this.visited.set(neighbor, true);
                    queue.enqueue(neighbor);
                }
            }
        }

        return face;
    }

    private void collectFaces(int index, Set<Direction> face) {
        // A voxel can add up to three faces; index 3952 (x 0, y 15, z 7) adds WEST and UP.
        int x = (index >> X_SHIFT) & MASK;
        if (x == 0) {
            face.add(Direction.WEST);
        } else if (x == SIZE - 1) {
            face.add(Direction.EAST);
        }

        int y = (index >> Y_SHIFT) & MASK;
        if (y == 0) {
            face.add(Direction.DOWN);
        } else if (y == SIZE - 1) {
            face.add(Direction.UP);
        }

        int z = (index >> Z_SHIFT) & MASK;
        if (z == 0) {
            face.add(Direction.NORTH);
        } else if (z == SIZE - 1) {
            face.add(Direction.SOUTH);
        }
    }

    private int neighbor(int index, Direction direction) {
        // Each case checks the coordinate on that axis before stepping, so the result stays inside
        // 0..4095 or is NONE.
        switch (direction) {
            case DOWN:
                if (((index >> Y_SHIFT) & MASK) == 0) return NONE;
                return index - Y_STEP;
            case UP:
                if (((index >> Y_SHIFT) & MASK) == SIZE - 1) return NONE;
                return index + Y_STEP;
            case NORTH:
                if (((index >> Z_SHIFT) & MASK) == 0) return NONE;
                return index - Z_STEP;
            case SOUTH:
                if (((index >> Z_SHIFT) & MASK) == SIZE - 1) return NONE;
                return index + Z_STEP;
            case WEST:
                if (((index >> X_SHIFT) & MASK) == 0) return NONE;
                return index - X_STEP;
            case EAST:
                if (((index >> X_SHIFT) & MASK) == SIZE - 1) return NONE;
                return index + X_STEP;
            default:
                return NONE;
        }
    }
}
