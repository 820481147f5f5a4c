/*
 * Models a three-dimensional shape as filled cells of a VoxelGrid, with each axis's cell
 * boundaries taken from the coordinate list that a subclass supplies through getCoords. Bounds,
 * box iteration, raycasts, closest-point queries and collision sweeps all convert between world
 * coordinates and grid indices with findIndex and getCoord. Face shapes are built on demand and
 * cached per direction. The thresholds used here come from the shared static long fields, each
 * combined with a fixed mask and reinterpreted as a double.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.math.DoubleMath;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

public abstract class VoxelShape {
	protected final VoxelGrid voxelGrid;
	/**
	 * Stays null until the first getFaceShape call that needs it, then holds six entries indexed
	 * by Direction ordinal, each filled lazily.
	 */
	@Nullable
	private VoxelShape[] faceShapes;

	public VoxelShape(VoxelGrid voxelGrid) {
		this.voxelGrid = voxelGrid;
	}

	public double getMin(Direction.Axis axis) {
		int i = this.voxelGrid.getMin(axis);
		// When the grid's minimum index is not below the axis size, there is no boundary to read,
		// so a value decoded from maxSentinel is returned instead of a coordinate.
		return i >= this.voxelGrid.getSize(axis) ? Double.longBitsToDouble(maxSentinel ^ 0xdf729d7607e5bc25L) : this.getCoord(axis, i);
	}

	public double getMax(Direction.Axis axis) {
		int i = this.voxelGrid.getMax(axis);
		// A maximum index of 0 or less has no upper boundary to read, so a value decoded from
		// minSentinel is returned.
		return i <= 0 ? Double.longBitsToDouble(minSentinel ^ 0xae33b156fb7ec280L) : this.getCoord(axis, i);
	}

	public AxisAlignedBox getBoundingBox() {
		if (this.isEmpty()) {
			// Callers must check isEmpty first; toString does this before calling.
			throw Util.wrapException(new UnsupportedOperationException("No bounds for empty shape."));
		} else {
			return new AxisAlignedBox(this.getMin(Direction.Axis.X), this.getMin(Direction.Axis.Y), this.getMin(Direction.Axis.Z),
					this.getMax(Direction.Axis.X), this.getMax(Direction.Axis.Y), this.getMax(Direction.Axis.Z));
		}
	}

	protected double getCoord(Direction.Axis axis, int index) {
		// Indices name cell boundaries rather than cells: collideAlongAxis reads index s + 1 as
		// the upper edge of cell s.
		return this.getCoords(axis).getDouble(index);
	}

	protected abstract DoubleList getCoords(Direction.Axis axis);

	public boolean isEmpty() {
		return this.voxelGrid.isEmpty();
	}

	public VoxelShape move(double x, double y, double z) {
		// Only the coordinate lists are wrapped in offsets while the grid is reused. An empty
		// shape returns the shared empty shape instead of a moved copy.
		return this.isEmpty() ? VoxelShapes.emptyShape() : new ArrayVoxelShape(this.voxelGrid, new OffsetDoubleList(this.getCoords(Direction.Axis.X), x), new OffsetDoubleList(this.getCoords(Direction.Axis.Y), y), new OffsetDoubleList(this.getCoords(Direction.Axis.Z), z));
	}

	public VoxelShape optimize() {
		VoxelShape[] voxelShapes = new VoxelShape[]{VoxelShapes.emptyShape()};
		// Rebuilds the shape by OR-combining every merged box into an accumulator. The one-element
		// array lets the lambda replace the accumulated shape.
		this.forEachCoordBox((minX, minY, minZ, maxX, maxY, maxZ) -> voxelShapes[0] = VoxelShapes.combine(voxelShapes[0], VoxelShapes.cuboid(minX, minY, minZ, maxX, maxY, maxZ), BooleanOp.OR));
		return voxelShapes[0];
	}

	public void forEachBox(VoxelShapes.CuboidConsumer action) {
		// Visits boxes through the grid's forEachBox, whereas forEachCoordBox uses forEachMerged;
		// both map grid indices to coordinates through getCoord.
		this.voxelGrid.forEachBox((minX, minY, minZ, maxX, maxY, maxZ) -> {
			action.accept(this.getCoord(Direction.Axis.X, minX), this.getCoord(Direction.Axis.Y, minY), this.getCoord(Direction.Axis.Z, minZ), this.getCoord(Direction.Axis.X, maxX), this.getCoord(Direction.Axis.Y, maxY), this.getCoord(Direction.Axis.Z, maxZ));
		}, true);
	}

	public void forEachCoordBox(VoxelShapes.CuboidConsumer action) {
		// The three coordinate lists are fetched once so the callback does not call getCoords for
		// each box.
		DoubleList doubleList = this.getCoords(Direction.Axis.X);
		DoubleList doubleList2 = this.getCoords(Direction.Axis.Y);
		DoubleList doubleList3 = this.getCoords(Direction.Axis.Z);
		this.voxelGrid.forEachMerged((minX, minY, minZ, maxX, maxY, maxZ) -> {
			action.accept(doubleList.getDouble(minX), doubleList2.getDouble(minY), doubleList3.getDouble(minZ), doubleList.getDouble(maxX), doubleList2.getDouble(maxY), doubleList3.getDouble(maxZ));
		}, true);
	}

	public List<AxisAlignedBox> toAabbs() {
		List<AxisAlignedBox> list = Lists.newArrayList();
		this.forEachCoordBox((minX, minY, minZ, maxX, maxY, maxZ) -> {
			list.add(new AxisAlignedBox(minX, minY, minZ, maxX, maxY, maxZ));
		});
		return list;
	}

	public double clipMaxDistance(Direction.Axis axis, double maxDist, double tolerance) {
		Direction.Axis axis2 = AxisRotation.FORWARD.rotate(axis);
		Direction.Axis axis3 = AxisRotation.BACKWARD.rotate(axis);
		// The two other axes locate a single column, and the first filled index along axis in that
		// column gives the coordinate; an index at or beyond the axis size yields a value decoded
		// from forwardSentinel.
		int i = this.findIndex(axis2, maxDist);
		int j = this.findIndex(axis3, tolerance);
		int k = this.voxelGrid.firstFilledIndex(axis, i, j);
		return k >= this.voxelGrid.getSize(axis) ? Double.longBitsToDouble(forwardSentinel ^ 0xa8267bcab4db63e3L) : this.getCoord(axis, k);
	}

	public double clipMinDistance(Direction.Axis axis, double minDist, double tolerance) {
		Direction.Axis axis2 = AxisRotation.FORWARD.rotate(axis);
		Direction.Axis axis3 = AxisRotation.BACKWARD.rotate(axis);
		int i = this.findIndex(axis2, minDist);
		int j = this.findIndex(axis3, tolerance);
		// Mirrors clipMaxDistance but uses the last filled index, falling back to backwardSentinel
		// when that index is 0 or less.
		int k = this.voxelGrid.lastFilledIndex(axis, i, j);
		return k <= 0 ? Double.longBitsToDouble(backwardSentinel ^ 0xea4d5eaf42049c7dL) : this.getCoord(axis, k);
	}

	protected int findIndex(Direction.Axis axis, double distance) {
		// Binary search finds the first boundary greater than distance and steps back one, giving
		// the cell that contains distance. With boundaries [0, 0.5, 1] and distance 0.7, the first
		// greater boundary is at index 2, so the result is 1.
		return MathHelper.binarySearch(0, this.voxelGrid.getSize(axis) + 1, (i) -> {
			return distance < this.getCoord(axis, i);
		}) - 1;
	}

	/**
	 * Raycasts against the voxel shape's individual boxes. The {@code from}
	 * and {@code to} arguments define the world-space ray.
	 * 
	 * @param from the start of the ray, in world space
	 * @param to the end of the ray, in world space
	 */
	@Nullable
	public BlockClipContext clip(Vec32 from, Vec32 to, BlockPos blockPos) {
		if (this.isEmpty()) {
			return null;
		} else {
			Vec32 vec3d = to.subtract(from);
			// A ray shorter than the lengthEpsilon threshold returns no hit.
			if (vec3d.lengthSquared() < Double.longBitsToDouble(lengthEpsilon ^ 0x4f83652f4051473cL)) {
				return null;
			} else {
				// The start is moved a fraction of the ray, set by stepOffset, along its
				// direction. If that point, taken relative to blockPos, lies in a filled cell, the
				// hit is reported there on the face opposite the ray's dominant direction.
				// Otherwise each box from toAabbs is raycast.
				Vec32 vec3d2 = from.addVec(vec3d.scale(Double.longBitsToDouble(stepOffset ^ 0x4f83652f4051473cL)));
				return this.voxelGrid.isFilledInBounds(this.findIndex(Direction.Axis.X, vec3d2.x - blockPos.getX()), this.findIndex(Direction.Axis.Y, vec3d2.y - blockPos.getY()), this.findIndex(Direction.Axis.Z, vec3d2.z - blockPos.getZ())) 
						? new BlockClipContext(vec3d2, Direction.getNearest(vec3d.x, vec3d.y, vec3d.z).getOpposite(), blockPos, true) : BlockClipContext.raycast(this.toAabbs(), from, to, blockPos);
			}
		}
	}

	public Optional<Vec32> closestPoint(Vec32 target) {
		if (this.isEmpty()) {
			return Optional.empty();
		} else {
			Vec32[] vec3ds = new Vec32[1];
			this.forEachCoordBox((minX, minY, minZ, maxX, maxY, maxZ) -> {
				double d = MathHelper.clamp(target.getX(), minX, maxX);
				double e = MathHelper.clamp(target.getY(), minY, maxY);
				double f = MathHelper.clamp(target.getZ(), minZ, maxZ);
				// The target is clamped into each box, and the nearest clamped point is kept; the
				// first box always sets it because the slot starts null.
				if (vec3ds[0] == null || target.squaredDistanceTo(d, e, f) < target.squaredDistanceTo(vec3ds[0])) {
					vec3ds[0] = new Vec32(d, e, f);
				}

			});
			return Optional.of(vec3ds[0]);
		}
	}

	public VoxelShape getFaceShape(Direction face) {
		// Empty shapes and the full cube are their own face shapes and are never cached.
		if (!this.isEmpty() && this != VoxelShapes.fullCube()) {
			if (this.faceShapes != null) {
				VoxelShape voxelShape = this.faceShapes[face.ordinal()];
				if (voxelShape != null) {
					return voxelShape;
				}
			} else {
				this.faceShapes = new VoxelShape[6];
			}

			VoxelShape voxelShape2 = this.computeFaceShape(face);
			this.faceShapes[face.ordinal()] = voxelShape2;
			return voxelShape2;
		} else {
			return this;
		}
	}

	private VoxelShape computeFaceShape(Direction direction) {
		Direction.Axis axis = direction.getAxis();
		DoubleList doubleList = this.getCoords(axis);
		// Exactly two boundaries fuzzily equal to 0 and 1 mean the shape spans the whole unit
		// along this axis, as with boundaries [0, 1], so the face is the shape itself.
		if (doubleList.size() == 2 && DoubleMath.fuzzyEquals(doubleList.getDouble(0), 0.0D, Double.longBitsToDouble(fuzzyTolerance ^ 0x3fc9445ac235519cL)) && DoubleMath.fuzzyEquals(doubleList.getDouble(1), 1.0D, Double.longBitsToDouble(fuzzyTolerance ^ 0x3fc9445ac235519cL))) {
			return this;
		} else {
			// Positive faces search with the positiveEpsilon value and other faces with
			// fuzzyTolerance, and SlicedVoxelShape keeps only the layer at the index found.
			int i = this.findIndex(axis, direction.getAxisDirection() == Direction.AxisDirection.POSITIVE ? Double.longBitsToDouble(positiveEpsilon ^ 0x3fc9445ac235519cL) : Double.longBitsToDouble(fuzzyTolerance ^ 0x3fc9445ac235519cL));
			return new SlicedVoxelShape(this, axis, i);
		}
	}

	public double collideAxis(Direction.Axis axis, AxisAlignedBox collisionBox, double maxDist) {
		// The rotation maps axis onto X, and collideAlongAxis inverts it to recover the real
		// movement axis and the two cross axes.
		return this.collideAlongAxis(AxisRotation.between(axis, Direction.Axis.X), collisionBox, maxDist);
	}

	protected double collideAlongAxis(AxisRotation rotation, AxisAlignedBox collisionBox, double maxDist) {
		if (this.isEmpty()) {
			return maxDist;
		} else if (Math.abs(maxDist) < Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L)) {
			// Movement smaller than the zeroEpsilon threshold counts as no movement.
			return 0.0D;
		} else {
			AxisRotation axisRotation = rotation.inverse();
			Direction.Axis axis = axisRotation.rotate(Direction.Axis.X);
			Direction.Axis axis2 = axisRotation.rotate(Direction.Axis.Y);
			Direction.Axis axis3 = axisRotation.rotate(Direction.Axis.Z);
			double d = collisionBox.evaluateMax(axis);
			double e = collisionBox.evaluateMin(axis);
			// i and j are the cells holding the box's min and max on the movement axis, pulled
			// inward by epsilon so faces that only touch do not count. k..l and m..n are half-open
			// cell ranges the box covers on the cross axes, clamped to the grid.
			int i = this.findIndex(axis, e + Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L));
			int j = this.findIndex(axis, d - Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L));
			int k = Math.max(0, this.findIndex(axis2, collisionBox.evaluateMin(axis2) + Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L)));
			int l = Math.min(this.voxelGrid.getSize(axis2), this.findIndex(axis2, collisionBox.evaluateMax(axis2) - Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L)) + 1);
			int m = Math.max(0, this.findIndex(axis3, collisionBox.evaluateMin(axis3) + Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L)));
			int n = Math.min(this.voxelGrid.getSize(axis3), this.findIndex(axis3, collisionBox.evaluateMax(axis3) - Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L)) + 1);
			int o = this.voxelGrid.getSize(axis);
			double h;
			if (maxDist > 0.0D) {
				// Scans outward from the cell past the box's max. The first filled cell in the
				// cross-section ends the search: the gap from the box's max to that cell's lower
				// boundary caps maxDist unless it is below the collisionEpsilon threshold. Box max
				// 0.2, a filled cell starting at 0.5 and maxDist 1.0 give 0.3.
				for(int p = j + 1; p < o; ++p) {
					for(int q = k; q < l; ++q) {
						for(int r = m; r < n; ++r) {
							if (this.voxelGrid.isFilledAt(axisRotation, p, q, r)) {
								h = this.getCoord(axis, p) - d;
								if (h >= Double.longBitsToDouble(collisionEpsilon ^ 0x71df212810c0e926L)) {
									maxDist = Math.min(maxDist, h);
								}

								return maxDist;
							}
						}
					}
				}
			} else if (maxDist < 0.0D) {
				// Mirror of the positive sweep, using the filled cell's upper boundary s + 1. Box
				// min 0.8, a filled cell ending at 0.5 and maxDist -1.0 give -0.3.
				for(int s = i - 1; s >= 0; --s) {
					for(int t = k; t < l; ++t) {
						for(int u = m; u < n; ++u) {
							if (this.voxelGrid.isFilledAt(axisRotation, s, t, u)) {
								h = this.getCoord(axis, s + 1) - e;
								if (h <= Double.longBitsToDouble(zeroEpsilon ^ 0x71df212810c0e926L)) {
									maxDist = Math.max(maxDist, h);
								}

								return maxDist;
							}
						}
					}
				}
			}

			// No filled cell lies in the path, so the full requested distance is allowed.
			return maxDist;
		}
	}

	@Override
	public String toString() {
		return this.isEmpty() ? "EMPTY" : "VoxelShape[" + this.getBoundingBox() + "]";
	}
	/**
	 * These public mutable fields are shared by all shapes. Each one is read at every use,
	 * combined with its own mask and reinterpreted as a double, so changing one changes that
	 * threshold everywhere.
	 */
	public static volatile long maxSentinel = -6880764150404498395L, minSentinel = 5891747724675433088L, forwardSentinel = -2893989599991077917L, 
			backwardSentinel = 1566512352214686845L, lengthEpsilon = 8212792061417351284L, stepOffset = 8129849872282087104L, 
			fuzzyTolerance = 122603966118362836L, positiveEpsilon = 10902366599859031L, zeroEpsilon = 5739264718640268910L, 
			collisionEpsilon = -3484107318214506898L;
	/** The top of the column at (primary, secondary) along axis; negative infinity when the column is empty. */
	public double max(Direction.Axis axis, double primary, double secondary) {
		Direction.Axis first = AxisRotation.FORWARD.rotate(axis);
		Direction.Axis second = AxisRotation.BACKWARD.rotate(axis);
		// The primary and secondary coordinates locate the column on the two rotated axes, and the
		// last filled index along axis gives the boundary that is returned.
		int top = this.voxelGrid.lastFilledIndex(axis, this.findIndex(first, primary), this.findIndex(second, secondary));
		return top <= 0 ? Double.NEGATIVE_INFINITY : this.getCoord(axis, top);
	}
}
