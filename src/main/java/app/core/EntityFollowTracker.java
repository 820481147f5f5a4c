/*
 * Keeps a mob's body yaw and head yaw in step on each tick. If the mob moved horizontally past a
 * threshold, the body snaps to its rotation and the head is blended toward it. If it stands still
 * and rides no MobEntity, the body follows only once it is more than 15 degrees from a remembered
 * rotation; otherwise it is pulled toward the head more weakly each tick. That rotation and the
 * tick counter are stored XOR-ed with one random per-class key and read through static accessors.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public class EntityFollowTracker implements Marker6 {

    private final MobEntity owner;
    private static final int MAX_DISTANCE = 15;
    private static final int COUNTER_LIMIT = 10;
    private static final int PULL_LIMIT = 10;

    private int counter;

    private float targetRotation;

    public void tick() {
        if (isFarFromTarget()) {
            LivingEntity.setBodyYaw(owner, owner.getYRot());

            lerpRotation();


            setTargetRotation(this, LivingEntity.getBodyYaw(owner));
            setCounter(this, 0);
        } else if (isNotOwnedVehicle()) {
            // No wrapping: 179 against a remembered -179 counts as 358 apart.
            if (Math.abs(LivingEntity.getBodyYaw(owner) - getTargetRotation(this)) > MAX_DISTANCE) {
                setCounter(this, 0);
                setTargetRotation(this, LivingEntity.getBodyYaw(owner));

                lerpPosition();
            } else {
                setCounter(this, getCounter(this) + 1);

                // After a reset the pull starts on the eleventh still tick.
                if (getCounter(this) > COUNTER_LIMIT) {
                    applyGradualPull();
                }
            }
        }
    }


    private void lerpPosition() {
        LivingEntity.setBodyYaw(owner, MathHelper.lerp(LivingEntity.getHeadYaw(owner), LivingEntity.getBodyYaw(owner), owner.getMaxHeadYaw()));
    }


    private void lerpRotation() {
        LivingEntity.setHeadYaw(owner, MathHelper.lerp(LivingEntity.getBodyYaw(owner), LivingEntity.getHeadYaw(owner), owner.getMaxHeadYaw()));
    }

    private void applyGradualPull() {
        // Counter 15 gives 0.5; the clamp holds 1 from counter 20 up.
        float pullFactor = MathHelper.clamp((float) (getCounter(this) - COUNTER_LIMIT) / PULL_LIMIT, 0.0f, 1.0f);

        float maxAngularVelocity = owner.getMaxHeadYaw();

        // Inverted and scaled, so counter 11 passes 0.9 of the max head yaw, and counter 20 or
        // more passes 0.
        pullFactor = (1.0f - pullFactor) * maxAngularVelocity;

        LivingEntity.setBodyYaw(owner, MathHelper.lerp(LivingEntity.getHeadYaw(owner), LivingEntity.getBodyYaw(owner), pullFactor));
    }

    private boolean isNotOwnedVehicle() {
        // Also true with no vehicle, since instanceof is false for null.
        return !(owner.getVehicle() instanceof MobEntity);
    }

    private boolean isFarFromTarget() {
        // Only x and z count, and comparing the squared distance spares a square root.
        double distanceX = owner.getX() - Entity2.getPrevX(owner);
        double distanceZ = owner.getZ() - Entity2.getPrevZ(owner);
        double distanceSquared = distanceX * distanceX + distanceZ * distanceZ;
        // threshold is kept masked in keyG
        return distanceSquared > Double.longBitsToDouble(keyG ^ 0x7f0d5c659da54174L);
    }


    /**
     * Static, so all trackers share it; the int casts mean only its low 32 bits mask counter and
     * targetRotation.
     */
    private static final long key;

    public static volatile long keyE;
    public static volatile long keyC;
    public static volatile long keyG;
    public static volatile long keyH;
    public static volatile long keyF;
    public static volatile long keyD;

    // counter and targetRotation are stored XOR-masked with the per-run key
    public static int getCounter(EntityFollowTracker tracker) {
        return (int) (tracker.counter ^ key);
    }

    public static void setCounter(EntityFollowTracker tracker, int value) {
        tracker.counter = (int) (value ^ key);
    }

    public static float getTargetRotation(EntityFollowTracker tracker) {
        return Float.intBitsToFloat(
                (int) (Float.floatToRawIntBits(tracker.targetRotation)
                        ^ key)
        );
    }

    public static void setTargetRotation(EntityFollowTracker tracker, float value) {
        tracker.targetRotation = Float.intBitsToFloat(
                (int) (Float.floatToRawIntBits(value)
                        ^ key)
        );
    }

    static {
        keyD = 2307081099082399703L;
        keyF = 3069470464268075463L;
        keyH = -7720657017934378611L;
        keyG = (long) (keyH ^ 0xD5472DCB48C048F9L);
        keyC = (long) (keyF ^ 0xD5472DCB48C048F9L);
        keyE = (long) (keyD ^ 0xD5472DCB48C048F9L);
        key = ThreadLocalRandom.current().nextLong();
    }

    public EntityFollowTracker(MobEntity owner) {
        // Stores masked zeros, so the getters return 0 before the first tick.
        this.counter = (int) (0 ^ key);
        this.targetRotation = Float.intBitsToFloat(
        (int) (Float.floatToRawIntBits(0.0F)
                        ^ key)
        );
        this.owner = owner;
    }

}
