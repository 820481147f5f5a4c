/*
 * A buffer source that draws outline geometry into its own batch in one tint color. Outline render
 * types go straight to the tinted batch. Other types that have an outline variant get a paired
 * sink feeding both a tinted outline buffer and the base buffer. Types without an outline go to
 * the base source unchanged. The color is captured when getBuffer is called, so setColor affects
 * only buffers requested after it. endTintedBatch flushes the tinted batch.
 */
package app.core;

import java.util.Optional;

public class TintingRenderer implements GoalController {
    private final GoalController.ActiveGoalController baseSource;
    private final GoalController.ActiveGoalController tintedBuffer;
    private int red;
    private int green;
    private int blue;
    private int alpha;

    public TintingRenderer(final GoalController.ActiveGoalController baseSource) {
        // Tinted geometry goes into this separate batch, and each channel starts at 255 (opaque
        // white).
        this.tintedBuffer = GoalController.create(new BufferBuilder(256));
        this.red = 255;
        this.green = 255;
        this.blue = 255;
        this.alpha = 255;
        this.baseSource = baseSource;
    }

    @Override
    public VertexConsumer getBuffer(final RenderType3 type) {
        if (type.isOutline()) {
            final VertexConsumer tinted = this.tintedBuffer.getBuffer(type);
            return new TintedVertexConsumer(tinted, this.red, this.green, this.blue, this.alpha);
        }
        final VertexConsumer base = this.baseSource.getBuffer(type);
        final Optional<RenderType3> outline = type.outline();
        if (outline.isPresent()) {
            final VertexConsumer tinted = this.tintedBuffer.getBuffer(outline.get());
            final TintedVertexConsumer tintedConsumer = new TintedVertexConsumer(tinted, this.red, this.green, this.blue, this.alpha);
            // The tinted outline sink comes first in the pair and the base sink second.
            return VertexSinks.pair(tintedConsumer, base);
        }
        return base;
    }

    public void setColor(final int red, final int green, final int blue, final int alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public void endTintedBatch() {
        this.tintedBuffer.stopAll();
    }

    /**
     * A vertex sink that forces the tint fixed at construction. Incoming color, overlay, light and
     * normal data are ignored, and setColor and clearDirty do nothing, so the tint cannot change
     * afterwards.
     */
    static class TintedVertexConsumer extends ColorTintState {
        private final VertexConsumer delegate;
        private double x;
        private double y;
        private double z;
        private float u;
        private float v;

        public TintedVertexConsumer(final VertexConsumer delegate, final int red, final int green, final int blue, final int alpha) {
            this.delegate = delegate;
            // Calls super.setColor because this class's own setColor discards its arguments.
            super.setColor(red, green, blue, alpha);
        }

        @Override
        public void setColor(final int red, final int green, final int blue, final int alpha) {
        }

        @Override
        public void clearDirty() {
        }

        @Override
        public VertexConsumer vertex(final double x, final double y, final double z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public VertexConsumer color(final int red, final int green, final int blue, final int alpha) {
            return this;
        }

        @Override
        public VertexConsumer uv(final float u, final float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        @Override
        public VertexConsumer overlay(final int u, final int v) {
            return this;
        }

        @Override
        public VertexConsumer light(final int u, final int v) {
            return this;
        }

        @Override
        public VertexConsumer normal(final float x, final float y, final float z) {
            return this;
        }

        @Override
        public void addVertex(final float x, final float y, final float z, final float red, final float green, final float blue, final float alpha, final float u, final float v, final int overlay, final int light, final float normalX, final float normalY, final float normalZ) {
            // Forwards position and uv in one call but replaces the color with the stored tint and
            // drops overlay, light and normal.
            this.delegate.vertex((double) x, (double) y, (double) z).color(this.red, this.green, this.blue, this.alpha).uv(u, v).endVertex();
        }

        @Override
        public void endVertex() {
            // Uses the position and uv cached by vertex and uv. If either was not called for this
            // vertex, the previous vertex's values (or zero) are emitted.
            this.delegate.vertex(this.x, this.y, this.z).color(this.red, this.green, this.blue, this.alpha).uv(this.u, this.v).endVertex();
        }
    }
}
