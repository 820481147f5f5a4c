/*
 * Helpers that fan one stream of vertex calls out to several VertexConsumer delegates. A PairSink
 * forwards each call to first and then to second, and a MultiSink forwards each call to its array
 * entries in index order. Both return themselves from the chained setters. Both reject the same
 * instance appearing twice, since it would otherwise receive every call twice. The ForwardingSink
 * base gets one delegate: second for a pair, and entry zero for multi.
 */
package app.core;

import java.util.function.Consumer;

public class VertexSinks {
    public static VertexConsumer empty() {
        throw new IllegalArgumentException();
    }

    /**
     * Returns the given consumer itself, because one delegate needs no fan-out.
     */
    public static VertexConsumer single(VertexConsumer consumer) {
        return consumer;
    }

    public static VertexConsumer pair(VertexConsumer first, VertexConsumer second) {
        return new PairSink(first, second);
    }

    public static VertexConsumer multi(VertexConsumer... consumers) {
        return new MultiSink(consumers);
    }

    static class PairSink extends ForwardingSink implements VertexConsumer {
        private final VertexConsumer first;
        private final VertexConsumer second;
        private boolean scaleUv;

        public PairSink(VertexConsumer first, VertexConsumer second) {
            // The base is built around second, while getDelegate below reports first.
            super(second);

            // The check compares identity, so two distinct consumers that are equal are accepted,
            // and passing null for both is rejected.
            if (first == second)
                throw new IllegalArgumentException("Duplicate delegates");

            this.first = first;
            this.second = second;

            // scaleUv is a cached flag recomputed only here and in setEnabled, so it reflects the
            // delegates' enabled state as of the last of those calls.
            updateScaling();
        }

        @Override
        public VertexConsumer vertex(double x, double y, double z) {
            first.vertex(x, y, z);
            second.vertex(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer color(int r, int g, int b, int a) {
            first.color(r, g, b, a);
            second.color(r, g, b, a);
            return this;
        }

        @Override
        public VertexConsumer uv(float u, float v) {
            first.uv(u, v);
            second.uv(u, v);
            return this;
        }

        @Override
        public VertexConsumer overlay(int u, int v) {
            first.overlay(u, v);
            second.overlay(u, v);
            return this;
        }

        @Override
        public VertexConsumer light(int u, int v) {
            first.light(u, v);
            second.light(u, v);
            return this;
        }

        @Override
        public VertexConsumer normal(float x, float y, float z) {
            first.normal(x, y, z);
            second.normal(x, y, z);
            return this;
        }

        /**
         * When scaling is active, the first delegate receives the UV divided by 32.
         */
        @Override
        public void vertexFull(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light, float nX, float nY, float nZ) {
            // Only this packed path scales; the separate uv method forwards its values unchanged.
            // Example: with u = 64 and v = 16, first receives 2 and 0.5 while second still
            // receives 64 and 16.
            if (scaleUv)
                first.vertexFull(x, y, z, r, g, b, a, u / 32f, v / 32f, overlay, light, nX, nY, nZ);
            else
                first.vertexFull(x, y, z, r, g, b, a, u, v, overlay, light, nX, nY, nZ);
            second.vertexFull(x, y, z, r, g, b, a, u, v, overlay, light, nX, nY, nZ);
        }

        @Override
        public void endVertex() {
            first.endVertex();
            second.endVertex();
        }

        @Override
        public void setTint(int r, int g, int b, int a) {
            first.setTint(r,g,b,a);
            second.setTint(r,g,b,a);
        }

        @Override
        public void next() {
            first.next();
            second.next();
        }

        @Override
        public void setEnabled(boolean enabled) {
            // The base call runs first, so the recompute sees any effect it has on the delegates'
            // isEnabled.
            super.setEnabled(enabled);
            updateScaling();
        }

        private void updateScaling() {
            // Scaling is on only when first is disabled and second is enabled; both on or both off
            // means no scaling.
            scaleUv = !first.isEnabled() && second.isEnabled();
        }

        @Override
        public VertexConsumer getDelegate() {
            return first;
        }
    }

    static class MultiSink extends ForwardingSink implements VertexConsumer {
        private final VertexConsumer[] delegates;

        public MultiSink(VertexConsumer[] delegates) {
            // An empty array gives the base a null delegate instead of failing, and the forwarding
            // loops then do nothing.
            super(delegates.length > 0 ? delegates[0] : null);

            // Verify duplicates
            for (int i = 0; i < delegates.length; ++i) {
                for (int j = i + 1; j < delegates.length; ++j) {
                    if (delegates[i] == delegates[j])
                        throw new IllegalArgumentException("Duplicate delegates");
                }
            }

            // The array is stored as passed, not copied, so later writes by the caller change
            // which delegates receive calls.
            this.delegates = delegates;
        }

        /**
         * An exception from one delegate stops delivery to the delegates after it in the array.
         */
        private void forEachDelegate(Consumer<VertexConsumer> consumer) {
            for (final VertexConsumer delegate : delegates) {
                consumer.accept(delegate);
            }
        }

        @Override
        public VertexConsumer vertex(double x, double y, double z) {
            forEachDelegate($ -> $.vertex(x, y, z));
            return this;
        }

        @Override
        public VertexConsumer color(int r, int g, int b, int a) {
            forEachDelegate($ -> $.color(r, g, b, a));
            return this;
        }

        @Override
        public VertexConsumer uv(float u, float v) {
            forEachDelegate($ -> $.uv(u, v));
            return this;
        }

        @Override
        public VertexConsumer overlay(int u, int v) {
            forEachDelegate($ -> $.overlay(u, v));
            return this;
        }

        @Override
        public VertexConsumer light(int u, int v) {
            forEachDelegate($ -> $.light(u, v));
            return this;
        }

        @Override
        public VertexConsumer normal(float x, float y, float z) {
            forEachDelegate($ -> $.normal(x, y, z));
            return this;
        }

        @Override
        public void vertexFull(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay, int light, float nX, float nY, float nZ) {
            // Unlike PairSink, no UV scaling is applied, so every delegate receives identical
            // values.
            forEachDelegate($ -> $.vertexFull(x, y, z, r, g, b, a, u, v, overlay, light, nX, nY, nZ));
        }

        @Override
        public void endVertex() {
            forEachDelegate(VertexConsumer::endVertex);
        }

        @Override
        public void setTint(int r, int g, int b, int a) {
            forEachDelegate($ -> $.setTint(r,g,b,a));
        }

        @Override
        public void next() {
            forEachDelegate(VertexConsumer::next);
        }
    }
}
