/*
 * Single-method callback for drawing an indexed element at coordinates x, y, z in a level.
 */
package app.core;

@FunctionalInterface
public interface DrawCallback {
   void draw(int index, float partialTicks, PoseStack poseStack, Level world, Minecraft minecraft, double x, double y, double z);
}
