// Stand-in for the base game's world download screen (host class, not rebuilt): keeps what it downloads and tells the callback the result; downloads nothing.
package app.core;

import java.util.function.Consumer;

public class DownloadScreen extends Screen {
    private final Screen lastScreen;
    private final WorldDownload download;
    private final String worldName;
    private final Consumer<Boolean> callback;

    public DownloadScreen(Screen lastScreen, WorldDownload download, String worldName, Consumer<Boolean> callback) {
        super(new TranslatableText("mco.download.title"));
        this.lastScreen = lastScreen;
        this.download = download;
        this.worldName = worldName;
        this.callback = callback;
    }

    public WorldDownload getDownload() {
        return this.download;
    }

    public String getWorldName() {
        return this.worldName;
    }
}
