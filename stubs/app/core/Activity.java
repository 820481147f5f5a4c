// Stand-in for the base game's brain activity (core, idle, work, fight ...) (host class, not rebuilt).
package app.core;

/**
 * Activities here come from a public constructor and are kept in no registry, unlike the game's
 * activities, which are each registered under their name.
 */
public class Activity {
    public static final Activity CORE = new Activity("core");
    public static final Activity IDLE = new Activity("idle");
    public static final Activity WORK = new Activity("work");
    public static final Activity PLAY = new Activity("play");
    public static final Activity REST = new Activity("rest");
    public static final Activity MEET = new Activity("meet");
    public static final Activity PANIC = new Activity("panic");
    public static final Activity RAID = new Activity("raid");
    public static final Activity PRE_RAID = new Activity("pre_raid");
    public static final Activity HIDE = new Activity("hide");
    public static final Activity FIGHT = new Activity("fight");
    public static final Activity CELEBRATE = new Activity("celebrate");
    public static final Activity ADMIRE_ITEM = new Activity("admire_item");
    public static final Activity AVOID = new Activity("avoid");
    public static final Activity RIDE = new Activity("ride");
    public static final Activity PLAY_DEAD = new Activity("play_dead");
    public static final Activity LONG_JUMP = new Activity("long_jump");
    public static final Activity RAM = new Activity("ram");
    public static final Activity RETREAT = new Activity("retreat");

    private final String name;

    public Activity(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static final Activity work = WORK;
    public static final Activity play = PLAY;
    public static final Activity idle = IDLE;
}
