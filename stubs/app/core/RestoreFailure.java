// Stand-in for the base game's error screen of the online-world service (host class, not rebuilt): shows the error, goes back to the last screen.
package app.core;

public class RestoreFailure extends Screen {
    private final RestoreException error;
    private final Screen lastScreen;

    public RestoreFailure(RestoreException error, Screen lastScreen) {
        super(new TranslatableText("mco.errorMessage.title"));
        this.error = error;
        this.lastScreen = lastScreen;
    }

    public RestoreException getError() {
        return this.error;
    }

    public Screen getLastScreen() {
        return this.lastScreen;
    }
}
