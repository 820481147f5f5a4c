/*
 * An immutable vector of three doubles, with factories from packed colours and block positions
 * plus arithmetic, distance, rotation and per-axis helpers; every method that yields a vector
 * returns a new Vec32 or the shared ZERO and leaves the receiver unchanged. Several methods use
 * constants that are not written as literals: each one is rebuilt on every call from a static KEY
 * field, XORed with a fixed mask and reinterpreted with Double.longBitsToDouble or
 * Float.intBitsToFloat. The KEY fields are derived once, in the static initializer, from the SEED
 * fields, so that block must run after the seeds are assigned.
 */
package app.core;

import java.util.EnumSet;

public class Vec32 implements Vector3 {

    /**
     * Shared zero vector; normalize returns this very instance for input that is too short.
     */
    public static final Vec32 ZERO = new Vec32(0.0D, 0.0D, 0.0D);

    /** The colour 0xRRGGBB as a vector of its red, green and blue parts, each 0..1. */
    public static Vec32 fromRgb24(int rgb) {
        // Each channel is shifted down and masked to 0..255 before the division, so bits above the
        // low 24 are ignored; for example, 0xFF8000 gives (1.0, about 0.502, 0.0).
        return new Vec32((rgb >> 16 & 255) / 255.0D, (rgb >> 8 & 255) / 255.0D, (rgb & 255) / 255.0D);
    }

    public final double x;
    public final double y;
    public final double z;

    /**
     * These keys are what the methods actually read; each is its SEED XORed with one shared mask
     * in the static block, and each method XORs it again with its own mask to get the bit pattern
     * of a double or a float.
     */
    public static volatile long RGB_KEY;
    public static volatile long POSITION_KEY;

    public static volatile long XZ_KEY;
    public static volatile long Y_KEY;

    public static volatile long EPSILON_KEY;
    public static volatile long UNIT_KEY;

    public static volatile long ANGLE_OFFSET_KEY;
    public static volatile long ANGLE_SCALE_KEY;

    /**
     * This is assigned in its declaration, which runs before the static block, so it is already
     * set when RGB_KEY is derived from it; reassigning any SEED later does not change its KEY.
     */
    public static volatile long RGB_SEED = -602601990012390126L;

    public static volatile long POSITION_SEED;
    public static volatile long XZ_SEED;
    public static volatile long Y_SEED;
    public static volatile long EPSILON_SEED;
    public static volatile long UNIT_SEED;
    public static volatile long ANGLE_SCALE_SEED;
    public static volatile long ANGLE_OFFSET_SEED;

    static {
        POSITION_SEED = -6054546762455397495L;
        XZ_SEED = 330943662523262875L;
        Y_SEED = 4381812287368264978L;
        EPSILON_SEED = 710677550250956720L;
        UNIT_SEED = 8525263796985670351L;
        ANGLE_SCALE_SEED = 139790165947785071L;
        ANGLE_OFFSET_SEED = 139790165348379265L;

        // The keys are computed only here, after every seed has been assigned; moving these lines
        // above the seed assignments would derive them from unassigned seeds.
        ANGLE_OFFSET_KEY = ANGLE_OFFSET_SEED ^ 0x24d3da95d76eb062L;
        ANGLE_SCALE_KEY = ANGLE_SCALE_SEED ^ 0x24d3da95d76eb062L;
        UNIT_KEY = UNIT_SEED ^ 0x24d3da95d76eb062L;
        EPSILON_KEY = EPSILON_SEED ^ 0x24d3da95d76eb062L;
        Y_KEY = Y_SEED ^ 0x24d3da95d76eb062L;
        XZ_KEY = XZ_SEED ^ 0x24d3da95d76eb062L;
        POSITION_KEY = POSITION_SEED ^ 0x24d3da95d76eb062L;
        RGB_KEY = RGB_SEED ^ 0x24d3da95d76eb062L;
    }

    public static Vec32 fromRgb(int rgb) {

        // All three channels are divided by the same value, rebuilt from RGB_KEY on each line;
        // unlike fromRgb24, the divisor is not a literal.
        double red = (double) (rgb >> 16 & 255) / Double.longBitsToDouble(RGB_KEY ^ 0x931f1a3b1b308570L);
        double green = (double) (rgb >> 8 & 255) / Double.longBitsToDouble(RGB_KEY ^ 0x931f1a3b1b308570L);
        double blue = (double) (rgb & 255) / Double.longBitsToDouble(RGB_KEY ^ 0x931f1a3b1b308570L);
        return new Vec32(red, green, blue);
    }

