/*
 * Timed task on living entities whose apply step does nothing and which declares no target
 * component types, so it changes no entity state.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public class NoOpProcessor2 extends TimedTask2<LivingEntity> {
    @Override
    protected void apply(ServerLevel worldIn, LivingEntity entityIn) {
    }

    @Override
    public Set<ComponentTypes<?>> getTargets() {
        return ImmutableSet.of();
    }
}
