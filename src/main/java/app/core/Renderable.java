/*
 * Rendering hook whose overlay method does nothing unless an implementer overrides it.
 */
package app.core;

public interface Renderable {
    default void renderOverlay(PoseStack.PoseEntry pose, BakedQuadData bakedQuad, float r, float g, float b, int lightmap, int overlay, boolean hasOverlay) {
    }
}