    public static Vec32 fromPositionOffset(BlockPos2 pos) {
        // Adds one offset, rebuilt from POSITION_KEY, to all three block coordinates.
        return new Vec32((double) pos.getX() + Double.longBitsToDouble(POSITION_KEY ^ 0xb0ca375994b47bebL), (double) pos.getY() + Double.longBitsToDouble(POSITION_KEY ^ 0xb0ca375994b47bebL), (double) pos.getZ() + Double.longBitsToDouble(POSITION_KEY ^ 0xb0ca375994b47bebL));
    }

    public static Vec32 fromPosition(BlockPos2 pos) {
        // The block's exact integer corner, with no offset.
        return new Vec32(pos.getX(), pos.getY(), pos.getZ());
    }

    public static Vec32 fromPositionOffsetXZ(BlockPos2 pos) {
        // Offsets only x and z, by a value rebuilt from XZ_KEY; y stays the block's integer y.
        return new Vec32((double) pos.getX() + Double.longBitsToDouble(XZ_KEY ^ 0x1fa46514223317f9L), pos.getY(), (double) pos.getZ() + Double.longBitsToDouble(XZ_KEY ^ 0x1fa46514223317f9L));
    }

    public static Vec32 fromPositionOffsetY(BlockPos2 pos, double yOffset) {
        // x and z get an offset rebuilt from Y_KEY, while y gets the caller's yOffset, so the
        // caller chooses the height.
        return new Vec32((double) pos.getX() + Double.longBitsToDouble(Y_KEY ^ 0x27fc899aea684d70L), (double) pos.getY() + yOffset, (double) pos.getZ() + Double.longBitsToDouble(Y_KEY ^ 0x27fc899aea684d70L));
    }

    public Vec32(double xIn, double yIn, double zIn) {
        this.x = xIn;
        this.y = yIn;
        this.z = zIn;
    }

    /**
     * Widens each float component of the FloatVector3 to a double.
     */
    public Vec32(FloatVector3 vec) {
        this((double) vec.getX(), (double) vec.getY(), (double) vec.getZ());
    }

    /**
     * Returns the vector pointing from this vector to the given one.
     */
    public Vec32 subtractVec(Vec32 vec)
    {
        // Computes vec minus this, which is the reverse of subtract's operand order:
        // (1,2,3).subtractVec((4,6,8)) gives (3,4,5). vectorTo gives the same result.
        return new Vec32(vec.x - this.x, vec.y - this.y, vec.z - this.z);
    }

    /**
     * Normalizes the vector to a length of 1 (except if it is the zero vector)
     */
    public Vec32 normalize() {
        double length = Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
        // A length below a threshold rebuilt from EPSILON_KEY returns ZERO rather than dividing by
        // a near-zero length; otherwise (3,0,4), whose length is 5, becomes (0.6,0,0.8).
        return length < Double.longBitsToDouble(EPSILON_KEY ^ 0x1215390048ff64ffL) ? ZERO : new Vec32(this.x / length, this.y / length, this.z / length);
    }

    /**
     * Returns the dotproduct of this vector with the other provided vector. Does not normalize the vectors.
     */
    public double dot(Vec32 vec)
    {
        return this.x * vec.x + this.y * vec.y + this.z * vec.z;
    }

    /**
     * Returns a new vector with the result of the cross product of this and the other vector.
     */
    public Vec32 cross(Vec32 vec)
    {
        // For example, (1,0,0) crossed with (0,1,0) gives (0,0,1).
        return new Vec32(this.y * vec.z - this.z * vec.y, this.z * vec.x - this.x * vec.z, this.x * vec.y - this.y * vec.x);
    }

    public Vec32 subtract(Vec32 vec)
    {
        // Subtraction is done as addition of the negated components, so both subtract overloads
        // end up in add.
        return this.subtract(vec.x, vec.y, vec.z);
    }

    public Vec32 subtract(double x, double y, double z)
    {
        return this.add(-x, -y, -z);
    }

    public Vec32 addVec(Vec32 vec) {
        return this.add(vec.x, vec.y, vec.z);
    }

    public Vec32 add(double x, double y, double z) {
        return new Vec32(this.x + x, this.y + y, this.z + z);
    }

