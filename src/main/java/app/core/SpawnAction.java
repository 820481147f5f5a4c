/*
 * Callback that takes an int, a float delta, world and client handles and an x, y, z position.
 */
package app.core;

@FunctionalInterface
public interface SpawnAction {
   void spawn(int value, float delta, Level world, Minecraft minecraft, LightUtil lightUtil, double x, double y, double z);
}
