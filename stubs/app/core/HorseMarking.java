// Stand-in for the base game's horse coat markings (host enum, not rebuilt).
package app.core;

public enum HorseMarking {
    NONE, WHITE, WHITE_FIELD, WHITE_DOTS, BLACK_DOTS;

    public int getId() {
        return this.ordinal();
    }

    public static HorseMarking byId(int id) {
        HorseMarking[] values = values();
        return values[Math.floorMod(id, values.length)];
    }
}
