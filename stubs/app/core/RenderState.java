// Stand-in for the render-state bracket opened and closed around special drawing (begin/end; host class, not rebuilt).
package app.core;

public class RenderState {
    private static int depth;

    /** Opens the bracket; brackets nest. */
    public static void begin() {
        depth++;
    }

    /** Closes the innermost open bracket. */
    public static void end() {
        if (depth > 0) {
            depth--;
        }
    }

    /** True while at least one bracket is open. */
    public static boolean isActive() {
        return depth > 0;
    }
}
