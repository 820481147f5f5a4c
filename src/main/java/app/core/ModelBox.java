/*
 * Renders a textured box from a model part. The constructor turns the texture offset and size into
 * normalized UV bounds. render shifts the pose by the box origin in sixteenths, flips the UVs for
 * mirrored or highlighted parts, calls renderFaces and then translates back. renderFaces emits
 * front and back quads plus one slice per unit of sizeX or sizeY for the four sides. Every vertex
 * passes through addVertex, which applies the top pose entry's position and normal matrices.
 */
package app.core;

public class ModelBox
{
    private ModelPart model = null;
    private int textureU = 0;
    private int textureV = 0;
    /** The corner coordinate near the origin of this Box. */
    private float originX = 0.0F;
    private float originY = 0.0F;
    private float originZ = 0.0F;
    /** Dimension along various axes. */
    private int sizeX = 0;
    private int sizeY = 0;
    private int sizeZ = 0;
    private float textureScaleU = 0.0F;
    /** The normalized texture coordinates of all corners of this box. */
    private float u1 = 0.0F;
    private float v1 = 0.0F;
    private float u2 = 0.0F;
    private float v2 = 0.0F;

    public ModelBox(ModelPart renderer, int textureU, int textureV, float x, float y, float z, int dx, int dy, int dz, float delta) {
        this.model = renderer;
        this.textureU = textureU;
        this.textureV = textureV;
        this.originX = x;
        this.originY = y;
        this.originZ = z;
        this.sizeX = dx;
        this.sizeY = dy;
        this.sizeZ = dz;
        this.textureScaleU = delta;
        // u1 to v2 hold the front face's texture rectangle divided by the texture size; u2 and v2
        // lie dx and dy texels past the start.
        this.u1 = textureU / renderer.textureWidth;
        this.v1 = textureV / renderer.textureHeight;
        this.u2 = (textureU + dx) / renderer.textureWidth;
        this.v2 = (textureV + dy) / renderer.textureHeight;
    }

    /**
     * Draw the six sided box defined by this ModelBox
     */
    public void render(PoseStack poseStack, VertexConsumer consumer, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        // One model unit is 1/16 of a block, so an origin of 8 becomes a shift of 0.5.
        float pixelScale = 0.0625F;
        poseStack.translate((double)(this.originX * pixelScale), (double)(this.originY * pixelScale), (double)(this.originZ * pixelScale));
        float uStart = this.u1;
        float uEnd = this.u2;
        float vStart = this.v1;
        float vEnd = this.v2;
        // Mirroring swaps the u bounds so the texture is drawn flipped left to right; highlighting
        // swaps the v bounds, flipping it top to bottom.
        if (this.model.mirror) {
            uStart = this.u2;
            uEnd = this.u1;
        }

        if (this.model.highlighted) {
            vStart = this.v2;
            vEnd = this.v1;
        }

        // sizeX and sizeY go in as slice counts, while the depth is already scaled to block units.
        renderFaces(poseStack, consumer, uStart, vStart, uEnd, vEnd, this.sizeX, this.sizeY, pixelScale * (float)this.sizeZ, this.model.textureWidth, this.model.textureHeight, pPackedLight, pPackedOverlay, pRed, pGreen, pBlue, pAlpha);
        // Moves the pose back by the same amount so that later boxes drawn with this stack are not
        // offset.
        poseStack.translate((double)(-this.originX * pixelScale), (double)(-this.originY * pixelScale), (double)(-this.originZ * pixelScale));
    }

