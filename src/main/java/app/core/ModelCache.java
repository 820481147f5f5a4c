/*
 * Creates Window objects that all share one resources object and one MonitorTracker built with
 * VideoModeList::new. Closing the cache shuts that shared tracker down.
 */
package app.core;

import javax.annotation.Nullable;

public final class ModelCache implements AutoCloseable {

    private final Minecraft resources;
    private final MonitorTracker loader;

    public ModelCache(Minecraft resources) {
        this.resources = resources;
        this.loader = new MonitorTracker(VideoModeList::new);
    }

    public Window createModel(ScreenBounds bounds, @Nullable String fileName, String sceneTitle) {
        return new Window(this.resources, this.loader, bounds, fileName, sceneTitle);
    }

    @Override
    public void close() {
        this.loader.shutdown();
    }
}
