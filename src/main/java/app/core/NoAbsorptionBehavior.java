package app.core;

import com.google.common.collect.ImmutableMap;

/**
 * Piglin behaviour that may run only while the ABSORPTION_TARGET memory is absent; it starts when
 * the off hand holds any non-empty item other than a shield, and on start it drops that off-hand
 * item.
 */
public class NoAbsorptionBehavior<E extends Piglin> extends BehaviorTask<E> {
    public NoAbsorptionBehavior() {
        super(ImmutableMap.of(ComponentTypes.ABSORPTION_TARGET, MemoryStatus.VALUE_ABSENT));
    }

    @Override
    protected boolean canStart(ServerLevel level, E piglin) {
        return !piglin.getOffHandItem().isEmpty() && !piglin.getOffHandItem().is(Items.shield);
    }

    @Override
    protected void onStart(ServerLevel level, E piglin, long gameTime) {
        PiglinAi.dropOffhandItem(piglin, true);
    }
}
