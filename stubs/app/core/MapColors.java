// Stand-in for the base game's map colours (host class, not rebuilt): an id, its RGB colour and the light value that LightLevelRegistry reads.
package app.core;

public class MapColors {
    private static final MapColors[] BY_ID = new MapColors[64];
    public static final MapColors NONE = new MapColors(0, 0);

    public final int id;
    public final int col;
    public final int lightValue;

    public MapColors(int id, int col) {
        this(id, col, 0);
    }

    public MapColors(int id, int col, int lightValue) {
        this.id = id;
        this.col = col;
        this.lightValue = lightValue;
        if (id >= 0 && id < BY_ID.length) {
            BY_ID[id] = this;
        }
    }

    public int getId() {
        return this.id;
    }

    /** The colour (ABGR, as map pixels are stored) for a packed id: colour index * 4 + shade. */
    public static int getColorFromId(int packedId) {
        int index = packedId >> 2 & 63;
        MapColors color = BY_ID[index];
        if (color == null || index == 0) {
            return 0;
        }
        int rgb = color.col;
        return 0xFF000000 | (rgb & 0xFF) << 16 | (rgb & 0xFF00) | (rgb >> 16 & 0xFF);
    }
}
