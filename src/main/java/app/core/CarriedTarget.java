package app.core;

import java.util.Collections;

import javax.annotation.Nullable;

public interface CarriedTarget {
    void setTarget(@Nullable Condition<?> advancement);

    @Nullable Condition<?> getTarget();

    /**
     * Clears only a target that is set and not dynamic, revoking it from the player before
     * clearing.
     */
    default void releaseTarget(PlayerEntity player) {
        Condition<?> advancement = this.getTarget();
        if (advancement != null && !advancement.isDynamic()) {
            player.revokeCriteria(Collections.singleton(advancement));
            this.setTarget(null);
        }
    }

    default boolean trySetTarget(Level world, ServerPlayer player, Condition<?> advancement) {
        // Any one of these is enough: target dynamic, the game rule off, or already unlocked in
        // the recipe book.
        if (advancement.isDynamic() || !world.getGameRules().getBoolean(GameRules.RULE_KEY) || player.getRecipeBook().isUnlocked(advancement)) {
            this.setTarget(advancement);
            return true;
        } else {
            return false;
        }
    }
}
