package app.core;

/**
 * A custom loading-screen background of the graphics add-on: draws itself over the whole screen.
 */
public interface BackgroundRenderer {
   void render(int width, int height);
}
