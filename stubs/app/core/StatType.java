// Stand-in name for the base game's statistics table (host class, not rebuilt): Stats under another name.
package app.core;

public class StatType extends Stats {
    private StatType() {
    }
}
