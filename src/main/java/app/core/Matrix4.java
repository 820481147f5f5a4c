/*
 * Holds four float components (x, y, z, w) and changes them in place for scaling, adding,
 * normalising, matrix and quaternion transforms, perspective divide and interpolation. No
 * operation returns a new object, so a shared instance is changed for every holder.
 */
package app.core;

public class Matrix4 {
    private float x;
    private float y;
    private float z;
    private float w;

    public Matrix4() {}

    public Matrix4(float x2, float y2, float z2, float w2) {
        x = x2;
        y = y2;
        z = z2;
        w = w2;
    }

    /**
     * w is set to 1, as for a point rather than a direction.
     */
    public Matrix4(FloatVector3 vec3) {
        this(vec3.getX(), vec3.getY(), vec3.getZ(), 1.0F);
    }

    /**
     * Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches the
     * bit-based hashCode below.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;

        Matrix4 other = (Matrix4) obj;

        if (Float.compare(other.x, x) != 0)
            return false;
        if (Float.compare(other.y, y) != 0)
            return false;
        if (Float.compare(other.z, z) != 0)
            return false;
        return Float.compare(other.w, w) == 0;
    }

    @Override
    public int hashCode() {
        int result = Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        result = 31 * result + Float.floatToIntBits(z);
        result = 31 * result + Float.floatToIntBits(w);
        return result;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getW() {
        return w;
    }

    public void scale(float f) {
        x *= f;
        y *= f;
        z *= f;
        w *= f;
    }

    /**
     * Scales only x, y and z; w is left as it was.
     */
    public void scaleByVector(FloatVector3 scale) {
        x *= scale.getX();
        y *= scale.getY();
        z *= scale.getZ();
    }

    public void set(float x2, float y2, float z2, float w2) {
        x = x2;
        y = y2;
        z = z2;
        w = w2;
    }

    public void add(float x2, float y2, float z2, float w2) {
        x += x2;
        y += y2;
        z += z2;
        w += w2;
    }

    public float dot(Matrix4 other) {
        return x * other.x + y * other.y + z * other.z + w * other.w;
    }

    /**
     * Compares the squared length with 1e-5. Below that, the components are left unchanged and
     * false is returned; otherwise each is multiplied by MathHelper.invSqrt(len2).
     */
    public boolean normalize() {
        float len2 = x * x + y * y + z * z + w * w;
        if (len2 < 1.0E-5D) {
            return false;
        }

        float inv = MathHelper.invSqrt(len2);
        x *= inv;
        y *= inv;
        z *= inv;
        w *= inv;
        return true;
    }

    /**
     * All four old values are saved first because each new component needs every original one. The
     * matrix is applied on the left, reading along its rows.
     */
    public void transform(Matrix4f matrix) {
        float oldX = x;
        float oldY = y;
        float oldZ = z;
        float oldW = w;

        x = matrix.m00 * oldX + matrix.m01 * oldY + matrix.m02 * oldZ + matrix.m03 * oldW;
        y = matrix.m10 * oldX + matrix.m11 * oldY + matrix.m12 * oldZ + matrix.m13 * oldW;
        z = matrix.m20 * oldX + matrix.m21 * oldY + matrix.m22 * oldZ + matrix.m23 * oldW;
        w = matrix.m30 * oldX + matrix.m31 * oldY + matrix.m32 * oldZ + matrix.m33 * oldW;
    }


    /**
     * Computes q * (x, y, z, 0) * conj(q), which rotates the vector when q is a unit quaternion. w
     * is kept as it was.
     */
    public void rotate(Quaternion rotation) {
        Quaternion rotated = new Quaternion(rotation);
        rotated.multiply(new Quaternion(getX(), getY(), getZ(), 0F));

        Quaternion conjugated = new Quaternion(rotation);
        conjugated.conjugate();

        rotated.multiply(conjugated);

        set(rotated.getX(), rotated.getY(), rotated.getZ(), getW());
    }

    /**
     * With w equal to 0, float division makes the components infinite or NaN. w is always set to 1
     * afterwards.
     */
    public void divideByW() {
        x /= w;
        y /= w;
        z /= w;
        w = 1;
    }

    /**
     * delta 0 keeps this vector and delta 1 copies vec. delta is not clamped, so values outside
     * [0, 1] extrapolate. For example, x 2, vec.x 6 and delta 0.25 give 3.
     */
    public void lerp(Matrix4 vec, float delta) {
        x = x * (1 - delta) + vec.x * delta;
        y = y * (1 - delta) + vec.y * delta;
        z = z * (1 - delta) + vec.z * delta;
        w = w * (1 - delta) + vec.w * delta;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + ", " + w + "]";
    }
}
