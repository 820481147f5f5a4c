/*
 * Enumerates the four quarter turns about the vertical axis, each tied to a RotationTransform. It
 * composes rotations, turns horizontal directions and cyclic indices, and picks one rotation or
 * all four in random order.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public enum Rotation {
	NONE(RotationTransform.IDENTITY),
	CLOCKWISE_90(RotationTransform.ROT_90_Y_NEG),
	CLOCKWISE_180(RotationTransform.ROT_180_FACE_XZ),
	COUNTERCLOCKWISE_90(RotationTransform.ROT_90_Y_POS);
	private final RotationTransform rotation;

	private Rotation(RotationTransform rotation) {
		this.rotation = rotation;
	}

	/**
	 * Returns the rotation equal to applying this one and then the argument, since quarter turns
	 * add modulo four: CLOCKWISE_90 composed with COUNTERCLOCKWISE_90 gives NONE. Each inner
	 * default falls through to the one remaining case, and composing with NONE returns this.
	 */
	public Rotation compose(Rotation rotation) {
		switch (rotation) {
			case CLOCKWISE_180: {
				switch (this) {
					case NONE: {
						return CLOCKWISE_180;
					}
					case CLOCKWISE_90: {
						return COUNTERCLOCKWISE_90;
					}
					case CLOCKWISE_180: {
						return NONE;
					}
					default:
				}
				return CLOCKWISE_90;
			} case COUNTERCLOCKWISE_90: {
				switch (this) {
					case NONE: {
						return COUNTERCLOCKWISE_90;
					}
					case CLOCKWISE_90: {
						return NONE;
					}
					case CLOCKWISE_180: {
						return CLOCKWISE_90;
					}
					default:
				}
				return CLOCKWISE_180;
			} case CLOCKWISE_90: {
				switch (this) {
					case NONE: {
						return CLOCKWISE_90;
					}
					case CLOCKWISE_90: {
						return CLOCKWISE_180;
					}
					case CLOCKWISE_180: {
						return COUNTERCLOCKWISE_90;
					}
					default:
				}
				return NONE;
			}
		}
		return this;
	}

	public RotationTransform getRotation() {
		return this.rotation;
	}

	/**
	 * Up and down come back unchanged; the other directions are turned about the vertical axis.
	 */
	public Direction rotate(Direction direction) {
		if (direction.getAxis() == Direction.Axis.Y) {
			return direction;
		}
		switch (this) {
			case CLOCKWISE_90: {
				return direction.getClockWise();
			}
			case CLOCKWISE_180: {
				return direction.getOpposite();
			}
			case COUNTERCLOCKWISE_90: {
				return direction.getCounterClockWise();
			}
		}
		return direction;
	}

	/**
	 * Shifts an index around a ring of count slots by a quarter, a half or three quarters of the
	 * ring. For example, index 1 of 8 under CLOCKWISE_90 gives (1 + 2) % 8 = 3. Integer division
	 * means count must be a multiple of four for exact turns, and a count of 0 throws
	 * ArithmeticException except under NONE.
	 */
	public int rotateIndex(int index, int count) {
		switch (this) {
			case CLOCKWISE_90: {
				return (index + count / 4) % count;
			}
			case CLOCKWISE_180: {
				return (index + count / 2) % count;
			}
			case COUNTERCLOCKWISE_90: {
				return (index + 3 * count / 4) % count;
			}
		}
		return index;
	}

	public static Rotation random(Random random) {
		return Util.getRandom(Rotation.values(), random);
	}

	/**
	 * Returns a new shuffled list of all four values, so callers may modify it.
	 */
	public static List<Rotation> randomOrder(Random random) {
		ArrayList<Rotation> list = Lists.newArrayList(Rotation.values());
		Collections.shuffle(list, random);
		return list;
	}
}
