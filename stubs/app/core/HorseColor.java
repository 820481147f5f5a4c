// Stand-in for the base game's horse coat colour (host enum, not rebuilt).
package app.core;

public enum HorseColor {
    WHITE, CREAMY, CHESTNUT, BROWN, BLACK, GRAY, DARK_BROWN;

    public int getId() {
        return this.ordinal();
    }

    public static HorseColor byId(int id) {
        HorseColor[] values = values();
        return values[Math.floorMod(id, values.length)];
    }
}
