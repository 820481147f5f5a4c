/*
 * Mutable float quaternion with vector part x, y, z and scalar w, used for rotations. Instances
 * are built from raw components, an axis and angle, or Euler angles. The static Euler factories
 * copy IDENTITY and fold in one axis rotation at a time with multiply, which overwrites the
 * receiver. The toEulerAngles variants turn a quaternion back into three angles and handle the
 * near-singular middle angle separately. Because multiply, scale, conjugate, normalize and set
 * change the instance in place, callers who need to keep a value should work on copy().
 */
package app.core;

public final class Quaternion {
    /**
     * Shared and mutable: the factories here copy it before multiplying, and mutating it directly
     * would change the starting point of every later factory call.
     */
    public static final Quaternion IDENTITY = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);

    private float x;
    private float y;
    private float z;
    private float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * Builds (vec·sin(angle/2), cos(angle/2)); the result has unit length only when vec does. An
     * axis of (0, 0, 1) with 180 degrees gives x = y = 0, z = 1 and w near 0.
     */
    public Quaternion(FloatVector3 vec, float angle, boolean degrees) {
        if (degrees) {
            angle *= MathHelper.DEG_TO_RAD; // Math.toRadians(angle);
        }

        float sinHalf = sin(angle / 2.0F);

        x = vec.getX() * sinHalf;
        y = vec.getY() * sinHalf;
        z = vec.getZ() * sinHalf;
        w = cos(angle / 2.0F);
    }

    /**
     * The four products combine the three half-angle rotations into one. Example: x = y = 0 and z
     * = 90 degrees leave only z = sin 45° and w = cos 45°, both about 0.707.
     */
    public Quaternion(float x, float y, float z, boolean degrees) {
        if (degrees) {
            x *= MathHelper.DEG_TO_RAD; // Math.toRadians(x);
            y *= MathHelper.DEG_TO_RAD; // Math.toRadians(y);
            z *= MathHelper.DEG_TO_RAD; // Math.toRadians(z);
        }

        float sinX = sin(0.5F * x);
        float cosX = cos(0.5F * x);
        float sinY = sin(0.5F * y);
        float cosY = cos(0.5F * y);
        float sinZ = sin(0.5F * z);
        float cosZ = cos(0.5F * z);

        this.x = sinX * cosY * cosZ + cosX * sinY * sinZ;
        this.y = cosX * sinY * cosZ - sinX * cosY * sinZ;
        this.z = sinX * sinY * cosZ + cosX * cosY * sinZ;
        this.w = cosX * cosY * cosZ - sinX * sinY * sinZ;
    }

    public Quaternion(Quaternion other) {
        this.x = other.x;
        this.y = other.y;
        this.z = other.z;
        this.w = other.w;
    }

    public static Quaternion fromEulerYXZ(float yaw, float pitch, float roll) {
        // Copy first so the multiply calls below do not alter the shared IDENTITY.
        Quaternion result = IDENTITY.copy();

        // Rotations are applied as yaw about Y, then pitch about X, then roll about Z, so the
        // result is the product Y·X·Z.
        result.multiply(new Quaternion(0.0F, sin(yaw / 2.0F), 0.0F, cos(yaw / 2.0F)));
        result.multiply(new Quaternion(sin(pitch / 2.0F), 0.0F, 0.0F, cos(pitch / 2.0F)));
        result.multiply(new Quaternion(0.0F, 0.0F, sin(roll / 2.0F), cos(roll / 2.0F)));

        return result;
    }

    public static Quaternion fromEulerAnglesXYZ(FloatVector3 angles) {
        // Input components are in degrees and are converted to radians before the X·Y·Z
        // composition.
        return fromEulerXYZ((float) Math.toRadians(angles.getX()), (float) Math.toRadians(angles.getY()), (float) Math.toRadians(angles.getZ()));
    }

    public static Quaternion fromEulerAnglesYXZ(FloatVector3 angles) {
        return fromEulerXYZ(angles.getX(), angles.getY(), angles.getZ());
    }

    public static Quaternion fromEulerXYZ(float tx, float ty, float tz) {
        Quaternion result = IDENTITY.copy();

        result.multiply(new Quaternion(sin(tx / 2.0F), 0.0F, 0.0F, cos(tx / 2.0F)));
        result.multiply(new Quaternion(0.0F, sin(ty / 2.0F), 0.0F, cos(ty / 2.0F)));
        result.multiply(new Quaternion(0.0F, 0.0F, sin(tz / 2.0F), cos(tz / 2.0F)));

        return result;
    }

    public FloatVector3 toEulerAngles() {
        float w2 = getW() * getW();
        float x2 = getX() * getX();
        float y2 = getY() * getY();
        float z2 = getZ() * getZ();
        float unitLength = w2 + x2 + y2 + z2; // Normalised == 1, otherwise correction divisor.
        // abcd is 2(wx - yz); dividing it by the squared length gives the sine of the middle
        // angle, so a non-unit quaternion needs no normalising first.
        float abcd = 2.0F * getW() * getX() - 2.0F * getY() * getZ();

        float lastResort = (float) Math.asin(abcd / unitLength);

        // When the middle angle is near ±90 degrees, the outer two angles cannot be separated. The
        // whole remaining turn goes into the first component and the third is forced to 0.
        // Example: a 90 degree X rotation, (0.7071, 0, 0, 0.7071), gives abcd 1.0 > 0.999, so the
        // result is (2·atan2(0.7071, 0.7071), asin(1), 0) = (π/2, π/2, 0).
        if (Math.abs(abcd) > 0.999f * unitLength) {
            return new FloatVector3(
                    2.0F * (float) Math.atan2(getX(), getW()),
                    lastResort,
                    0.0f
            );
        } else {
            return new FloatVector3(
                    (float) Math.atan2(2.0F * getY() * getZ() + 2.0F * getX() * getW(), w2 - x2 - y2 + z2),
                    lastResort,
                    (float) Math.atan2(2.0F * getX() * getY() + 2.0F * getW() * getZ(), w2 + x2 - y2 - z2));
        }
    }

    public FloatVector3 toEulerAnglesDegrees() {
        FloatVector3 vert = toEulerAngles();

        return new FloatVector3((float) Math.toDegrees(vert.getX()), (float) Math.toDegrees(vert.getY()), (float) Math.toDegrees(vert.getZ()));
    }

    /**
     * Uses the same singularity test as toEulerAngles, but returns the asin angle first, and its
     * singular branch puts 2·atan2(y, w) into the second component.
     */
    public FloatVector3 toEulerAnglesAlt() {
        float w2 = getW() * getW();
        float x2 = getX() * getX();
        float y2 = getY() * getY();
        float z2 = getZ() * getZ();
        float unitLength = w2 + x2 + y2 + z2; // Normalised == 1, otherwise correction divisor.
        float abcd = 2.0F * getW() * getX() - 2.0F * getY() * getZ();

        float lastResort = (float) Math.asin(abcd / unitLength);
        if (Math.abs(abcd) > 0.999f * unitLength) {
            return new FloatVector3(
                    lastResort,
                    2.0F * (float) Math.atan2(getY(), getW()),
                    0.0f
            );
        } else {
            return new FloatVector3(
                    lastResort,
                    (float) Math.atan2(2.0F * getX() * getZ() + 2.0F * getY() * getW(), w2 - x2 - y2 + z2),
                    (float) Math.atan2(2.0F * getX() * getY() + 2.0F * getW() * getZ(), w2 - x2 + y2 - z2)
            );
        }
    }

    public FloatVector3 toEulerAnglesAltDegrees() {
        FloatVector3 vert = toEulerAnglesAlt();

        return new FloatVector3((float) Math.toDegrees(vert.getX()), (float) Math.toDegrees(vert.getY()), (float) Math.toDegrees(vert.getZ()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Quaternion quaternion = (Quaternion) o;

        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching the
        // floatToIntBits values that hashCode uses.
        if (Float.compare(quaternion.x, x) != 0) {
            return false;
        }

        if (Float.compare(quaternion.y, y) != 0) {
            return false;
        }

        if (Float.compare(quaternion.z, z) != 0) {
            return false;
        }

        return Float.compare(quaternion.w, w) == 0;
    }

    @Override
    public int hashCode() {
        int j = Float.floatToIntBits(x);
        j = 31 * j + Float.floatToIntBits(y);
        j = 31 * j + Float.floatToIntBits(z);
        j = 31 * j + Float.floatToIntBits(w);

        return j;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Prints w first; IDENTITY renders as "Uc[1.0 + 0.0b + 0.0a + 0.0d]".
        builder.append("Uc[").append(getW()).append(" + ");
        builder.append(getX()).append("b + ");
        builder.append(getY()).append("a + ");
        builder.append(getZ()).append("d]");

        return builder.toString();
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

    /**
     * Replaces this with the Hamilton product this·other. All eight inputs are read into locals
     * first because x is overwritten before y, z and w are computed. Example: IDENTITY·q leaves q
     * unchanged.
     */
    public void multiply(Quaternion other) {
        float aX = getX();
        float aY = getY();
        float aZ = getZ();
        float aW = getW();

        float bX = other.getX();
        float bY = other.getY();
        float bZ = other.getZ();
        float bW = other.getW();

        this.x = aW * bX + aX * bW + aY * bZ - aZ * bY;
        this.y = aW * bY - aX * bZ + aY * bW + aZ * bX;
        this.z = aW * bZ + aX * bY - aY * bX + aZ * bW;
        this.w = aW * bW - aX * bX - aY * bY - aZ * bZ;
    }

    public void scale(float f) {
        this.x *= f;
        this.y *= f;
        this.z *= f;
        this.w *= f;
    }

    /**
     * Negates only the vector part; for a unit quaternion this gives the inverse rotation.
     */
    public void conjugate() {
        this.x = -this.x;
        this.y = -this.y;
        this.z = -this.z;
    }

    public void set(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    private static float cos(float angle) {
        return (float) Math.cos(angle);
    }

    private static float sin(float angle) {
        return (float) Math.sin(angle);
    }

    public void normalize() {
        float magnitudeSqr = getX() * getX() + getY() * getY() + getZ() * getZ() + getW() * getW();

        // At a squared length of 1e-6 or below, every component is set to 0 rather than to
        // IDENTITY.
        if (magnitudeSqr > 1.0E-6F) {
            float magnitudeInv = MathHelper.invSqrt(magnitudeSqr);
            this.x *= magnitudeInv;
            this.y *= magnitudeInv;
            this.z *= magnitudeInv;
            this.w *= magnitudeInv;
        } else {
            this.x = 0.0F;
            this.y = 0.0F;
            this.z = 0.0F;
            this.w = 0.0F;
        }
    }

    public void slerp(Quaternion other, float alpha) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns a separate instance made by the copy constructor, so changing either one leaves the
     * other unchanged.
     */
    public Quaternion copy() {
        return new Quaternion(this);
    }
}
