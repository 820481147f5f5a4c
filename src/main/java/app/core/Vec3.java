/*
 * A mutable three-component double vector. Every arithmetic method writes its result into this
 * instance through set and returns it, so chained calls change one object and a caller that needs
 * the old value must copy it first. Because equals and hashCode read the mutable fields, a vector
 * changed while held in a hash-based collection can no longer be found there.
 */
package app.core;

import java.util.EnumSet;

public class Vec3 implements Vector3 {
    public double x;
    public double y;
    public double z;

    public Vec3(double pX, double pY, double pZ) {
        this.x = pX;
        this.y = pY;
        this.z = pZ;
    }

    public Vec3(FloatVector3 floatVector) {
        this(floatVector.getX(), floatVector.getY(), floatVector.getZ());
    }

    public Vec3 set(Vec3 v) {
        return set(v.x, v.y, v.z);
    }

    public Vec3 set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }

    public Vec3 setFromVec(Vec32 v) {
        return set(v.x, v.y, v.z);
    }

    public Vec3 vectorTo(Vec3 pVec) {
        // Replaces this vector with the offset from its old value to pVec.
        return set(pVec.x - x, pVec.y - y, pVec.z - z);
    }

    public Vec3 normalize() {
        double mag = Math.sqrt(x * x + y * y + z * z);
        // Magnitudes under 1.0E-4 give the zero vector rather than a division by a tiny number;
        // for example (3, 0, 4) has magnitude 5 and becomes (0.6, 0, 0.8).
        return mag < 1.0E-4D ? set(0, 0, 0) : set(x / mag, y / mag, z / mag);
    }

    public double dot(Vec3 pVec) {
        return x * pVec.x + y * pVec.y + z * pVec.z;
    }

    public Vec3 cross(Vec3 pVec) {
        // All three arguments are computed from the old components before set runs, so no
        // component is overwritten too early; (1, 0, 0) crossed with (0, 1, 0) gives (0, 0, 1).
        return set(y * pVec.z - z * pVec.y, z * pVec.x - x * pVec.z, x * pVec.y - y * pVec.x);
    }

    public Vec3 subtract(Vec3 vec) {
        return this.subtract(vec.x, vec.y, vec.z);
    }

    public Vec3 subtract(double pX, double pY, double pZ) {
        return this.add(-pX, -pY, -pZ);
    }

    public Vec3 add(Vec3 vec) {
        return this.add(vec.x, vec.y, vec.z);
    }

    public Vec3 add(double pX, double pY, double pZ) {
        return set(x + pX, y + pY, z + pZ);
    }

    public boolean isWithin(Vector3 pPosition, double pEpsilon) {
        // The test is strict: a point exactly epsilon away is not within.
        return this.distanceSqTo(pPosition.getX(), pPosition.getY(), pPosition.getZ()) < pEpsilon * pEpsilon;
    }

    public double distanceTo(Vec3 pVec) {
        double dx = pVec.x - x;
        double dy = pVec.y - y;
        double dz = pVec.z - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double distanceSqTo(Vec3 pVec) {
        double dx = pVec.x - x;
        double dy = pVec.y - y;
        double dz = pVec.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceSqTo(double pX, double pY, double pZ) {
        double dx = pX - x;
        double dy = pY - y;
        double dz = pZ - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec3 scale(double pFactor) {
        return this.multiply(pFactor, pFactor, pFactor);
    }

    public Vec3 negate() {
        return this.scale(-1.0D);
    }

    public Vec3 multiply(Vec3 vec) {
        return multiply(vec.x, vec.y, vec.z);
    }

    public Vec3 multiply(double pX, double pY, double pZ) {
        return set(x * pX, y * pY, z * pZ);
    }

    public double length() {
        return Math.sqrt(x * x + y * y + z * z);
    }

    public double lengthSqr() {
        return x * x + y * y + z * z;
    }

    public double horizontalLength() {
        return Math.sqrt(x * x + z * z);
    }

    public double horizontalLengthSqr() {
        return x * x + z * z;
    }

    @Override
    public boolean equals(Object pThat) {
        if (this == pThat) {
            return true;
        } else if (!(pThat instanceof Vec3)) {
            return false;
        } else {
            Vec3 other = (Vec3) pThat;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // keeps equals in line with the bit-based hashCode.
            if (Double.compare(other.x, this.x) != 0) {
                return false;
            } else if (Double.compare(other.y, this.y) != 0) {
                return false;
            } else {
                return Double.compare(other.z, this.z) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        long i = Double.doubleToLongBits(this.x);
        // Each component's 64 bits are folded by XORing the high half into the low half, then
        // mixed with the usual multiply-by-31 step.
        int j = (int) (i ^ i >>> 32);
        i = Double.doubleToLongBits(this.y);
        j = 31 * j + (int) (i ^ i >>> 32);
        i = Double.doubleToLongBits(this.z);
        return 31 * j + (int) (i ^ i >>> 32);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }

    public Vec3 lerp(Vec3 pVec, double pFactor) {
        // MathHelper.lerp receives the factor first, then this component, then pVec's.
        return set(MathHelper.lerp(pFactor, x, pVec.x),
                MathHelper.lerp(pFactor, y, pVec.y),
                MathHelper.lerp(pFactor, z, pVec.z));
    }

    public Vec3 rotateX(float pRadians) {
        float cos = MathHelper.cos(pRadians);
        float sin = MathHelper.sin(pRadians);
        // Uses float sine and cosine, so results carry float precision; rotating (0, 1, 0) by pi/2
        // gives about (0, 0, -1).
        return set(x, y * cos + z * sin, z * cos - y * sin);
    }

    public Vec3 rotateY(float pRadians) {
        float cos = MathHelper.cos(pRadians);
        float sin = MathHelper.sin(pRadians);
        // Rotating (1, 0, 0) by pi/2 gives about (0, 0, -1).
        return set(x * cos + z * sin, y, z * cos - x * sin);
    }

    public Vec3 rotateZ(float pRadians) {
        float cos = MathHelper.cos(pRadians);
        float sin = MathHelper.sin(pRadians);
        return set(x * cos + y * sin, y * cos - x * sin, z);
    }

    public Vec3 mapAxes(EnumSet<Direction.Axis> pAxes) {
        // Only the listed axes are floored: (1.7, -0.2, 3.5) with X and Y gives (1, -1, 3.5).
        return set(pAxes.contains(Direction.Axis.X) ? MathHelper.floor(x) : x,
                pAxes.contains(Direction.Axis.Y) ? MathHelper.floor(y) : y,
                pAxes.contains(Direction.Axis.Z) ? MathHelper.floor(z) : z);
    }

    public double getComponent(Direction.Axis pAxis) {
        return pAxis.choose(x, y, z);
    }

    public Vec3 setComponent(Direction.Axis pAxis, double pValue) {
        // Exactly one component is replaced; the other two keep their current values.
        return set(pAxis == Direction.Axis.X ? pValue : x,
                pAxis == Direction.Axis.Y ? pValue : y,
                pAxis == Direction.Axis.Z ? pValue : z);
    }

    @Override
    public final double getX() {
        return x;
    }

    @Override
    public final double getY() {
        return y;
    }

    @Override
    public final double getZ() {
        return z;
    }
}
