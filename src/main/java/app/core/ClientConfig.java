package app.core;

/**
 * The client's own settings, kept with the game options (Screen2.config). Only the cosmetics
 * section exists: whether capes animate their frames and whether parallax capes are drawn.
 */
public class ClientConfig {
    public final Cosmetics cosmetics = new Cosmetics();

    public static class Cosmetics {
        public boolean animatedCapes = true;
        public boolean parallaxCapes = true;
    }
}
