// Stand-in for the base game's skeleton entity (host class, not rebuilt).
package app.core;

public class Skeleton extends MobEntity {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level);
    }
}