    /**
     * Emits the front and back faces and the sliced side faces of this box.
     */
    public static void renderFaces(PoseStack poseStack, VertexConsumer consumer, float x1, float y1, float x2, float y2, int dx, int dy, float dz, float width, float height, int pPackedLight, int pPackedOverlay, float pRed, float pGreen, float pBlue, float pAlpha) {
        // Keeps a minimum thickness so the front and back faces never lie in the same plane.
        if (dz < 0.000625F) {
            dz = 0.000625F;
        }

        float uSpan = x2 - x1;
        float vSpan = y2 - y1;
        // When u2 - u1 equals dx divided by the texture width, fx becomes dx/16; for example, dx 4
        // gives 0.25. abs keeps it positive when mirroring has reversed the span.
        float fx = MathHelper.abs(uSpan) * (width / 16f);
        float fy = MathHelper.abs(vSpan) * (height / 16f);
        // NORTH
        if (true) {
            float normalX = 0.0F;
            float normalY = 0.0F;
            float normalZ = -1.0F;
            // The north face lies at z 0 facing -z; its top edge uses y2 and its bottom edge uses
            // y1.
            addVertex(poseStack, consumer, 0.0F, fy, 0.0F, pRed, pGreen, pBlue, pAlpha, x1, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, fx, fy, 0.0F, pRed, pGreen, pBlue, pAlpha, x2, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, fx, 0.0F, 0.0F, pRed, pGreen, pBlue, pAlpha, x2, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, 0.0F, 0.0F, 0.0F, pRed, pGreen, pBlue, pAlpha, x1, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
        }
        // SOUTH
        if (true) {
            float normalX = 0.0F;
            float normalY = 0.0F;
            float normalZ = 1.0F;
            // The south face sits at depth dz with the same UV rectangle and the opposite winding
            // order.
            addVertex(poseStack, consumer, 0.0F, 0.0F, dz, pRed, pGreen, pBlue, pAlpha, x1, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, fx, 0.0F, dz, pRed, pGreen, pBlue, pAlpha, x2, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, fx, fy, dz, pRed, pGreen, pBlue, pAlpha, x2, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, 0.0F, fy, dz, pRed, pGreen, pBlue, pAlpha, x1, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
        }
        // WEST
        float halfSliceU = 0.5F * uSpan / dx;
        float halfSliceV = 0.5F * vSpan / dy;
        float normalX = -1.f;
        float normalY = 0.0F;
        float normalZ = 0.0F;

        // Example with dx 4: slices start at 0, fx/4, fx/2 and 3fx/4, and sample u at the centres
        // of the four texel columns. All four vertices of a slice share one u, so each quad shows
        // a single column stretched over the depth.
        for(int j = 0; j < dx; ++j) {
            float fraction = (float)j / dx;
            float sx = fraction * fx;
            float u = x1 + uSpan * fraction + halfSliceU;
            addVertex(poseStack, consumer, sx, fy, dz, pRed, pGreen, pBlue, pAlpha, u, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, sx, fy, 0.0F, pRed, pGreen, pBlue, pAlpha, u, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, sx, 0.0F, 0.0F, pRed, pGreen, pBlue, pAlpha, u, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, sx, 0.0F, dz, pRed, pGreen, pBlue, pAlpha, u, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
        }
        // EAST
        normalX = 1.f;
        normalY = 0.0F;
        normalZ = 0.0F;

        for(int i = 0; i < dx; ++i) {
            float fraction = (float)i / dx;
            float u = x1 + uSpan * fraction + halfSliceU;
            // East slices sit at the far edge of each column, from fx/dx up to fx, and face +x.
            float sx = (fraction + 1f/dx) * fx;
            addVertex(poseStack, consumer, sx, 0.0F, dz, pRed, pGreen, pBlue, pAlpha, u, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, sx, 0.0F, 0.0F, pRed, pGreen, pBlue, pAlpha, u, y1, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, sx, fy, 0.0F, pRed, pGreen, pBlue, pAlpha, u, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, sx, fy, dz, pRed, pGreen, pBlue, pAlpha, u, y2, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
        }
        // UP
        normalX = 0.0F;
        normalY = 1.f;
        normalZ = 0.0F;
        for(int k = 0; k < dy; ++k) {
            float fraction = (float)k / dy;
            float v = y1 + vSpan * fraction + halfSliceV;
            // Up faces sit at the top edge of each row, from fy/dy up to fy, and sample v at the
            // row's centre.
            float sy = (fraction + 1f / dy) * fy;
            addVertex(poseStack, consumer, 0.0F, sy, dz, pRed, pGreen, pBlue, pAlpha, x1, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, fx, sy, dz, pRed, pGreen, pBlue, pAlpha, x2, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, fx, sy, 0.0F, pRed, pGreen, pBlue, pAlpha, x2, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, 0.0F, sy, 0.0F, pRed, pGreen, pBlue, pAlpha, x1, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
        }
        // DOWN
        normalX = 0.0F;
        normalY = -1.F;
        normalZ = 0.0F;
        for(int i = 0; i < dy; ++i) {
            float fraction = (float)i / dy;
            float v = y1 + vSpan * fraction + halfSliceV;
            // Down faces sit at the bottom edge of each row, starting from 0.
            float sy = fraction * fy;
            addVertex(poseStack, consumer, fx, sy, dz, pRed, pGreen, pBlue, pAlpha, x2, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, 0.0F, sy, dz, pRed, pGreen, pBlue, pAlpha, x1, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, 0.0F, sy, 0.0F, pRed, pGreen, pBlue, pAlpha, x1, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
            addVertex(poseStack, consumer, fx, sy, 0.0F, pRed, pGreen, pBlue, pAlpha, x2, v, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
        }

    }

    /**
     * Adds a vertex to the VertexConsumer with the given position, color, texture coordinates, overlay, light and normal,
     * transformed by the current pose.
     */
    public static void addVertex(PoseStack poseStack, VertexConsumer consumer, float x, float y, float z, float pRed, float pGreen, float pBlue, float pAlpha, float pU, float pV, int pPackedOverlay, int pPackedLight, float pNormalX, float pNormalY, float pNormalZ) {
        PoseStack.PoseEntry poseEntry = poseStack.peek();
        Matrix4f pose = poseEntry.getPose();
        Matrix3f normal = poseEntry.getNormal();
        // The normal goes through the pose's normal matrix row by row, so rotations and scales in
        // the pose also turn the lighting normal.
        float normalX = normal.dotRow0(pNormalX, pNormalY, pNormalZ);
        float normalY = normal.dotRow1(pNormalX, pNormalY, pNormalZ);
        float normalZ = normal.dotRow2(pNormalX, pNormalY, pNormalZ);
        // The position is transformed with w 1, so the pose's translation applies.
        consumer.addVertex(pose.transformX(x, y, z, 1f), pose.transformY(x, y, z, 1f), pose.transformZ(x, y, z, 1f), pRed, pGreen, pBlue, pAlpha, pU, pV, pPackedOverlay, pPackedLight, normalX, normalY, normalZ);
    }
}
