/*
 * Contract for a drawable part: renders into a given rectangle, hit-tests points with padding, and
 * may react to mouse drag and release, which default to doing nothing.
 */
package app.core;

public interface RenderHook {
    void renderPart(PoseStack poseStack, int mouseX, int mouseY, float partialTick, int x, int y, int width, int height);

    boolean containsPoint(double x, double y, int padding);

    default void onMouseDrag(double mouseX, double mouseY) {
        // NOOP
    }

    default void onMouseRelease(double mouseX, double mouseY) {
        // NOOP
    }
}
