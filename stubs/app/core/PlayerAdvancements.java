// Stand-in for the base game's per-player advancement state: progress per advancement, granting criteria (host class, not rebuilt).
package app.core;

import java.util.HashMap;
import java.util.Map;

public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();
    private ServerPlayer player;

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress getOrStartProgress(Advancement advancement) {
        return this.progress.computeIfAbsent(advancement, a -> {
            AdvancementProgress p = new AdvancementProgress();
            p.update(a.getCriteria(), a.getRequirements());
            return p;
        });
    }

    public boolean grantCriterion(Advancement advancement, String criterion) {
        return this.getOrStartProgress(advancement).grantProgress(criterion);
    }

    public boolean revoke(Advancement advancement, String criterion) {
        return this.getOrStartProgress(advancement).revokeProgress(criterion);
    }

    /**
     * These three do nothing here; the base game sends changed progress to the player, writes
     * progress to disk and removes trigger listeners.
     */
    public void flushDirty(ServerPlayer player) {
    }

    public void save() {
    }

    public void stopListening() {
    }
}
