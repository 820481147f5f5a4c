// Stand-in for the base game's piglin task that starts hunting a nearby baby hoglin (host class, not rebuilt): it remembers the hunt; the chase itself is left to the fight activity.
package app.core;

import com.google.common.collect.ImmutableMap;

public class MemoryTask extends BehaviorTask<Piglin> {
    public MemoryTask() {
        super(ImmutableMap.of(ComponentTypes.ANGRY_AT, MemoryStatus.VALUE_ABSENT, ComponentTypes.HUNTED_RECENTLY, MemoryStatus.VALUE_ABSENT));
    }

    @Override
    protected void onStart(ServerLevel level, Piglin piglin, long gameTime) {
        piglin.getBrain().setMemoryWithExpiry(ComponentTypes.HUNTED_RECENTLY, true, 600L);
    }
}
