/*
 * Describes how a dimension type is shaded: a range, a directional flag, a Mode, solid and
 * transparent flags, a position transform and a color evaluation. forType looks shadings up by the
 * type's shading location in a static map holding one NormalShading, NoneShading and EndShading,
 * falling back to the NormalShading for unknown keys. Float constants sit in masked static longs
 * that the static initializer fills before the map's shadings are built. evaluate decodes them on
 * each call.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2ObjectArrayMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;

import javax.annotation.Nullable;

public abstract class Shading {
    private static final Object2ObjectMap<ResourceLocation, Shading> shadingByType;
    /**
     * Shared output of evaluate; every call overwrites these four entries and returns the same
     * array, so callers must copy any values they keep.
     */
    private final float[] colorBuffer = new float[4];
    private final float range;
    private final boolean directional;
    private final Mode mode;
    private final boolean solid;
    private final boolean transparent;
    // Float constants are stored XOR-masked and decoded where they are used.
    public static volatile long scaleA;
    public static volatile long scaleB;
    public static volatile long offsetA;
    public static volatile long minThreshold;
    public static volatile long midValue;
    public static volatile long gainA;
    public static volatile long gainB;
    public static volatile long slopeA;
    public static volatile long slopeB;
    public static volatile long baseY;
    public static volatile long seedR;
    public static volatile long seedI;
    public static volatile long seedP;
    public static volatile long seedU;
    public static volatile long seedN;
    public static volatile long seedH;
    public static volatile long seedT;
    public static volatile long seedS;
    public static volatile long seedV;
    public static volatile long seedD;

    public Shading(float range, boolean isDirectional, Mode mode, boolean isSolid, boolean isTransparent) {
        this.range = range;
        this.directional = isDirectional;
        this.mode = mode;
        this.solid = isSolid;
        this.transparent = isTransparent;
    }

    public static Shading forType(DimensionType pType) {
        // Never returns null for a missing key, because the map's default return value is the
        // NormalShading.
        return shadingByType.get(pType.getShadingLocation());
    }

    @Nullable
    public float[] evaluate(float pTranslation, float pTickNanos) {
        Float.intBitsToFloat((int)(scaleA ^ 0x9fcb8ad4d59e2abL));
        // f is the cosine of pTranslation times a decoded factor; the block below runs only when f
        // lies between the decoded minThreshold and scaleA values, otherwise the method returns
        // null.
        float f = MathHelper.cos(pTranslation * Float.intBitsToFloat((int)(scaleB ^ 0x9fcb8ad4d59e2abL))) - 0.0F;
        Float.intBitsToFloat((int)(offsetA ^ 0x9fcb8ad4d59e2abL));
        if (f >= Float.intBitsToFloat((int)(minThreshold ^ 0x9fcb8ad4d59e2abL)) && f <= Float.intBitsToFloat((int)(scaleA ^ 0x9fcb8ad4d59e2abL))) {
            // f is shifted by offsetA, divided by scaleA, then scaled and offset by midValue; f1
            // blends a sine of f toward 1 by gainB, and its square becomes the fourth entry.
            f = (f - Float.intBitsToFloat((int)(offsetA ^ 0x9fcb8ad4d59e2abL))) / Float.intBitsToFloat((int)(scaleA ^ 0x9fcb8ad4d59e2abL)) * Float.intBitsToFloat((int)(midValue ^ 0x9fcb8ad4d59e2abL)) + Float.intBitsToFloat((int)(midValue ^ 0x9fcb8ad4d59e2abL));
            float f1 = 1.0F - (1.0F - MathHelper.sin(f * Float.intBitsToFloat((int)(gainA ^ 0x9fcb8ad4d59e2abL)))) * Float.intBitsToFloat((int)(gainB ^ 0x9fcb8ad4d59e2abL));
            float f2 = f1 * f1;
            // The first entry is linear in f, the second quadratic in f, and the third depends
            // only on baseY.
            this.colorBuffer[0] = f * Float.intBitsToFloat((int)(slopeA ^ 0x9fcb8ad4d59e2abL)) + Float.intBitsToFloat((int)(slopeB ^ 0x9fcb8ad4d59e2abL));
            this.colorBuffer[1] = f * f * Float.intBitsToFloat((int)(slopeB ^ 0x9fcb8ad4d59e2abL)) + Float.intBitsToFloat((int)(baseY ^ 0x9fcb8ad4d59e2abL));
            this.colorBuffer[2] = f * f * 0.0F + Float.intBitsToFloat((int)(baseY ^ 0x9fcb8ad4d59e2abL));
            this.colorBuffer[3] = f2;
            return this.colorBuffer;
        }
        return null;
    }

    public float getRange() {
        return this.range;
    }

    public boolean isDirectional() {
        return this.directional;
    }

    public abstract Vec32 apply(Vec32 pPos, float pScale);

    public abstract boolean connects(int pZ, int pX);

    public Mode getMode() {
        return this.mode;
    }

    public boolean isSolid() {
        return this.solid;
    }

    public boolean isTransparent() {
        return this.transparent;
    }

    static {
        // Seeds are assigned first because each derived field below XORs its seed with one shared
        // mask.
        seedD = 4441923290909992061L;
        seedV = 4441923289735800683L;
        seedS = -4441923289849943888L;
        seedT = -4441923289761618819L;
        seedH = 4441923290939107504L;
        seedN = 4441923289744189291L;
        seedU = 4441923290931976212L;
        seedP = 4441923290913321258L;
        seedI = 4441923290936023939L;
        seedR = 4441923290918380669L;
        baseY = seedR ^ 0x3458591f91ac4a1bL;
        slopeB = seedI ^ 0x3458591f91ac4a1bL;
        slopeA = seedP ^ 0x3458591f91ac4a1bL;
        gainB = seedU ^ 0x3458591f91ac4a1bL;
        gainA = seedN ^ 0x3458591f91ac4a1bL;
        midValue = seedH ^ 0x3458591f91ac4a1bL;
        minThreshold = seedT ^ 0x3458591f91ac4a1bL;
        offsetA = seedS ^ 0x3458591f91ac4a1bL;
        scaleB = seedV ^ 0x3458591f91ac4a1bL;
        scaleA = seedD ^ 0x3458591f91ac4a1bL;
        // The NormalShading serves both as the entry for NORMAL_SHADING and as the default for
        // unknown keys; NONE_SHADING and END_SHADING get their own subclasses.
        shadingByType = Util.make(new Object2ObjectArrayMap<>(), map -> {
            NormalShading normalshading = new NormalShading();
            map.defaultReturnValue(normalshading);
            map.put(DimensionType.NORMAL_SHADING, normalshading);
            map.put(DimensionType.NONE_SHADING, new NoneShading());
            map.put(DimensionType.END_SHADING, new EndShading());
        });
    }

    /**
     * Shading for the END mode: solid, not transparent, not directional, never connects, gives no
     * color from evaluate, and scales positions uniformly by a decoded factor.
     */
    public static class EndShading extends Shading {
        public static volatile long seedA;
        public static volatile long seedB;

        public EndShading() {
            super(Float.intBitsToFloat((int)(seedA ^ 0xc0089aa32b24041aL)), false, Shading.Mode.END, true, false);
        }

        @Override
        public Vec32 apply(Vec32 pPos, float pScale) {
            return pPos.scale(Double.longBitsToDouble(seedB ^ 0x678f59b1a9d1d1c1L));
        }

        @Override
        public boolean connects(int pZ, int pX) {
            return false;
        }

        @Nullable
        @Override
        public float[] evaluate(float pTranslation, float pTickNanos) {
            return null;
        }

        static {
            seedB = 6362577484068803009L;
            seedA = -4609264192319126502L;
        }
    }

    /**
     * Shading for the NONE mode: directional and transparent, leaves positions unchanged, connects
     * for every pair of coordinates, and keeps the inherited evaluate.
     */
    public static class NoneShading extends Shading {
        public static volatile long seedA;

        public NoneShading() {
            super(Float.intBitsToFloat((int)(seedA ^ 0x72cfb2f8e00c7d42L)), true, Shading.Mode.NONE, false, true);
        }

        @Override
        public Vec32 apply(Vec32 pPos, float pScale) {
            return pPos;
        }

        @Override
        public boolean connects(int pZ, int pX) {
            return true;
        }

        static {
            seedA = 8273027821405502786L;
        }
    }

    /**
     * Shading for the NORMAL mode: directional, neither solid nor transparent, never connects, and
     * keeps the inherited evaluate.
     */
    public static class NormalShading extends Shading {
        public static final int LIMIT = 192;
        public static volatile long seedA;
        public static volatile long seedW;
        public static volatile long seedB;
        public static volatile long seedX;
        public static volatile long seedY;

        public NormalShading() {
            super(Float.intBitsToFloat((int)(seedA ^ 0x3aba9eaacb3b951aL)), true, Shading.Mode.NORMAL, false, false);
        }

        @Override
        public Vec32 apply(Vec32 pPos, float pScale) {
            // Each axis factor is pScale times a decoded slope plus a decoded offset; x and y
            // share the seedW and seedB pair while z uses seedX and seedY, so z can scale
            // differently.
            return pPos.multiply(pScale * Float.intBitsToFloat((int)(seedW ^ 0x7ffca53f946ce5d1L)) + Float.intBitsToFloat((int)(seedB ^ 0x7ffca53f946ce5d1L)), pScale * Float.intBitsToFloat((int)(seedW ^ 0x7ffca53f946ce5d1L)) + Float.intBitsToFloat((int)(seedB ^ 0x7ffca53f946ce5d1L)), pScale * Float.intBitsToFloat((int)(seedX ^ 0x7ffca53f946ce5d1L)) + Float.intBitsToFloat((int)(seedY ^ 0x7ffca53f946ce5d1L)));
        }

        @Override
        public boolean connects(int pZ, int pX) {
            return false;
        }

        static {
            seedY = 9222427829798745149L;
            seedX = 9222427829818626066L;
            seedB = 9222427829786453854L;
            seedW = 9222427829820212742L;
            seedA = 4231869255139431706L;
        }
    }

    public static enum Mode {
        NONE,
        NORMAL,
        END;
    }
}
