// Stand-in for the base game's giant entity (host class, not rebuilt).
package app.core;

public class GiantEntity extends MobEntity {
    public GiantEntity(EntityType<? extends GiantEntity> type, Level level) {
        super(type, level);
    }
}
