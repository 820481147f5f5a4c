// Stand-in for the base game's active mob effect (host class, not rebuilt): an effect with its duration, amplifier and display flags.
package app.core;

import javax.annotation.Nullable;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect) {
        this(effect, 0, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration) {
        this(effect, duration, 0);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public MobEffect getEffect() {
        return this.effect;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getAmplifier() {
        return this.amplifier;
    }

    public boolean isAmbient() {
        return this.ambient;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean showIcon() {
        return this.showIcon;
    }

    public boolean isInfinite() {
        return this.duration == -1;
    }

    public String getDescriptionId() {
        return this.effect.getDisplayName();
    }

    /** Takes the other's values where it is stronger or lasts longer; true when anything changed. */
    public boolean update(MobEffectInstance other) {
        // Unlike the base game's update, this one keeps no hidden weaker effect to come back when
        // a stronger, shorter one ends: a stronger other simply replaces amplifier and duration,
        // and a longer but weaker other is dropped.
        boolean changed = false;
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (other.amplifier == this.amplifier && this.duration < other.duration) {
            this.duration = other.duration;
            changed = true;
        }
        if (other.ambient != this.ambient || other.visible != this.visible || other.showIcon != this.showIcon) {
            this.ambient = other.ambient;
            this.visible = other.visible;
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** Counts the duration down by one; true while it lasts. */
    public boolean tick(LivingEntity entity, Runnable onExpired) {
        // The entity is ignored and no effect is ever applied here, where the base game's tick
        // applies the effect to the entity on its effect ticks while it counts down.
        if (this.duration > 0) {
            --this.duration;
            if (this.duration == 0) {
                onExpired.run();
            }
        }
        return this.duration > 0;
    }

    public NbtCompound save(NbtCompound tag) {
        tag.setByte("Id", (byte) MobEffect.getId(this.effect));
        tag.setByte("Amplifier", (byte) this.amplifier);
        tag.setInt("Duration", this.duration);
        tag.setBoolean("Ambient", this.ambient);
        tag.setBoolean("ShowParticles", this.visible);
        tag.setBoolean("ShowIcon", this.showIcon);
        return tag;
    }

    @Nullable
    public static MobEffectInstance load(NbtCompound tag) {
        MobEffect effect = MobEffect.byId(tag.getByte("Id") & 255);
        if (effect == null) {
            return null;
        }
        boolean visible = !tag.contains("ShowParticles") || tag.getBoolean("ShowParticles");
        boolean showIcon = tag.contains("ShowIcon") ? tag.getBoolean("ShowIcon") : visible;
        return new MobEffectInstance(effect, tag.getInt("Duration"), tag.getByte("Amplifier"), tag.getBoolean("Ambient"), visible, showIcon);
    }

    @Override
    public int compareTo(MobEffectInstance other) {
        return Integer.compare(other.amplifier, this.amplifier);
    }

    @Override
    public String toString() {
        return this.getDescriptionId() + " x " + (this.amplifier + 1) + ", Duration: " + this.duration;
    }
}
