// Stand-in for the base game's villager task that celebrates a won raid (host class, not rebuilt): the stand-in sees no raids, so it never starts.
package app.core;

import com.google.common.collect.ImmutableMap;

public class CelebrateRaidSurvival extends BehaviorTask<Villager> {
    public CelebrateRaidSurvival(int minDuration, int maxDuration) {
        super(ImmutableMap.of(), minDuration, maxDuration);
    }

    @Override
    protected boolean canStart(ServerLevel level, Villager villager) {
        return false;
    }
}
