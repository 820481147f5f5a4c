/*
 * Vertex consumer wrapper that passes every call straight to the wrapped consumer, except texture
 * coordinates. Those are first multiplied by a factor and then mapped through the BakedQuad's getU
 * and getV. uv takes its factor from scaleKey and addQuad from offsetKey. Each factor is
 * re-derived from its public field on every call, so changing a field changes later output.
 */
package app.core;

public class ScalingDelegate extends ForwardingSink implements VertexConsumer {
    private final VertexConsumer delegate;
    private final BakedQuad scaler;

    public static volatile long scaleKey;
    public static volatile long offsetKey;

    static {
        offsetKey = 2063273086904351543L;
        scaleKey = 4833600430771839626L;
    }

    public ScalingDelegate(VertexConsumer delegate, BakedQuad scaler) {
        super(delegate);
        // When FlagSets reports itself active, the scaler is handed to FlagSets.setFlag before the
        // fields are stored.
        if (FlagSets.isActive()) FlagSets.setFlag(scaler);
        this.delegate = delegate;
        this.scaler = scaler;
    }

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        return delegate.vertex(x, y, z);
    }

    @Override
    public VertexConsumer color(int red, int green, int blue, int alpha) {
        return delegate.color(red, green, blue, alpha);
    }

    @Override
    public VertexConsumer uv(float u, float v) {
        // Both coordinates use the same factor, so u and v are scaled evenly before getU and getV
        // map them.
        return delegate.uv(
                this.scaler.getU(u * Float.intBitsToFloat((int) (scaleKey ^ 0x431465FB37D4A28AL))),
                this.scaler.getV(v * Float.intBitsToFloat((int) (scaleKey ^ 0x431465FB37D4A28AL)))
        );
    }

    @Override
    public VertexConsumer overlay(int u, int v) {
        return delegate.overlay(u, v);
    }

    @Override
    public VertexConsumer light(int u, int v) {
        return delegate.light(u, v);
    }

    @Override
    public VertexConsumer normal(float x, float y, float z) {
        return delegate.normal(x, y, z);
    }

    @Override
    public void endVertex() {
        delegate.endVertex();
    }

    @Override
    public void setColor(int red, int green, int blue, int alpha) {
        delegate.setColor(red, green, blue, alpha);
    }

    @Override
    public void nextVertex() {
        delegate.nextVertex();
    }

    @Override
    public void addQuad(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int lightU, int lightV, float normalX, float normalY, float normalZ) {
        delegate.addQuad(x, y, z, red, green, blue, alpha,
                this.scaler.getU(u * Float.intBitsToFloat((int) (offsetKey ^ 0x1CA237F09A0EBB37L))),
                this.scaler.getV(v * Float.intBitsToFloat((int) (offsetKey ^ 0x1CA237F09A0EBB37L))), lightU, lightV, normalX, normalY, normalZ);
    }
}
