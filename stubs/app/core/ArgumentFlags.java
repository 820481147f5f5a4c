// Stand-in for the base game's numeric argument flags: whether a minimum and a maximum follow (host class, not rebuilt).
package app.core;

public final class ArgumentFlags {
    public static final int HAS_MIN = 1;
    public static final int HAS_MAX = 2;

    private ArgumentFlags() {
    }

    public static byte createFlags(boolean hasMin, boolean hasMax) {
        return (byte) ((hasMin ? HAS_MIN : 0) | (hasMax ? HAS_MAX : 0));
    }


    public static boolean hasMin(byte flags) {
        return (flags & HAS_MIN) != 0;
    }

    public static boolean hasMax(byte flags) {
        return (flags & HAS_MAX) != 0;
    }
}
