/*
 * Holds one pose of an animation: the tick it applies at, an easing name, and optional transforms
 * for the head, torso, arms and legs, filled by Gson through the SerializedName keys.
 * getEasingFunction resolves the easing name through Easings.lookup on first use and keeps the
 * result in a transient field that Gson skips. Apart from that cache, the class is plain getters
 * and setters over the serialized fields.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class Keyframe {
    /**
     * Each JSON key matches its field name; a missing key leaves tick at 0 and the other fields
     * null.
     */
    @SerializedName("tick")
    private int tick;

    @SerializedName("easing")
    private String easing;

    /**
     * Each body-part transform is null when its key is absent. equals and hashCode accept null
     * parts and treat two nulls as equal.
     */
    @SerializedName("head")
    private TransformKeyframe head;

    @SerializedName("torso")
    private TransformKeyframe torso;

    @SerializedName("rightArm")
    private TransformKeyframe rightArm;

    @SerializedName("leftArm")
    private TransformKeyframe leftArm;

    @SerializedName("rightLeg")
    private TransformKeyframe rightLeg;

    @SerializedName("leftLeg")
    private TransformKeyframe leftLeg;

    /**
     * Being transient, this field is neither written nor read by Gson; only getEasingFunction
     * fills it, from easing.
     */
    private transient EasingType cachedEasing;
    // never written in this class; the checks on it only change results when it is non-zero or -1
    public static int flag;

    /**
     * The no-argument constructor lets Gson create an instance before it sets the fields by
     * reflection.
     */
    public Keyframe() {
    }

    public int getTick() {
        return this.tick;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    /**
     * The first call resolves the stored name and caches the result. A null lookup result is not
     * remembered, so an unknown or missing name is looked up again on every call.
     */
    public EasingType getEasingFunction() {
        if (this.cachedEasing == null || flag != 0) {
            this.cachedEasing = Easings.lookup(this.easing);

            try {
                // spins for as long as flag is -1
                while (flag + 1 == 0) {
                }
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        }

        return this.cachedEasing;
    }

    /**
     * Only the stored name changes. An easing already held in cachedEasing stays there, and
     * getEasingFunction keeps returning it.
     */
    public void setEasing(String easing) {
        this.easing = easing;
    }

    public TransformKeyframe getHead() {
        return this.head;
    }

    public void setHead(TransformKeyframe head) {
        this.head = head;
    }

    public TransformKeyframe getTorso() {
        return this.torso;
    }

    public void setTorso(TransformKeyframe torso) {
        this.torso = torso;
    }

    public TransformKeyframe getRightArm() {
        return this.rightArm;
    }

    public void setRightArm(TransformKeyframe rightArm) {
        this.rightArm = rightArm;
    }

    public TransformKeyframe getLeftArm() {
        return this.leftArm;
    }

    public void setLeftArm(TransformKeyframe leftArm) {
        this.leftArm = leftArm;
    }

    public TransformKeyframe getRightLeg() {
        return this.rightLeg;
    }

    public void setRightLeg(TransformKeyframe rightLeg) {
        this.rightLeg = rightLeg;
    }

    public TransformKeyframe getLeftLeg() {
        return this.leftLeg;
    }

    public void setLeftLeg(TransformKeyframe leftLeg) {
        this.leftLeg = leftLeg;
    }

    /**
     * Compares tick, easing and every body-part transform; the transient cached easing is not
     * compared.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && this.getClass() == other.getClass()) {
            Keyframe keyframe = (Keyframe)other;
            if (this.tick != keyframe.tick) {
                return false;
            } else if (!Objects.equals(this.easing, keyframe.easing)) {
                return false;
            } else if (!Objects.equals(this.head, keyframe.head)) {
                return false;
            } else if (!Objects.equals(this.torso, keyframe.torso)) {
                return false;
            } else if (!Objects.equals(this.rightArm, keyframe.rightArm)) {
                return false;
            } else if (!Objects.equals(this.leftArm, keyframe.leftArm)) {
                return false;
            } else if (!Objects.equals(this.rightLeg, keyframe.rightLeg)) {
                return false;
            } else if (!Objects.equals(this.leftLeg, keyframe.leftLeg)) {
                return false;
            } else {
                boolean sameEasing = true;

                try {
                    if (flag + 1 == 0) {
                        sameEasing = (flag + 1 & 1) != 0;
                    }

                    return sameEasing;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return (flag + 1 & 1) != 0;
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain over the fields in the same order as equals; the transient
        // cached easing is not hashed.
        int result = this.tick;
        result = 31 * result + (this.easing != null ? this.easing.hashCode() : 0);
        if (this.easing != null && flag + 1 == 0) {
            return flag + 12;
        }

        result = 31 * result + (this.head != null ? this.head.hashCode() : 0);
        result = 31 * result + (this.torso != null ? this.torso.hashCode() : 0);
        if (this.torso != null && flag + 1 == 0) {
            return flag + 9;
        }

        result = 31 * result + (this.rightArm != null ? this.rightArm.hashCode() : 0);
        if (this.rightArm != null && flag + 1 == 0) {
            return flag + 4;
        }

        result = 31 * result + (this.leftArm != null ? this.leftArm.hashCode() : 0);
        result = 31 * result + (this.rightLeg != null ? this.rightLeg.hashCode() : 0);
        if (this.rightLeg != null && flag + 1 == 0) {
            return flag + 1;
        }

        result = 31 * result + (this.leftLeg != null ? this.leftLeg.hashCode() : 0);
        if (this.leftLeg != null && flag + 1 == 0) {
            return flag + 15;
        }

        result = 31 * result;
        return result;
    }
}
