package app.core;

/**
 * The client's own settings, kept with the game options (Screen2.config): the cosmetics section
 * (cape animation, parallax capes), the player-model section (hats shown) and the extra options
 * (chat timestamps, automatic sprint).
 */
public class ClientConfig {
    public final Cosmetics cosmetics = new Cosmetics();
    public final PlayerModelOptions playerModelOptions = new PlayerModelOptions();
    public final ExtraOptions extraOptions = new ExtraOptions();

    public static class Cosmetics {
        public boolean animatedCapes = true;
        public boolean parallaxCapes = true;
    }

    public static class PlayerModelOptions {
        public boolean displayHats = true;
    }

    public static class ExtraOptions {
        public boolean chatMessageTimestamps;
        public boolean autoSprint;
    }
}
