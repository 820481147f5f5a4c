/*
 * Draws a debug view of block shapes around the camera. For every non-air block within six blocks
 * on each axis, it takes the block's VoxelShape, splits it into boxes and converts each box to
 * camera-relative coordinates. It then fills every face the block state reports as sturdy with a
 * red quad whose alpha comes from a masked constant. Render state is switched to untextured,
 * blended, colored drawing before the scan and switched back after it, so later renderers see the
 * usual state again.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class VoxelShapeDebugRenderer implements DebugRenderer.Renderer {
    private final Minecraft minecraft;
    // Masked constants, decoded with XOR at use.
    public static volatile long seedA;
    public static volatile long seedB;

    public VoxelShapeDebugRenderer(Minecraft pMinecraft) {
        this.minecraft = pMinecraft;
    }

    @Override
    public void render(PoseStack pPoseStack, GoalController pBufferSource, double pCamX, double pCamY, double pCamZ) {
        // Reads the level from the local player, so this renderer expects a player to be present.
        WalkPlanner level = this.minecraft.player.level;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.lineWidth(2.0F);
        RenderSystem.disableTexture();
        // Turns off depth writes while the quads are drawn; depthMask(true) after the loop turns
        // them back on.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        // The block containing the camera is the centre of the scan.
        BlockPos blockpos = new BlockPos(pCamX, pCamY, pCamZ);

        // Offsets of -6 and +6 are both inclusive, so the scan covers 13 positions per axis, 2197
        // blocks in all.
        for(BlockPos scanPos : BlockPos.betweenClosed(blockpos.offset(-6, -6, -6), blockpos.offset(6, 6, 6))) {
            CachedBlockState blockstate = level.getBlockState(scanPos);
            // Air is skipped; every other block contributes each box of its shape.
            if (!blockstate.is(Blocks.air)) {
                VoxelShape voxelshape = blockstate.getShape(level, scanPos);

                for(AxisAlignedBox aabb : voxelshape.toAabbs()) {
                    // Moves the box from block-local to world coordinates, grows it on all sides
                    // by the amount decoded from seedA, then subtracts the camera position so the
                    // vertices are camera-relative.
                    AxisAlignedBox relativeBox = aabb.move(scanPos).inflate(Double.longBitsToDouble(seedA ^ 0x9c11bef1090b8883L)).move(-pCamX, -pCamY, -pCamZ);
                    // minX to minZ are the minimum corner and maxX to maxZ the maximum corner. Each face
                    // below picks its four vertices from these.
                    double minX = relativeBox.minX;
                    double minY = relativeBox.minY;
                    double minZ = relativeBox.minZ;
                    double maxX = relativeBox.maxX;
                    double maxY = relativeBox.maxY;
                    double maxZ = relativeBox.maxZ;
                    float f = 1.0F;
                    float f1 = 0.0F;
                    float f2 = 0.0F;
                    Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L));
                    // Sturdiness is asked of the whole block state per direction, yet a quad is
                    // drawn on every box of the shape, so a shape with several boxes gets one quad
                    // per box for each sturdy face. The west face lies on the min-X plane.
                    if (blockstate.isFaceSturdy(level, scanPos, Direction.WEST)) {
                        SharedBuffer bufferbuilder = SharedBuffer.getInstance();
                        BufferBuilder bufferuploader = bufferbuilder.getBuffer();
                        // Each face is a four-vertex triangle strip whose first and last vertices
                        // are opposite corners, so the strip's two triangles, 1-2-3 and 2-3-4,
                        // cover the whole rectangle.
                        bufferuploader.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);
                        bufferuploader.vertex(minX, minY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader.vertex(minX, minY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader.vertex(minX, maxY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader.vertex(minX, maxY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        // free on the SharedBuffer ends the face begun with begin; each face takes
                        // its own getInstance and free pair.
                        bufferbuilder.free();
                    }

                    // The south face lies on the max-Z plane; its strip starts at the top edge and
                    // ends at the opposite corner (maxX, minY).
                    if (blockstate.isFaceSturdy(level, scanPos, Direction.SOUTH)) {
                        SharedBuffer bufferbuilder1 = SharedBuffer.getInstance();
                        BufferBuilder bufferuploader1 = bufferbuilder1.getBuffer();
                        bufferuploader1.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);
                        bufferuploader1.vertex(minX, maxY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader1.vertex(minX, minY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader1.vertex(maxX, maxY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader1.vertex(maxX, minY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferbuilder1.free();
                    }

                    // The east face lies on the max-X plane.
                    if (blockstate.isFaceSturdy(level, scanPos, Direction.EAST)) {
                        SharedBuffer bufferbuilder2 = SharedBuffer.getInstance();
                        BufferBuilder bufferuploader2 = bufferbuilder2.getBuffer();
                        bufferuploader2.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);
                        bufferuploader2.vertex(maxX, minY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader2.vertex(maxX, minY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader2.vertex(maxX, maxY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader2.vertex(maxX, maxY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferbuilder2.free();
                    }

                    // The north face lies on the min-Z plane.
                    if (blockstate.isFaceSturdy(level, scanPos, Direction.NORTH)) {
                        SharedBuffer bufferbuilder3 = SharedBuffer.getInstance();
                        BufferBuilder bufferuploader3 = bufferbuilder3.getBuffer();
                        bufferuploader3.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);
                        bufferuploader3.vertex(maxX, maxY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader3.vertex(maxX, minY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader3.vertex(minX, maxY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader3.vertex(minX, minY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferbuilder3.free();
                    }

                    // The bottom face lies on the min-Y plane.
                    if (blockstate.isFaceSturdy(level, scanPos, Direction.DOWN)) {
                        SharedBuffer bufferbuilder4 = SharedBuffer.getInstance();
                        BufferBuilder bufferuploader4 = bufferbuilder4.getBuffer();
                        bufferuploader4.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);
                        bufferuploader4.vertex(minX, minY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader4.vertex(maxX, minY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader4.vertex(minX, minY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader4.vertex(maxX, minY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferbuilder4.free();
                    }

                    // The top face lies on the max-Y plane.
                    if (blockstate.isFaceSturdy(level, scanPos, Direction.UP)) {
                        SharedBuffer bufferbuilder5 = SharedBuffer.getInstance();
                        BufferBuilder bufferuploader5 = bufferbuilder5.getBuffer();
                        bufferuploader5.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);
                        bufferuploader5.vertex(minX, maxY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader5.vertex(minX, maxY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader5.vertex(maxX, maxY, minZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferuploader5.vertex(maxX, maxY, maxZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int)(seedB ^ 0x9c11bef1090b8883L))).endVertex();
                        bufferbuilder5.free();
                    }
                }
            }
        }

        // Restores depth writes, texturing and blending, undoing the setup done before the loop.
        RenderSystem.depthMask(true);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    static {
        // seedB is decoded for the quad alpha and seedA for the box inflation.
        seedB = -7200764385985591165L;
        seedA = -6669306869456428673L;
    }
}
