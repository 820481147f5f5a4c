// Stand-in for the base game's villager task that switches to the raid or pre-raid activity while a raid is on (host class, not rebuilt): the stand-in sees no raids, so it never starts.
package app.core;

import com.google.common.collect.ImmutableMap;

public class SetRaidStatus extends BehaviorTask<LivingEntity> {
    public SetRaidStatus() {
        super(ImmutableMap.of());
    }

    @Override
    protected boolean canStart(ServerLevel level, LivingEntity entity) {
        return false;
    }
}
