/*
 * Caches line-of-sight results for one mob, keyed by entity id, so repeated checks skip the costly
 * query. An id sits in either the visible set or the blocked set, and stays there until clear
 * empties both.
 */
package app.core;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

public class LineOfSightCache {
    private final MobEntity level;
    private final IntSet visibleIds = new IntOpenHashSet();
    private final IntSet blockedIds = new IntOpenHashSet();

    public LineOfSightCache(MobEntity mob) {
        this.level = mob;
    }

    public void clear() {
        this.visibleIds.clear();
        this.blockedIds.clear();
    }

    /**
     * The first query for an id runs the real check inside a profiler section and records the
     * result. Later queries for that id return the stored answer until clear, even if the scene
     * has changed since.
     */
    public boolean hasLineOfSight(Entity2 entity) {
        int i = entity.getId();
        if (this.visibleIds.contains(i)) {
            return true;
        } else if (this.blockedIds.contains(i)) {
            return false;
        } else {
            this.level.level.getProfiler().push("hasLineOfSight");
            boolean flag = this.level.hasLineOfSight(entity);
            this.level.level.getProfiler().pop();
            if (flag) {
                this.visibleIds.add(i);
            } else {
                this.blockedIds.add(i);
            }

            return flag;
        }
    }

    /** Same as hasLineOfSight: the name the goals use. */
    public boolean canSee(Entity2 entity) {
        return this.hasLineOfSight(entity);
    }
}
