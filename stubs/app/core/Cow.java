// Stand-in for the base game's cow entity (host class, not rebuilt).
package app.core;

public class Cow extends AbstractCow {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    public void onPlayerHit(ServerLevel world, LightningCloud e) {}
    protected void defineSyncedData() {}
}
