/*
 * Represents a transform as a 4x4 matrix and, on first request, splits it into a translation, a
 * rotation, a scale and a second offset rotation. When built from parts, the matrix is composed as
 * rotation, then scale, then offset, with the position written into the last column; the parts are
 * kept, so no split is needed later. compose, invert and interpolate return new instances, except
 * that inverting the shared identity returns it unchanged. Equality and hashing use only the
 * matrix.
 */
package app.core;

import com.mojang.datafixers.util.Pair;

import java.util.Objects;

import javax.annotation.Nullable;

import org.apache.commons.lang3.tuple.Triple;

public final class Transform {
	private final Matrix4f matrix;
	/**
	 * True once position, rotation, scale and offset hold the split of matrix; when built from a
	 * matrix, these four stay null until decompose runs.
	 */
	private boolean decomposed;
	@Nullable
	private FloatVector3 position;
	@Nullable
	private Quaternion rotation;
	@Nullable
	private FloatVector3 scale;
	@Nullable
	private Quaternion offset;
	/**
	 * Shared identity; calling getRotation here fills its cached parts at creation, before the
	 * instance is ever handed out.
	 */
	private static final Transform IDENTITY = Util.make(() -> {
		Matrix4f matrix4f = new Matrix4f();
		matrix4f.setIdentity();
		Transform transform = new Transform(matrix4f);
		transform.getRotation();
		return transform;
	});

	public Transform(@Nullable Matrix4f matrix4f) {
		// A null matrix shares the identity's matrix object instead of allocating a new one.
		if (matrix4f == null) {
			this.matrix = IDENTITY.matrix;
		} else {
			this.matrix = matrix4f;
		}
	}

	public Transform(@Nullable FloatVector3 position, @Nullable Quaternion rotation, @Nullable FloatVector3 scale, @Nullable Quaternion offset) {
		this.matrix = buildMatrix(position, rotation, scale, offset);
		// Missing parts are replaced by defaults, namely a default-constructed position, identity
		// rotations and a scale of 1 on each axis, matching buildMatrix skipping those same steps.
		this.position = position != null ? position : new FloatVector3();
		this.rotation = rotation != null ? rotation : Quaternion.IDENTITY.copy();
		this.scale = scale != null ? scale : new FloatVector3(1.0f, 1.0f, 1.0f);
		this.offset = offset != null ? offset : Quaternion.IDENTITY.copy();
		this.decomposed = true;
	}

	public static Transform identity() {
		return IDENTITY;
	}

	public Transform compose(Transform other) {
		// Multiplies the matrix returned by getMatrix by the other's matrix, so this instance's
		// stored matrix is not the one being multiplied.
		Matrix4f matrix4f = this.getMatrix();
		matrix4f.multiply(other.getMatrix());
		return new Transform(matrix4f);
	}

	@Nullable
	public Transform invert() {
		if (this == IDENTITY) {
			return this;
		}
		Matrix4f matrix4f = this.getMatrix();
		// When invert returns false, no inverse is produced and null is returned.
		if (matrix4f.invert()) {
			return new Transform(matrix4f);
		}
		return null;
	}

	private void decompose() {
		if (!this.decomposed) {
			Pair<Matrix3f, FloatVector3> pair = Transform.decomposeMatrix(this.matrix);
			Triple<Quaternion, FloatVector3, Quaternion> triple = pair.getFirst().singularValueDecomposition();
			this.position = pair.getSecond();
			this.rotation = triple.getLeft();
			this.scale = triple.getMiddle();
			this.offset = triple.getRight();
			this.decomposed = true;
		}
	}

	/**
	 * Multiplies rotation, scale and offset onto the identity in that order, skipping any null
	 * part, then places the position directly into the fourth column instead of multiplying.
	 */
	private static Matrix4f buildMatrix(@Nullable FloatVector3 position, @Nullable Quaternion rotation, @Nullable FloatVector3 scale, @Nullable Quaternion offset) {
		Matrix4f matrix4f = new Matrix4f();
		matrix4f.setIdentity();
		if (rotation != null) {
			matrix4f.multiply(new Matrix4f(rotation));
		}
		if (scale != null) {
			matrix4f.multiply(Matrix4f.createScale(scale.getX(), scale.getY(), scale.getZ()));
		}
		if (offset != null) {
			matrix4f.multiply(new Matrix4f(offset));
		}
		if (position != null) {
			matrix4f.m03 = position.getX();
			matrix4f.m13 = position.getY();
			matrix4f.m23 = position.getZ();
		}
		return matrix4f;
	}

	public static Pair<Matrix3f, FloatVector3> decomposeMatrix(Matrix4f matrix4f) {
		// Divides every entry by m33 in place, so the caller's matrix is modified: with m33 = 2, a
		// translation column of 4, 6, 8 becomes 2, 3, 4.
		matrix4f.multiply(1.0f / matrix4f.m33);
		FloatVector3 vector3f = new FloatVector3(matrix4f.m03, matrix4f.m13, matrix4f.m23);
		return Pair.of(new Matrix3f(matrix4f), vector3f);
	}

	public Matrix4f getMatrix() {
		return this.matrix.copy();
	}

	public FloatVector3 getPosition() {
		// Each getter decomposes on first use and then returns copy() of the cached part.
		this.decompose();
		return this.position.copy();
	}

	public Quaternion getRotation() {
		this.decompose();
		return this.rotation.copy();
	}

	public FloatVector3 getScale() {
		this.decompose();
		return this.scale.copy();
	}

	public Quaternion getOffset() {
		this.decompose();
		return this.offset.copy();
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || this.getClass() != object.getClass()) {
			return false;
		}
		Transform other = (Transform)object;
		return Objects.equals(this.matrix, other.matrix);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.matrix);
	}

	/**
	 * Lerps position and scale and slerps both rotations on the getters' results, then rebuilds
	 * the matrix from the blended parts. Delta 0 gives this transform's parts and 1 gives dest's;
	 * for example, x positions 0 and 10 at delta 0.25 give 2.5.
	 */
	public Transform interpolate(Transform dest, float delta) {
		FloatVector3 position = this.getPosition();
		Quaternion rotation = this.getRotation();
		FloatVector3 scale = this.getScale();
		Quaternion offset = this.getOffset();
		position.lerp(dest.getPosition(), delta);
		rotation.slerp(dest.getRotation(), delta);
		scale.lerp(dest.getScale(), delta);
		offset.slerp(dest.getOffset(), delta);
		return new Transform(position, rotation, scale, offset);
	}
}
