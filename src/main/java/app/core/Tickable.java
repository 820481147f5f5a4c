package app.core;

import javax.annotation.Nullable;

/**
 * Something that can be started, stopped, paused, resumed and spawned at a position.
 */
public interface Tickable {

    boolean isAlive();

    void start();

    void stop();

    void spawn(SpawnedEntity ctx, BlockPos pos, DamageContext damage, @Nullable PlayerEntity player);

    void pause();

    void resume();

    float getWidth();

    float getHeight();

    DragonPhaseType<? extends Tickable> getType();

    @Nullable
    Vec32 getDrop();

    float computeScale(DamageContext ctx, float other);

    /** Restarts the phase's own counter (only the flame-attack phase keeps one; the others ignore it). */
    default void reset() {
    }
}
