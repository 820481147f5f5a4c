// Stand-in for the base game's map marker (host class, not rebuilt): a kind, a position and rotation on the map, an optional name.
package app.core;

import javax.annotation.Nullable;

/**
 * Unlike the game's marker class, which compares kind, position, rotation and name in equals and
 * hashCode, this stub keeps Object identity, so two markers with equal fields are not equal.
 */
public class MapDecoration {
    private final MapDecorationType type;
    private final byte x;
    private final byte y;
    private final byte rot;
    @Nullable
    private final Component name;

    public MapDecoration(MapDecorationType type, byte x, byte y, byte rot, @Nullable Component name) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.rot = rot;
        this.name = name;
    }

    /** The icon index of the marker's kind. */
    public byte getType() {
        return (byte)this.type.ordinal();
    }

    public MapDecorationType getDecorationType() {
        return this.type;
    }

    public byte getX() {
        return this.x;
    }

    public byte getY() {
        return this.y;
    }

    public byte getRot() {
        return this.rot;
    }

    @Nullable
    public Component getName() {
        return this.name;
    }

    public boolean isVisibleOnFrame() {
        return this.type.onFrame;
    }

    public enum MapDecorationType {
        PLAYER(true),
        FRAME(true),
        RED_MARKER(false),
        BLUE_MARKER(false),
        TARGET_X(true),
        TARGET_POINT(true),
        PLAYER_OFF_MAP(false),
        PLAYER_OFF_LIMITS(false),
        MANSION(true),
        MONUMENT(true),
        BANNER_WHITE(true),
        BANNER_ORANGE(true),
        BANNER_MAGENTA(true),
        BANNER_LIGHT_BLUE(true),
        BANNER_YELLOW(true),
        BANNER_LIME(true),
        BANNER_PINK(true),
        BANNER_GRAY(true),
        BANNER_LIGHT_GRAY(true),
        BANNER_CYAN(true),
        BANNER_PURPLE(true),
        BANNER_BLUE(true),
        BANNER_BROWN(true),
        BANNER_GREEN(true),
        BANNER_RED(true),
        BANNER_BLACK(true),
        RED_X(true);

        private final boolean onFrame;

        MapDecorationType(boolean onFrame) {
            this.onFrame = onFrame;
        }
    }
}
