/*
 * Wraps another vertex consumer and collects the position, overlay, light and normal of one vertex
 * at a time. On endVertex it writes them on with white color and a texture coordinate computed
 * from the position, not the one supplied. The position goes through the inverted pose matrix,
 * fixed rotations and a rotation for the nearest direction of the normal after the inverted normal
 * matrix is applied. The negated x and y become u and v. Incoming color and uv calls are ignored.
 */
package app.core;

public class TextureVertexBuilder extends ColorTintState {
    private final VertexConsumer builder;
    private final Matrix4f pose;
    private final Matrix3f sprite;
    private float posX;
    private float posY;
    private float posZ;
    private int overlayU;
    private int overlayV;
    private int packedLight;
    private float normalX;
    private float normalY;
    private float normalZ;

    public TextureVertexBuilder(VertexConsumer builder, Matrix4f pose, Matrix3f sprite) {
        super();
        this.builder = builder;
        // Both matrices are copied before invert(), so the caller's matrices stay
        // unchanged.
        this.pose = pose.copy();
        this.pose.invert();
        this.sprite = sprite.copy();
        this.sprite.invert();
        this.reset();
    }

    /**
     * Defaults are a zero position, overlay (0, 10), LightUtil.PACKED_LIGHT and an upward normal
     * (0, 1, 0). Running this after each vertex means a setter the caller skips yields the
     * default, not the previous vertex's value.
     */
    private void reset() {
        this.posX = 0.0F;
        this.posY = 0.0F;
        this.posZ = 0.0F;
        this.overlayU = 0;
        this.overlayV = 10;
        this.packedLight = LightUtil.PACKED_LIGHT;
        this.normalX = 0.0F;
        this.normalY = 1.0F;
        this.normalZ = 0.0F;
    }

    @Override
    public void endVertex() {
        FloatVector3 normal = new FloatVector3(this.normalX, this.normalY, this.normalZ);
        normal.transform(this.sprite);
        // The normal is snapped to the nearest axis direction, and that direction chooses the last
        // rotation below.
        Direction direction = Direction.getNearest(normal.getX(), normal.getY(), normal.getZ());
        Matrix4 position = new Matrix4(this.posX, this.posY, this.posZ, 1.0F);
        position.transform(this.pose);
        // The rotation order matters: 180 degrees about UP, then -90 about EAST, then the face's
        // own rotation.
        position.rotate(FloatVector3.UP.rotationDegrees(180.0F));
        position.rotate(FloatVector3.EAST.rotationDegrees(-90.0F));
        position.rotate(direction.getRotation());
        // Texture coordinates come from the transformed position
        float u = -position.getX();
        float v = -position.getY();
        // The wrapped builder receives the untransformed position and normal; only u and v come
        // from the transformed position.
        this.builder.vertex((double)this.posX, (double)this.posY, (double)this.posZ).color(1.0F, 1.0F, 1.0F, 1.0F).uv(u, v).overlay(this.overlayU, this.overlayV).lightFromInt(this.packedLight).normal(this.normalX, this.normalY, this.normalZ).endVertex();
        this.reset();
    }

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        this.posX = (float)x;
        this.posY = (float)y;
        this.posZ = (float)z;
        return this;
    }

    @Override
    public VertexConsumer color(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer uv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer overlay(int u, int v) {
        this.overlayU = u;
        this.overlayV = v;
        return this;
    }

    @Override
    public VertexConsumer light(int u, int v) {
        // Pack both light values into a single int
        this.packedLight = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer normal(float x, float y, float z) {
        this.normalX = x;
        this.normalY = y;
        this.normalZ = z;
        return this;
    }
}