    public boolean isWithinDistance(Vector3 offset, double distance) {
            // Compares squared distances so no square root is needed; the test is strict, so a
            // point at exactly the given distance counts as outside. From the origin, (3,4,0) with
            // distance 5 tests 25 < 25, which is false.
            return this.squaredDistanceTo(offset.getX(), offset.getY(), offset.getZ()) < (distance * distance);
    }

    public double distanceTo(Vec32 vec) {
        double dx = vec.x - this.x;
        double dy = vec.y - this.y;
        double dz = vec.z - this.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public double squaredDistanceTo(Vec32 vec) {
        double dx = vec.x - this.x;
        double dy = vec.y - this.y;
        double dz = vec.z - this.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double squaredDistanceTo(double xIn, double yIn, double zIn) {
        double dx = xIn - this.x;
        double dy = yIn - this.y;
        double dz = zIn - this.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public Vec32 scale(double factor) {
        return this.multiply(factor, factor, factor);
    }

    public Vec32 scaleByFactor() {
        // Scales all three components by one factor, rebuilt from UNIT_KEY.
        return this.scale(Double.longBitsToDouble(UNIT_KEY ^ 0xed6c08d4fcba9aadL));
    }

    public Vec32 multiply(Vec32 vec) {
        return this.multiply(vec.x, vec.y, vec.z);
    }

    public Vec32 multiply(double x, double y, double z) {
        return new Vec32(this.x * x, this.y * y, this.z * z);
    }

    public double length() {
        return Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z);
    }

    public double lengthSquared() {
        return this.x * this.x + this.y * this.y + this.z * this.z;
    }

    /**
     * Ignores y and measures only in the x-z plane: (3,10,4) gives 5.
     */
    public double horizontalLength() {
        return Math.sqrt(this.x * this.x + this.z * this.z);
    }

    public double horizontalLengthSquared() {
        return this.x * this.x + this.z * this.z;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Vec32)) {
            return false;
        } else {
            Vec32 otherVec = (Vec32)other;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches hashCode, since it hashes the raw bits.
            if (Double.compare(otherVec.x, this.x) != 0) {
                return false;
            } else if (Double.compare(otherVec.y, this.y) != 0) {
                return false;
            } else {
                return Double.compare(otherVec.z, this.z) == 0;
            }
        }
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.x);
        // Folds each component's 64 bits down to 32 the way Double.hashCode does, then combines
        // them with factor 31 in x, y, z order.
        int hash = (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.y);
        hash = 31 * hash + (int)(bits ^ bits >>> 32);
        bits = Double.doubleToLongBits(this.z);
        hash = 31 * hash + (int)(bits ^ bits >>> 32);
        return hash;
    }

    @Override
    public String toString() {
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }

    public Vec32 lerp(Vec32 vec, double factor) {
        // Interpolates each component separately, with the same factor, through MathHelper.lerp.
        return new Vec32(MathHelper.lerp(factor, this.x, vec.x), MathHelper.lerp(factor, this.y, vec.y), MathHelper.lerp(factor, this.z, vec.z));
    }

    /**
     * Rotate the vector around the x axis by the specified angle.
     */
    public  Vec32 rotateX(float angle) {
        float cos = MathHelper.cos(angle);
        float sin = MathHelper.sin(angle);
        // Rotates within the y-z plane and leaves x unchanged; the sine and cosine come from
        // MathHelper rather than Math.
        double newY = this.y * (double)cos + this.z * (double)sin;
        double newZ = this.z * (double)cos - this.y * (double)sin;
        return new Vec32(this.x, newY, newZ);
    }

    /**
     * Rotate the vector around the y axis by the specified angle.
     */
    public Vec32 rotateY(float angle) {
        float cos = MathHelper.cos(angle);
        float sin = MathHelper.sin(angle);
        // Follows the same pattern in the x-z plane, leaving y unchanged.
        double newX = this.x * (double)cos + this.z * (double)sin;
        double newZ = this.z * (double)cos - this.x * (double)sin;
        return new Vec32(newX, this.y, newZ);
    }

    /**
     * Rotate the vector around the z axis by the specified angle.
     */
    public Vec32 rotateZ(float angle) {
        float cos = MathHelper.cos(angle);
        float sin = MathHelper.sin(angle);
        // Follows the same pattern in the x-y plane, leaving z unchanged.
        double newX = this.x * (double)cos + this.y * (double)sin;
        double newY = this.y * (double)cos - this.x * (double)sin;
        return new Vec32(newX, newY, this.z);
    }

    public static Vec32 fromAngles(Vec2 vec) {
        return fromAngles(vec.x, vec.y);
    }

    public static Vec32 fromAngles(float pitch, float yaw) {
        // Yaw is multiplied by a scale rebuilt from ANGLE_SCALE_KEY and then reduced by an offset
        // rebuilt from ANGLE_OFFSET_KEY; only the low 32 bits of each XOR survive the int cast and
        // become the float's bits.
        float yawCos = MathHelper.cos(-yaw * Float.intBitsToFloat((int) (ANGLE_SCALE_KEY ^ 0x252378ffbb895538L)) - Float.intBitsToFloat((int) (ANGLE_OFFSET_KEY ^ 0x252378ffbb895538L)));
        float yawSin = MathHelper.sin(-yaw * Float.intBitsToFloat((int) (ANGLE_SCALE_KEY ^ 0x252378ffbb895538L)) - Float.intBitsToFloat((int) (ANGLE_OFFSET_KEY ^ 0x252378ffbb895538L)));
        // Pitch uses the same scale but no offset; its negated cosine multiplies both horizontal
        // components, while its sine alone becomes y.
        float negPitchCos = -MathHelper.cos(-pitch * Float.intBitsToFloat((int) (ANGLE_SCALE_KEY ^ 0x252378ffbb895538L)));
        float pitchSin = MathHelper.sin(-pitch * Float.intBitsToFloat((int) (ANGLE_SCALE_KEY ^ 0x252378ffbb895538L)));
        return new Vec32((double)(yawSin * negPitchCos), (double)pitchSin, (double)(yawCos * negPitchCos));
    }

    public Vec32 floor(EnumSet<Direction.Axis> axes)
    {
        // Floors only the axes in the set and keeps the other components as they are, so an empty
        // set gives an equal copy.
        double d0 = axes.contains(Direction.Axis.X) ? (double) MathHelper.floor(this.x) : this.x;
        double d1 = axes.contains(Direction.Axis.Y) ? (double)MathHelper.floor(this.y) : this.y;
        double d2 = axes.contains(Direction.Axis.Z) ? (double)MathHelper.floor(this.z) : this.z;
        return new Vec32(d0, d1, d2);
    }

    public double getComponent(Direction.Axis axis)
    {
        // Picks x, y or z for the given axis through Axis.choose.
        return axis.choose(this.x, this.y, this.z);
    }

    public Vec32 withComponent(Direction.Axis axis, double component) {
        // Replaces only the component on the given axis and keeps the other two.
        double d0 = axis == Direction.Axis.X ? component : this.x;
        double d1 = axis == Direction.Axis.Y ? component : this.y;
        double d2 = axis == Direction.Axis.Z ? component : this.z;
        return new Vec32(d0, d1, d2);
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

    // The names other callers use for the same operations.
    public static Vec32 of(BlockPos2 pos) { return new Vec32(pos.getX(), pos.getY(), pos.getZ()); }
    /**
     * Block centre: adds 0.5 on every axis, so block (2,64,-3) gives (2.5,64.5,-2.5).
     */
    public static Vec32 atCenterOf(BlockPos2 pos) { return new Vec32(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D); }
    /**
     * Centre of the block's bottom face: only x and z get 0.5.
     */
    public static Vec32 atBottomCenter(BlockPos2 pos) { return new Vec32(pos.getX() + 0.5D, pos.getY(), pos.getZ() + 0.5D); }
    public static Vec32 upFromBottomCenterOf(BlockPos2 pos, double up) { return new Vec32(pos.getX() + 0.5D, pos.getY() + up, pos.getZ() + 0.5D); }
    /**
     * Gives the same result as subtractVec: vec minus this.
     */
    public Vec32 vectorTo(Vec32 vec) { return vec.subtract(this); }
    /**
     * Scaling by -1 flips the sign of every component.
     */
    public Vec32 negate() { return this.scale(-1.0D); }
    public double x() { return this.x; }
    public double y() { return this.y; }
    public double z() { return this.z; }
    /**
     * A threshold of 1e-8 on the squared distance means points less than 1e-4 apart count as near.
     */
    public boolean isNear(Vec32 vec) { return this.squaredDistanceTo(vec) < 1.0E-8D; }
    public double distanceTo(double x, double y, double z) { return Math.sqrt(this.squaredDistanceTo(x, y, z)); }
    /**
     * A dot product taking loose components, so no Vec32 needs to be built for the other operand.
     */
    public double dot(double x, double y, double z) { return this.x * x + this.y * y + this.z * z; }
}
