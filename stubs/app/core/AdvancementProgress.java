// Stand-in for the base game's progress of one advancement: which criteria are done (host class, not rebuilt).
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tracks which named criteria are done and counts a requirement as met when any one of its
 * criteria is done, giving done state, fraction and "n/m" text.
 */
public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();
    private String[][] requirements = new String[0][];

    public void update(Map<String, ?> criteria, String[][] requirements) {
        for (String name : criteria.keySet()) {
            this.criteria.putIfAbsent(name, false);
        }
        this.criteria.keySet().retainAll(criteria.keySet());
        this.requirements = requirements;
    }

    public boolean grantProgress(String criterion) {
        Boolean done = this.criteria.get(criterion);
        if (done == null || done) {
            return false;
        }
        this.criteria.put(criterion, true);
        return true;
    }

    public boolean revokeProgress(String criterion) {
        Boolean done = this.criteria.get(criterion);
        if (done == null || !done) {
            return false;
        }
        this.criteria.put(criterion, false);
        return true;
    }

    private int countDone() {
        int n = 0;
        for (String[] any : this.requirements) {
            for (String name : any) {
                if (Boolean.TRUE.equals(this.criteria.get(name))) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    public boolean isDone() {
        return this.requirements.length > 0 && this.countDone() == this.requirements.length;
    }

    public boolean hasProgress() {
        return this.criteria.containsValue(true);
    }

    public float getPercent() {
        return this.requirements.length == 0 ? 0.0F : (float) this.countDone() / (float) this.requirements.length;
    }

    public String getProgressText() {
        return this.requirements.length <= 1 ? null : this.countDone() + "/" + this.requirements.length;
    }

    /** Writes the progress to the network; the stand-in sends nothing (fromNetwork reads nothing back). */
    public void writeTo(FriendlyByteBuf buf) {
    }

    public static AdvancementProgress fromNetwork(FriendlyByteBuf buf) {
        return new AdvancementProgress();
    }
}
