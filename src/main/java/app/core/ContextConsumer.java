/*
 * Callback taking an int value with a level, minecraft instance and camera.
 */
package app.core;

@FunctionalInterface
public interface ContextConsumer {
   void accept(int value, ClientLevel level, Minecraft minecraft, Camera camera);
}
