/*
 * Keeps a mob's anger as a countdown plus the UUID it holds a grudge against, with default methods
 * that save both to an NbtCompound, restore the target on a server, and decay the countdown each
 * tick. Implementers supply storage and targeting through the abstract accessors, and the tick,
 * forgiveness and stop paths all reset through clearAnger.
 */
package app.core;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

public interface Angerable {
    /**
     * These are the NBT keys, but the default methods write the same strings as literals, so
     * renaming a key means changing both places.
     */
    String TAG_ANGER_TIME = "AngerTime";
    String TAG_ANGRY_AT = "AngryAt";

    int getAngerTime();

    void setAngerTime(int angerTime);

    @Nullable
    UUID getAngryAt();

    void setAngryAt(@Nullable UUID angryAt);

    void resetTarget();

    /**
     * AngryAt is written only when it is set, so loading treats a missing key as no grudge.
     */
    default void addAngerSaveData(NbtCompound tag) {
        tag.setInt("AngerTime", this.getAngerTime());
        if (this.getAngryAt() != null) {
            tag.setUUID("AngryAt", this.getAngryAt());
        }

    }

    default void readAngerSaveData(Level level, NbtCompound tag) {
        this.setAngerTime(tag.getInt("AngerTime"));
        // Anger time is restored on any level, but the grudge is only restored on a ServerLevel;
        // on other levels the stored UUID is left unchanged.
        if (!(level instanceof ServerLevel)) {
            return;
        } else {
            if (!tag.hasUUID("AngryAt")) {
                this.setAngryAt(null);
            } else {
                UUID uuid = tag.getUUID("AngryAt");
                this.setAngryAt(uuid);
                // The UUID is kept even if no entity with it is loaded; a found mob becomes the
                // target, and a found player is recorded as the last attacker.
                Entity2 entity = ((ServerLevel)level).getEntity(uuid);
                if (entity != null) {
                    if (entity instanceof MobEntity) {
                        this.setTarget((MobEntity)entity);
                    }

                    if (entity.getType() == EntityType.PLAYER) {
                        this.setLastHurtBy((PlayerEntity)entity);
                    }
                }
            }

        }
    }

    default void tickAnger(ServerLevel level, boolean updateAnger) {
        LivingEntity livingentity = this.getAngerTarget();
        UUID uuid = this.getAngryAt();
        // If the target is dead or missing and the recorded UUID still resolves to a mob, the
        // anger ends at once.
        if ((livingentity == null || livingentity.isDeadOrDying()) && uuid != null && level.getEntity(uuid) instanceof MobEntity) {
            this.clearAnger();
        } else {
            if (livingentity != null && !Objects.equals(uuid, livingentity.getUuid())) {
                this.setAngryAt(livingentity.getUuid());
                this.resetTarget();
            }

            // The countdown pauses only while a player is the target and updateAnger is true;
            // otherwise it drops by one, for example from 1 to 0, which clears all anger.
            if (this.getAngerTime() > 0 && (livingentity == null || livingentity.getType() != EntityType.PLAYER || !updateAnger)) {
                this.setAngerTime(this.getAngerTime() - 1);
                if (this.getAngerTime() == 0) {
                    this.clearAnger();
                }

            }
        }
    }

    default boolean isAngryAt(LivingEntity entity) {
        if (!this.isValidTarget(entity)) {
            return false;
        } else {
            // A player counts when universal anger applies, and any valid entity counts if its
            // UUID matches the grudge.
            return entity.getType() == EntityType.PLAYER && this.canBecomeAngry(entity.level) || entity.getUuid().equals(this.getAngryAt());
        }
    }

    default boolean canBecomeAngry(Level level) {
        return level.getGameRules().getBoolean(GameRules.UNIVERSAL_ANGER) && this.isAngry() && this.getAngryAt() == null;
    }

    default boolean isAngry() {
        return this.getAngerTime() > 0;
    }

    default void clearOnTargetDeath(PlayerEntity player) {
        if (player.level.getGameRules().getBoolean(GameRules.FORGIVE_DEAD_PLAYERS) &&
                player.getUuid().equals(this.getAngryAt())) {
            this.clearAnger();
        }

    }

    default void stopAngerAndReset() {
        this.clearAnger();
        this.resetTarget();
    }

    default void clearAnger() {
        this.setTarget(null);
        this.setAngryAt(null);
        setAngerTarget(null);
        this.setAngerTime(0);
    }

    @Nullable
    LivingEntity getTarget();

    void setTarget(@Nullable LivingEntity target);

    void setLastHurtBy(@Nullable PlayerEntity player);

    void setAngerTarget(@Nullable LivingEntity target);

    boolean isValidTarget(LivingEntity entity);

    @Nullable
    LivingEntity getAngerTarget();
}
