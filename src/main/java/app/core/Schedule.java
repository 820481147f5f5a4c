/*
 * Maps a time value to an activity for named, registered schedules. Each activity owns its own
 * keyframe track, and the activity whose track samples highest at a time wins. Schedules are
 * created only through builder, which registers an empty schedule under its name and wraps it in a
 * batch object; the add calls fill it, and apply finishes it.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Schedule {
    public static final int SHORT_TIMEOUT = 2000;
    public static final int LONG_TIMEOUT = 7000;
    /**
     * Each constant registers its name once, during class initialization.
     */
    public static final Schedule EMPTY = builder("empty").add(0, Activity.IDLE).apply();
    public static final Schedule SIMPLE = builder("simple").add(5000, Activity.WORK).add(11000, Activity.REST).apply();
    public static final Schedule VILLAGER_BABY = builder("villager_baby").add(10, Activity.IDLE).add(3000, Activity.PLAY).add(6000, Activity.IDLE).add(10000, Activity.PLAY).add(12000, Activity.REST).apply();
    public static final Schedule VILLAGER_DEFAULT = builder("villager_default").add(10, Activity.IDLE).add(2000, Activity.WORK).add(9000, Activity.MEET).add(11000, Activity.IDLE).add(12000, Activity.REST).apply();
    private final Map<Activity, KeyframeTrack> activityTimelines = Maps.newHashMap();

    protected static ChunkUpdateBatch builder(String name) {
        Schedule schedule = Registries.registerByName(Registries.SCHEDULE_REGISTRY, name, new Schedule());
        return new ChunkUpdateBatch(schedule);
    }

    protected void addActivity(Activity activity) {
        // Repeated calls keep the existing track, so keyframes already added to an activity are
        // never reset.
        if (!this.activityTimelines.containsKey(activity)) {
            this.activityTimelines.put(activity, new KeyframeTrack());
        }

    }

    protected KeyframeTrack getTimeline(Activity activity) {
        return this.activityTimelines.get(activity);
    }

    protected List<KeyframeTrack> getOtherTimelines(Activity activity) {
        return this.activityTimelines.entrySet().stream().filter((entry) -> entry.getKey() != activity).map(Map.Entry::getValue).collect(Collectors.toList());
    }

    public Activity getActivityAt(int time) {
        // Samples every track at the given time and takes the key with the largest value; a
        // schedule with no tracks yields IDLE.
        return this.activityTimelines.entrySet().stream().max(Comparator.comparingDouble((entry) -> entry.getValue().sample(time))).map(Map.Entry::getKey).orElse(Activity.IDLE);
    }
}
