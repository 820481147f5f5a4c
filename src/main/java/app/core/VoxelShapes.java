/*
 * Builds and combines voxel shapes for collision and face checks. A cuboid whose bounds align to a
 * grid of 1, 2, 4 or 8 cells per axis becomes a bit-grid SimpleVoxelShape; any other cuboid
 * becomes an ArrayVoxelShape with explicit coordinates. The full cube and the empty shape are
 * shared instances, and several checks compare against them by identity. Boolean combination first
 * merges each axis's coordinate lists with createMerger. combine then fills a new grid, while
 * joinIsNotEmpty only scans the merged cells for any hit. Face helpers slice the layer touching
 * the cell boundary and test it against the full cube; tolerances are unmasked from static fields
 * at each use.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.math.DoubleMath;
import com.google.common.math.IntMath;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.Arrays;
import java.util.Objects;

public final class VoxelShapes {
	public static final double EPSILON = 1.0E-7;
	public static final double LOOSE_EPSILON = 1.0E-6;
	/**
	 * One filled cell in a 1x1x1 grid; makeCuboid returns this very instance when all three axes
	 * resolve at 0 bits.
	 */
	private static final VoxelShape FULL_CUBE = Util.make(() -> {
		VoxelGrid discreteVoxelShape = new BitVoxelShape(1, 1, 1);
		discreteVoxelShape.setFilled(0, 0, 0);
		return new SimpleVoxelShape(discreteVoxelShape);
	});
	public static final VoxelShape UNIT_BOUNDS;
	/**
	 * Zero-size grid; returned for too-thin boxes and for empty combination results.
	 */
	private static final VoxelShape EMPTY_SHAPE;
	public static volatile long MIN_SIZE_EPSILON;
	public static volatile long MIN_BOUND;
	public static volatile long MAX_BOUND;
	public static volatile long FUZZ_TOLERANCE;
	public static volatile long COLLISION_TOLERANCE;
	public static volatile long OFFSET_TOLERANCE;
	public static volatile long FACE_TOLERANCE;
	public static volatile long FACE_MATCH_TOLERANCE;
	public static volatile long SEAL_TOLERANCE;
	public static volatile long LCM_LIMIT;
	public static volatile long MERGE_TOLERANCE;
	public static volatile long mergeKey;
	public static volatile long lcmKey;
	public static volatile long sealKey;
	public static volatile long faceMatchKey;
	public static volatile long faceKey;
	public static volatile long offsetKey;
	public static volatile long collisionKey;
	public static volatile long fuzzKey;
	public static volatile long maxKey;
	public static volatile long minKey;
	public static volatile long minSizeKey;
	public static volatile long unitMinKey;
	public static volatile long unitMaxKey = -4149284718305801688L;

	public static VoxelShape emptyShape() {
		return EMPTY_SHAPE;
	}

	public static VoxelShape fullCube() {
		return FULL_CUBE;
	}

	public static VoxelShape cuboid(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
		// Rejects only inverted boxes; makeCuboid may still return the empty shape for boxes that
		// are too thin.
		if (!(minX > maxX) && !(minY > maxY) && !(minZ > maxZ)) {
			return makeCuboid(minX, minY, minZ, maxX, maxY, maxZ);
		} else {
			throw new IllegalArgumentException("The min values need to be smaller or equals to the max values");
		}
	}

	public static VoxelShape makeCuboid(double minX, double minY, double minZ, double maxX,
			double maxY, double maxZ) {
		// A box thinner than the minimum size on any axis collapses to the empty shape.
		if (!(maxX - minX < Double.longBitsToDouble(MIN_SIZE_EPSILON ^ 0x53d548b3e44d373dL))
				&& !(maxY - minY < Double.longBitsToDouble(MIN_SIZE_EPSILON ^ 0x53d548b3e44d373dL))
				&& !(maxZ - minZ < Double.longBitsToDouble(MIN_SIZE_EPSILON ^ 0x53d548b3e44d373dL))) {
			// Each axis gets the smallest subdivision (0 to 3 bits) that aligns both of its
			// bounds; -1 on any axis forces the coordinate-list form.
			int bitsX = findResolution(minX, maxX);
			int bitsY = findResolution(minY, maxY);
			int bitsZ = findResolution(minZ, maxZ);
			if (bitsX >= 0 && bitsY >= 0 && bitsZ >= 0) {
				if (bitsX == 0 && bitsY == 0 && bitsZ == 0) {
					return fullCube();
				} else {
					// Example: x bounds 0.25 and 0.75, if within range, align at 2 bits, giving 4
					// cells; rounding 0.25*4 and 0.75*4 gives cell bounds 1 and 3.
					int sizeX = 1 << bitsX;
					int sizeY = 1 << bitsY;
					int sizeZ = 1 << bitsZ;
					BitVoxelShape discreteVoxelShape = BitVoxelShape.createBox(sizeX, sizeY,
							sizeZ, (int)Math.round(minX * sizeX),
							(int)Math.round(minY * sizeY),
							(int)Math.round(minZ * sizeZ),
							(int)Math.round(maxX * sizeX),
							(int)Math.round(maxY * sizeY),
							(int)Math.round(maxZ * sizeZ));
					return new SimpleVoxelShape(discreteVoxelShape);
				}
			} else {
				// Unaligned or out-of-range boxes reuse the one-cell filled grid and stretch it
				// over explicit min and max coordinates on each axis.
				return new ArrayVoxelShape(FULL_CUBE.voxelGrid, DoubleArrayList.wrap(new double[] { minX, maxX }),
						DoubleArrayList.wrap(new double[] { minY, maxY }),
						DoubleArrayList.wrap(new double[] { minZ, maxZ }));
			}
		} else {
			return emptyShape();
		}
	}

	public static VoxelShape fromBox(AxisAlignedBox axisAlignedBB) {
		return makeCuboid(axisAlignedBB.minX, axisAlignedBB.minY, axisAlignedBB.minZ, axisAlignedBB.maxX,
				axisAlignedBB.maxY, axisAlignedBB.maxZ);
	}

	@VisibleForTesting
	protected static int findResolution(double min, double max) {
		// Bounds outside the allowed range are never grid-aligned.
		if (min < Double.longBitsToDouble(MIN_BOUND ^ 0xd87f80c6cd2e9b4eL)
				|| max > Double.longBitsToDouble(MAX_BOUND ^ 0xd87f80c6cd2e9b4eL)) {
			return -1;
		}
		// Tries 1, 2, 4 and 8 cells; the tolerance is multiplied by the scale, so alignment is
		// judged with the same tolerance in unscaled units.
		for (int bits = 0; bits <= 3; ++bits) {
			int scale = 1 << bits;
			double scaledMin = min * scale;
			double scaledMax = max * scale;
			boolean minAligned = Math.abs(scaledMin - Math.round(scaledMin))
					< Double.longBitsToDouble(FUZZ_TOLERANCE ^ 0xd87f80c6cd2e9b4eL) * scale;
			boolean maxAligned = Math.abs(scaledMax - Math.round(scaledMax))
					< Double.longBitsToDouble(FUZZ_TOLERANCE ^ 0xd87f80c6cd2e9b4eL) * scale;
			if (minAligned && maxAligned) {
				return bits;
			}
		}
		return -1;
	}

	protected static long lcm(int a, int b) {
		// Divides before multiplying and widens to long to keep the product small; lcm(4, 6) = 4 *
		// (6 / 2) = 12.
		return (long) a * (b / IntMath.gcd(a, b));
	}

	public static VoxelShape or(VoxelShape v1, VoxelShape v2) {
		return combineAndOptimize(v1, v2, BooleanOp.OR);
	}

	/** The union of three or more shapes. */
	public static VoxelShape or(VoxelShape first, VoxelShape... others) {
		return orAll(first, others);
	}

	public static VoxelShape orAll(VoxelShape first, VoxelShape... others) {
		// Left fold through the two-shape or, so every intermediate union is optimized; with no
		// others, first is returned unchanged.
		return Arrays.stream(others).reduce(first, VoxelShapes::or);
	}

	public static VoxelShape combineAndOptimize(VoxelShape v1, VoxelShape v2, BooleanOp booleanOp) {
		return combine(v1, v2, booleanOp).optimize();
	}

	public static VoxelShape combine(VoxelShape v1, VoxelShape v2, BooleanOp booleanOp) {
		// An op that is true for two empty inputs would be true everywhere outside both shapes,
		// which a bounded grid cannot hold, so it is rejected.
		if (booleanOp.apply(false, false)) {
			throw Util.wrapException(new IllegalArgumentException());
		} else if (v1 == v2) {
			// Same instance: the result is the shape itself or empty, depending on the op's value
			// for (true, true).
			return booleanOp.apply(true, true) ? v1 : emptyShape();
		} else {
			boolean keepFirst = booleanOp.apply(true, false);
			boolean keepSecond = booleanOp.apply(false, true);
			if (v1.isEmpty()) {
				return keepSecond ? v2 : emptyShape();
			} else if (v2.isEmpty()) {
				return keepFirst ? v1 : emptyShape();
			} else {
				CoordinateList mergerX = createMerger(1, v1.getCoords(Direction.Axis.X),
						v2.getCoords(Direction.Axis.X), keepFirst, keepSecond);
				// The first argument is the count of cells already produced on earlier axes, so
				// createMerger can cap the scaled merge by the total cell count.
				CoordinateList mergerY = createMerger(mergerX.size() - 1,
						v1.getCoords(Direction.Axis.Y), v2.getCoords(Direction.Axis.Y), keepFirst,
						keepSecond);
				CoordinateList mergerZ = createMerger(
						(mergerX.size() - 1) * (mergerY.size() - 1),
						v1.getCoords(Direction.Axis.Z), v2.getCoords(Direction.Axis.Z), keepFirst,
						keepSecond);
				BitVoxelShape combinedGrid = BitVoxelShape.combine(v1.voxelGrid,
						v2.voxelGrid, mergerX, mergerY, mergerZ, booleanOp);
				// The result is a pure grid only when all three axes used ScaledSampler; otherwise
				// the merged coordinates are kept.
				return mergerX instanceof ScaledSampler
						&& mergerY instanceof ScaledSampler
						&& mergerZ instanceof ScaledSampler
						? new SimpleVoxelShape(combinedGrid)
						: new ArrayVoxelShape(combinedGrid, mergerX.asDoubleList(),
								mergerY.asDoubleList(), mergerZ.asDoubleList());
			}
		}
	}

	public static boolean joinIsNotEmpty(VoxelShape v1, VoxelShape v2, BooleanOp booleanOp) {
		if (booleanOp.apply(false, false)) {
			throw Util.wrapException(new IllegalArgumentException());
		} else {
			boolean firstEmpty = v1.isEmpty();
			boolean secondEmpty = v2.isEmpty();
			if (firstEmpty || secondEmpty) {
				return booleanOp.apply(!firstEmpty, !secondEmpty);
			} else if (v1 == v2) {
				return booleanOp.apply(true, true);
			} else {
				boolean keepFirst = booleanOp.apply(true, false);
				boolean keepSecond = booleanOp.apply(false, true);
				for (Direction.Axis axis : AxisRotation.AXES) {
					// Bounding ranges separated on any axis share no cells, so with both shapes
					// non-empty the answer depends only on whether the op keeps one-sided cells.
					if (v1.getMax(axis) < v2.getMin(axis)
							- Double.longBitsToDouble(COLLISION_TOLERANCE ^ 0x71b0f30eb299e567L)) {
						return keepFirst || keepSecond;
					}
					if (v2.getMax(axis) < v1.getMin(axis)
							- Double.longBitsToDouble(COLLISION_TOLERANCE ^ 0x71b0f30eb299e567L)) {
						return keepFirst || keepSecond;
					}
				}
				CoordinateList mergerX = createMerger(1, v1.getCoords(Direction.Axis.X),
						v2.getCoords(Direction.Axis.X), keepFirst, keepSecond);
				CoordinateList mergerY = createMerger(mergerX.size() - 1,
						v1.getCoords(Direction.Axis.Y), v2.getCoords(Direction.Axis.Y), keepFirst,
						keepSecond);
				CoordinateList mergerZ = createMerger(
						(mergerX.size() - 1) * (mergerY.size() - 1),
						v1.getCoords(Direction.Axis.Z), v2.getCoords(Direction.Axis.Z), keepFirst,
						keepSecond);
				return joinIsNotEmpty(mergerX, mergerY, mergerZ, v1.voxelGrid,
						v2.voxelGrid, booleanOp);
			}
		}
	}

	private static boolean joinIsNotEmpty(CoordinateList mergerX, CoordinateList mergerY,
			CoordinateList mergerZ, VoxelGrid firstGrid,
			VoxelGrid secondGrid, BooleanOp booleanOp) {
		// The innermost callback returns false exactly when the op is true for a cell, and the
		// result is the negation of what the nested forEachIndex calls report.
		return !mergerX.forEachIndex((firstX, secondX, mergedX) -> {
			return mergerY.forEachIndex((firstY, secondY, mergedY) -> {
				return mergerZ.forEachIndex((firstZ, secondZ, mergedZ) -> {
					return !booleanOp.apply(firstGrid.isFilledInBounds(firstX, firstY, firstZ),
							secondGrid.isFilledInBounds(secondX, secondY, secondZ));
				});
			});
		});
	}

	public static double computeCollisionOffset(Direction.Axis axis, AxisAlignedBox axisAlignedBB,
			Iterable<VoxelShape> iterable, double offset) {
		for (VoxelShape v : iterable) {
			// Returns 0 once the remaining movement is within the offset tolerance; otherwise the
			// offset is passed through each shape's collideAxis in turn.
			if (Math.abs(offset) < Double.longBitsToDouble(OFFSET_TOLERANCE ^ 0xbc427d672ddccf7L)) {
				return 0.0D;
			}
			offset = v.collideAxis(axis, axisAlignedBB, offset);
		}
		return offset;
	}

	public static boolean isAdjacentFaceMatch(VoxelShape v1, VoxelShape v2,
			Direction direction) {
		// Two full cubes always match, and an empty neighbour never does; an empty v1 with a
		// non-empty v2 still goes on to the checks below.
		if (v1 == fullCube() && v2 == fullCube()) {
			return true;
		} else if (v2.isEmpty()) {
			return false;
		} else {
			Direction.Axis axis = direction.getAxis();
			Direction.AxisDirection axisDirection = direction.getAxisDirection();
			// In both directions the op selects cells of v1's touching face that are not covered
			// by v2's face. The result is true only if both shapes reach the shared boundary and
			// no such cell exists.
			VoxelShape nearShape = axisDirection == Direction.AxisDirection.POSITIVE ? v1 : v2;
			VoxelShape farShape = axisDirection == Direction.AxisDirection.POSITIVE ? v2 : v1;
			BooleanOp booleanOp = axisDirection == Direction.AxisDirection.POSITIVE ? BooleanOp.ONLY_FIRST
					: BooleanOp.ONLY_SECOND;
			return DoubleMath.fuzzyEquals(nearShape.getMax(axis), 1.0D,
					Double.longBitsToDouble(FACE_TOLERANCE ^ 0xfcba18f1cc0881a2L))
					&& DoubleMath.fuzzyEquals(farShape.getMin(axis), 0.0D,
							Double.longBitsToDouble(FACE_TOLERANCE ^ 0xfcba18f1cc0881a2L))
					&& !joinIsNotEmpty(
							new SlicedVoxelShape(nearShape, axis, nearShape.voxelGrid.getSize(axis) - 1),
							new SlicedVoxelShape(farShape, axis, 0), booleanOp);
		}
	}

	public static VoxelShape getFace(VoxelShape shape, Direction direction) {
		if (shape == fullCube()) {
			return fullCube();
		} else {
			Direction.Axis axis = direction.getAxis();
			boolean onFace;
			int sliceIndex;
			if (direction.getAxisDirection() == Direction.AxisDirection.POSITIVE) {
				onFace = DoubleMath.fuzzyEquals(shape.getMax(axis), 1.0D,
						Double.longBitsToDouble(FACE_MATCH_TOLERANCE ^ 0xbb384d30ebc2d16L));
				// The positive side uses the last layer along the axis, the negative side the
				// first layer.
				sliceIndex = shape.voxelGrid.getSize(axis) - 1;
			} else {
				onFace = DoubleMath.fuzzyEquals(shape.getMin(axis), 0.0D,
						Double.longBitsToDouble(FACE_MATCH_TOLERANCE ^ 0xbb384d30ebc2d16L));
				sliceIndex = 0;
			}
			return !onFace ? emptyShape()
					: new SlicedVoxelShape(shape, axis, sliceIndex);
		}
	}

	public static boolean isFaceSealed(VoxelShape v1, VoxelShape v2, Direction direction) {
		if (v1 != fullCube() && v2 != fullCube()) {
			Direction.Axis axis = direction.getAxis();
			Direction.AxisDirection axisDirection = direction.getAxisDirection();
			VoxelShape nearShape = axisDirection == Direction.AxisDirection.POSITIVE ? v1 : v2;
			VoxelShape farShape = axisDirection == Direction.AxisDirection.POSITIVE ? v2 : v1;
			// A side that does not reach the shared boundary is replaced by empty, so it covers
			// nothing.
			if (!DoubleMath.fuzzyEquals(nearShape.getMax(axis), 1.0D,
					Double.longBitsToDouble(SEAL_TOLERANCE ^ 0x95447d04c8ffc9bfL))) {
				nearShape = emptyShape();
			}
			if (!DoubleMath.fuzzyEquals(farShape.getMin(axis), 0.0D,
					Double.longBitsToDouble(SEAL_TOLERANCE ^ 0x95447d04c8ffc9bfL))) {
				farShape = emptyShape();
			}
			// Sealed when the union of the two touching layers leaves no part of the full cube
			// uncovered; either side being the full cube seals at once.
			return !joinIsNotEmpty(fullCube(),
					combine(new SlicedVoxelShape(nearShape, axis, nearShape.voxelGrid.getSize(axis) - 1),
							new SlicedVoxelShape(farShape, axis, 0), BooleanOp.OR),
					BooleanOp.ONLY_FIRST);
		} else {
			return true;
		}
	}

	public static boolean faceShapeOccludes(VoxelShape v1, VoxelShape v2) {
		if (v1 != fullCube() && v2 != fullCube()) {
			// Two empty faces occlude nothing; otherwise their union must cover the full cube.
			if (v1.isEmpty() && v2.isEmpty()) {
				return false;
			} else {
				return !joinIsNotEmpty(fullCube(), combine(v1, v2, BooleanOp.OR),
						BooleanOp.ONLY_FIRST);
			}
		} else {
			return true;
		}
	}

	@VisibleForTesting
	protected static CoordinateList createMerger(int cellCount, DoubleList a,
			DoubleList b, boolean keepFirst, boolean keepSecond) {
		int lastA = a.size() - 1;
		int lastB = b.size() - 1;
		// When both lists are evenly spaced and the prior cell count times the lcm stays within
		// the limit, both are sampled on a common finer grid; 2 and 3 intervals give 6 shared
		// cells.
		if (a instanceof UniformDoubleList && b instanceof UniformDoubleList
				&& cellCount * lcm(lastA, lastB) <= (LCM_LIMIT ^ 0x144117ad00dfaddbL)) {
			return new ScaledSampler(lastA, lastB);
		} else if (a.getDouble(lastA) < b.getDouble(0)
				- Double.longBitsToDouble(MERGE_TOLERANCE ^ 0x144117ad00dfaddbL)) {
			return new ConcatDoubleList(a, b, false);
		} else {
			return b.getDouble(lastB) < a.getDouble(0)
					- Double.longBitsToDouble(MERGE_TOLERANCE ^ 0x144117ad00dfaddbL)
							? new ConcatDoubleList(b, a, true)
							: (lastA == lastB && Objects.equals(a, b) ? new DoubleListShape(a)
									: new CoordinateMerger(a, b, keepFirst, keepSecond));
		}
	}

	public interface CuboidConsumer {
		void accept(double minX, double minY, double minZ, double maxX, double maxY,
				double maxZ);
	}

	static {
		// Tolerances and limits are kept as masked bit patterns and unmasked where they are read.
		unitMinKey = 5074087318548974120L;
		minSizeKey = -3155518342859812259L;
		minKey = -2332986944776094162L;
		maxKey = 6779403216599933949L;
		fuzzKey = 6890385092078681646L;
		collisionKey = -697807852784828409L;
		offsetKey = -8348486594192447081L;
		faceKey = 8888426207727133890L;
		faceMatchKey = -8335155028517091210L;
		sealKey = 1343318976917040351L;
		lcmKey = -5918908426478246157L;
		mergeKey = -7808951655410562885L;
		MERGE_TOLERANCE = mergeKey ^ 0xb99ac788556d0a28L;
		LCM_LIMIT = lcmKey ^ 0xb99ac788556d0a28L;
		SEAL_TOLERANCE = sealKey ^ 0xb99ac788556d0a28L;
		FACE_MATCH_TOLERANCE = faceMatchKey ^ 0xb99ac788556d0a28L;
		FACE_TOLERANCE = faceKey ^ 0xb99ac788556d0a28L;
		OFFSET_TOLERANCE = offsetKey ^ 0xb99ac788556d0a28L;
		COLLISION_TOLERANCE = collisionKey ^ 0xb99ac788556d0a28L;
		FUZZ_TOLERANCE = fuzzKey ^ 0xb99ac788556d0a28L;
		MAX_BOUND = maxKey ^ 0xb99ac788556d0a28L;
		MIN_BOUND = minKey ^ 0xb99ac788556d0a28L;
		MIN_SIZE_EPSILON = minSizeKey ^ 0xb99ac788556d0a28L;
		// Must come after the tolerance assignments, because makeCuboid reads MIN_SIZE_EPSILON,
		// MIN_BOUND, MAX_BOUND and FUZZ_TOLERANCE. EMPTY_SHAPE is not yet assigned at this point.
		UNIT_BOUNDS = cuboid(Double.longBitsToDouble(unitMinKey ^ 0xb99ac788556d0a28L),
				Double.longBitsToDouble(unitMinKey ^ 0xb99ac788556d0a28L),
				Double.longBitsToDouble(unitMinKey ^ 0xb99ac788556d0a28L),
				Double.longBitsToDouble(unitMaxKey ^ 0xb99ac788556d0a28L),
				Double.longBitsToDouble(unitMaxKey ^ 0xb99ac788556d0a28L),
				Double.longBitsToDouble(unitMaxKey ^ 0xb99ac788556d0a28L));
		// Zero-size grid with a single coordinate 0 on each axis.
		EMPTY_SHAPE = new ArrayVoxelShape(new BitVoxelShape(0, 0, 0),
				new DoubleArrayList(new double[] { 0.0D }), new DoubleArrayList(new double[] { 0.0D }),
				new DoubleArrayList(new double[] { 0.0D }));
	}
}
