/*
 * Receives start, stop and game-event callbacks tied to a spawn rule, plus a canSkip query. NOOP
 * answers true to canSkip and ignores every callback, giving callers a do-nothing listener in
 * place of null.
 */
package app.core;

import javax.annotation.Nullable;

public interface Listener2 {

    public static final Listener2 NOOP = new Listener2() {

        @Override
        public boolean canSkip() {
            return true;
        }

        @Override
        public void onStart(SpawnRule spawnChecker) {}

        @Override
        public void onStop(SpawnRule spawnChecker) {}

        @Override
        public void onEvent(GameEvent eventType, @Nullable Entity2 entity, BlockPos pos) {}
    };

    boolean canSkip();

    void onStart(SpawnRule spawnChecker);

    void onStop(SpawnRule spawnChecker);

    void onEvent(GameEvent eventType, @Nullable Entity2 entity, BlockPos pos);
}
