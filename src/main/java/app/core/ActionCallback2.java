/*
 * Callback that receives the mouse coordinates, a pose stack, the level and the client.
 */
package app.core;

@FunctionalInterface
public interface ActionCallback2 {
    void apply(int mouseX, float mouseY, PoseStack matrices, Level renderer, Minecraft client);
}
