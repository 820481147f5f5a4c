// Stand-in for the base game's table of old block names (host class, not rebuilt): names pass through unchanged, old numeric ids become their number.
package app.core;

public final class BlockFlattening {
    private BlockFlattening() {
    }

    public static String fromLegacyId(int id) {
        return Integer.toString(id);
    }

    public static String flatten(String name) {
        return name;
    }
}
