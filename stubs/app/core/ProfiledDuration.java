// Stand-in for the base game's recorded duration of a profiled event (host interface, not rebuilt).
package app.core;

public interface ProfiledDuration {
    void finish();
}
