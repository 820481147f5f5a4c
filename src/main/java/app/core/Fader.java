/*
 * Animates a progress value from 0 to 1 toward a boolean target, one fixed step per tick, and
 * returns a value blended between the last two ticks. All reads and writes go through the static
 * helpers, which apply or strip maskKey on each access.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class Fader {
    // All instance fields are stored XOR-masked with maskKey, a random key chosen per run.
    private int target;
    private float progress;
    private float previousProgress;
    private static final long maskKey;
    public static volatile long fixedKey = -5946778427729438294L;
    /**
     * derivedKey is computed once from fixedKey when the class loads, so assigning fixedKey later
     * leaves derivedKey, and so the tick step, unchanged.
     */
    public static volatile long derivedKey = fixedKey ^ 0xF789B05BD93E9E2CL;

    public Fader() {
        // Masked zeros are written explicitly because a raw 0 field would decode to bits of
        // maskKey, not to 0.0 or false.
        this.progress = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ maskKey));
        this.previousProgress = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ maskKey));
        this.target = (int)(0 ^ maskKey);
    }

    public void tick() {
        // Saving before stepping keeps previousProgress exactly one tick behind progress for
        // getInterpolated.
        setPreviousProgress(this, getProgress(this));
        // Per-tick step, recovered from the masked constant
        float incrementPerTick = Float.intBitsToFloat((int)(derivedKey ^ 0x5AF17CDCE5C94B4BL));
        // Clamping stops at the bound: progress 0.95 plus any step over 0.05 ends at 1.0.
        if (!getTarget(this) && getProgress(this) > 0.0F) {
            setProgress(this, Math.max(getProgress(this) - incrementPerTick, 0.0F));
        } else if (getTarget(this) && getProgress(this) < 1.0F) {
            setProgress(this, Math.min(getProgress(this) + incrementPerTick, 1.0F));
        }
    }

    public float getInterpolated(float partialTicks) {
        return MathHelper.lerp(partialTicks, getPreviousProgress(this), getProgress(this));
    }

    public void setTarget(boolean target) {
        storeTarget(this, target);
    }

    public static boolean getTarget(Fader instance) {
        return ((int)(instance.target ^ maskKey) & 1) != 0;
    }

    public static void storeTarget(Fader instance, boolean target) {
        instance.target = (int)((long)(target ? 1 : 0) ^ maskKey);
    }

    public static float getProgress(Fader instance) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.progress) ^ maskKey));
    }

    public static void setProgress(Fader instance, float value) {
        instance.progress = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ maskKey));
    }

    public static float getPreviousProgress(Fader instance) {
        return Float.intBitsToFloat((int)(Float.floatToRawIntBits(instance.previousProgress) ^ maskKey));
    }

    public static void setPreviousProgress(Fader instance, float value) {
        instance.previousProgress = Float.intBitsToFloat((int)(Float.floatToRawIntBits(value) ^ maskKey));
    }

    static {
        maskKey = ThreadLocalRandom.current().nextLong();
    }
}
