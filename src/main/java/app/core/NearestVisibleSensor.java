/*
 * This brain sensor scans the entity's visible-mobs memory for the first LavaMonster or WitherBoss
 * and stores it, or an empty Optional, as the nearest visible hostile. It also collects every
 * AbstractZombifiableMob in the nearest-living-entities memory whose swapHandItems returns true,
 * storing that list as the nearest zombifiables. Both memories are replaced on every run.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;
import java.util.Set;

public class NearestVisibleSensor extends TimedTask2<LivingEntity> {
    @Override
    public Set<ComponentTypes<?>> getTargets() {
        return ImmutableSet.of(ComponentTypes.VISIBLE_MOBS, ComponentTypes.NEAREST_VISIBLE_HOSTILE, ComponentTypes.NEAREST_ZOMBIFIABLES);
    }

    @Override
    protected void apply(ServerLevel level, LivingEntity entity) {
        Brain<?> brain = entity.getBrainCache();
        List<AbstractZombifiableMob> list = Lists.newArrayList();
        // RecipeMatcher.empty() is the fallback when no visible-mobs memory is present.
        Optional<MobEntity> optional = brain.getMemory(ComponentTypes.VISIBLE_MOBS).orElse(RecipeMatcher.empty()).findFirst((living) -> {
            return living instanceof LavaMonster || living instanceof WitherBoss;
        }).map(MobEntity.class::cast);

        for (LivingEntity livingEntity : brain.getMemory(ComponentTypes.NEAREST_LIVING_ENTITIES).orElse(ImmutableList.of())) {
            // swapHandItems is called for every such mob, and its result decides inclusion.
            if (livingEntity instanceof AbstractZombifiableMob && ((AbstractZombifiableMob)livingEntity).swapHandItems()) {
                list.add((AbstractZombifiableMob)livingEntity);
            }
        }

        brain.setMemory(ComponentTypes.NEAREST_VISIBLE_HOSTILE, optional);
        brain.setMemory(ComponentTypes.NEAREST_ZOMBIFIABLES, list);
    }
}
