/*
 * Holds a list of player animation events under the JSON key "events" for Gson. The constructor
 * stores the list as given, then loops until the static guard equals zero.
 */
package app.core;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class EventBatch {

    @SerializedName("events")
    private final List<PlayerAnimationEvent> events;

    public EventBatch(List<PlayerAnimationEvent> list) {
        this.events = list;
        // spins until the guard is cleared
        for (;;) {
            try {
                if (guard == 0) {
                    break;
                }
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        }
    }

    public List<PlayerAnimationEvent> getEvents() {
        return events;
    }

    public static int guard;
}
