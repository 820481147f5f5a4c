package app.core;

/** The screen the hub (SplashScreen) leaves to when it is closed; it shows nothing of its own. */
public final class NextScreen extends Screen {
    public NextScreen() {
        super(LiteralText2.EMPTY);
    }
}
