// Stand-in for the base game's chunk upgrade data (fixes older chunks get when loaded; plain: nothing to fix).
package app.core;

public class Registry2 {
    public static final Registry2 EMPTY = new Registry2();

    public void markPostProcessed(WorldChunk chunk) {
    }

    public boolean isEmpty() {
        return true;
    }
}
