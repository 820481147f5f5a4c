/*
 * Declares the accessors an implementer exposes, such as position, size, priority, lifecycle flags
 * and easing, with defaults that make instances persistent and not interruptible.
 */
package app.core;

import javax.annotation.Nullable;

public interface Player2 {
    ResourceLocation getNavigation();

    /**
     * May return null, so callers must handle a missing result.
     */
    @Nullable
    WeightedPool findTarget(SoundManager context);

    Sound getPosition();

    SoundSource getLevel();

    boolean isValid();

    boolean isFinished();

    int getPriority();

    float getWidth();

    float getHeight();

    double getX();

    double getY();

    double getZ();

    Easing getEasing();

    default boolean isInterruptible() {
        return false;
    }

    default boolean isPersistent() {
        return true;
    }

    enum Easing {
        NONE,
        LINEAR
    }
}
