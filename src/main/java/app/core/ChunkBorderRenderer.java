/*
 * Draws debug line strips around the chunk holding the camera's target entity, with every vertex
 * placed relative to the camera. One BufferBuilder from SharedBuffer is used for two batches. The
 * first is drawn at width 1: corner posts of neighbouring chunks, grid lines every 2 blocks on two
 * faces, and height rings every 2 blocks. The second is drawn at width 2: the chunk's own corner
 * posts and rings every 16 blocks. Each visible segment is framed by zero-alpha vertices, so the
 * jumps a line strip draws between segments stay invisible.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class ChunkBorderRenderer implements DebugRenderer.Renderer {
    /**
     * Supplies the camera target and the level's build-height range; render dereferences both
     * without null checks.
     */
    private final Minecraft minecraft;
    /**
     * Packed colour for every fourth block column (offsets 4, 8 and 12) and every height divisible
     * by 8; minorColor covers the rest, and both are set in the static block.
     */
    private static final int majorColor;
    private static final int minorColor;
    // 运行时异或解码的数值常量
    public static volatile long alphaBits;
    /**
     * Bit pattern that render XORs with a fixed mask and reads as a double, giving the far-edge
     * offset of the grid lines and rings.
     */
    public static volatile long lineOffset;
    /**
     * XORed and reinterpreted as a float, it gives the red and green channels of the thick pass;
     * blue is fixed at 1.
     */
    public static volatile long highlightBits;
    public static volatile long highlightSeed;
    public static volatile long lineOffsetSeed;
    /**
     * Its initializer runs before the static block because static initializers execute in source
     * order, so alphaBits can be derived from it there. All six fields are public, volatile and
     * non-final, and render rereads them on each call.
     */
    public static volatile long alphaSeed = 4778694257147155901L;

    public ChunkBorderRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void render(PoseStack matrices, GoalController bufferBuilders, double cameraX, double cameraY, double cameraZ) {
        // When the flag is set, nothing is drawn and no render state is touched.
        if (!GameSettings.skipDebugRender) {
            // Paired with the endLines call under the same check at the end of the method.
            if (Feature2.isEnabled()) {
                GameSettings.beginLines();
            }

            RenderSystem.enableDepthTest();
            RenderSystem.setShader(GameRenderer::getPositionColorShader);
            Entity2 entity = this.minecraft.gameRenderer.getMainCamera().getTarget();
            SharedBuffer sharedBuffer = SharedBuffer.getInstance();
            BufferBuilder bufferBuilder = sharedBuffer.getBuffer();
            // Bottom of the build range relative to the camera; worldY below is the top, and every
            // vertical line spans these two values.
            double worldHeight = this.minecraft.level.getMinBuildHeight() - cameraY;
            double worldY = this.minecraft.level.getMaxBuildHeight() - cameraY;
            RenderSystem.disableTexture();
            RenderSystem.disableBlend();
            // The grid is anchored to the chunk's minimum X and Z corner, shifted by the camera
            // position.
            ChunkPos chunkPos = entity.getChunkPos();
            double chunkEdgeX = chunkPos.getMinBlockX() - cameraX;
            double chunkEdgeZ = chunkPos.getMinBlockZ() - cameraZ;
            RenderSystem.lineWidth(1.0F);
            // In a strip each vertex joins the previous one, which is why every segment below
            // starts and ends with a transparent duplicate vertex.
            bufferBuilder.begin(VertexFormat.PrimitiveMode.DEBUG_LINE_STRIP, DefaultVertexFormats.POSITION_COLOR);

            // Offsets -16, 0, 16 and 32 on each axis give 16 posts: the corners of this chunk and
            // its eight neighbours.
            for (int offsetX = -16; offsetX <= 32; offsetX += 16) {
                for (int offsetZ = -16; offsetZ <= 32; offsetZ += 16) {
                    // A transparent copy of the bottom point ends the jump from the previous post
                    // unseen; the next vertex at the same spot switches to the visible alpha.
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldHeight, chunkEdgeZ + offsetZ).color(1.0F, 0.0F, 0.0F, 0.0F).endVertex();
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldHeight, chunkEdgeZ + offsetZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int) (alphaBits ^ 0xfcd3d88822a8b81dL))).endVertex();
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldY, chunkEdgeZ + offsetZ).color(1.0F, 0.0F, 0.0F, Float.intBitsToFloat((int) (alphaBits ^ 0xfcd3d88822a8b81dL))).endVertex();
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldY, chunkEdgeZ + offsetZ).color(1.0F, 0.0F, 0.0F, 0.0F).endVertex();
                }
            }

            // Offsets 2 through 14 in steps of 2 give seven lines: 4, 8 and 12 take majorColor,
            // while 2, 6, 10 and 14 take minorColor.
            for (int offset = 2; offset < 16; offset += 2) {
                int color = offset % 4 == 0 ? majorColor : minorColor;
                // The first four vertices draw the line on the minimum-Z face; the next four
                // repeat it at the Z offset taken from lineOffset.
                bufferBuilder.vertex(chunkEdgeX + offset, worldHeight, chunkEdgeZ).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX + offset, worldHeight, chunkEdgeZ).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + offset, worldY, chunkEdgeZ).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + offset, worldY, chunkEdgeZ).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX + offset, worldHeight, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX + offset, worldHeight, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + offset, worldY, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + offset, worldY, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
            }

            // Same pattern as the previous loop with the axes swapped: lines sit on the minimum-X
            // face and on the face at the lineOffset X offset.
            for (int offset = 2; offset < 16; offset += 2) {
                int color = offset % 4 == 0 ? majorColor : minorColor;
                bufferBuilder.vertex(chunkEdgeX, worldHeight, chunkEdgeZ + offset).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX, worldHeight, chunkEdgeZ + offset).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX, worldY, chunkEdgeZ + offset).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX, worldY, chunkEdgeZ + offset).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), worldHeight, chunkEdgeZ + offset).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), worldHeight, chunkEdgeZ + offset).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), worldY, chunkEdgeZ + offset).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), worldY, chunkEdgeZ + offset).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
            }

            // One ring every 2 blocks from the minimum to the maximum build height, inclusive.
            // Java's % keeps the sign, so y = -8 gives remainder 0 and a major ring, while y = -6
            // gives -6 and a minor ring.
            for (int y = this.minecraft.level.getMinBuildHeight(); y <= this.minecraft.level.getMaxBuildHeight(); y += 2) {
                double currentChunkDy = y - cameraY;
                int color = y % 8 == 0 ? majorColor : minorColor;
                // Seven vertices per ring: a transparent entry, then the corners and back to the
                // start to close the square, then a transparent exit.
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), currentChunkDy, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), currentChunkDy, chunkEdgeZ).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).packedColor(color).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).color(1.0F, 1.0F, 0.0F, 0.0F).endVertex();
            }

            // The width switches only after the thin batch is handed to sharedBuffer, and the same
            // buffer is then begun again for the thick batch.
            sharedBuffer.free();
            RenderSystem.lineWidth(2.0F);
            bufferBuilder.begin(VertexFormat.PrimitiveMode.DEBUG_LINE_STRIP, DefaultVertexFormats.POSITION_COLOR);

            // Offsets 0 and 16 give just the four corner posts of the current chunk.
            for (int offsetX = 0; offsetX <= 16; offsetX += 16) {
                for (int offsetZ = 0; offsetZ <= 16; offsetZ += 16) {
                    // Alpha 0 on the outer vertices and 1 on the inner ones, as in the thin pass,
                    // hides the connecting jumps.
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldHeight, chunkEdgeZ + offsetZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 0.0F).endVertex();
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldHeight, chunkEdgeZ + offsetZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 1.0F).endVertex();
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldY, chunkEdgeZ + offsetZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 1.0F).endVertex();
                    bufferBuilder.vertex(chunkEdgeX + offsetX, worldY, chunkEdgeZ + offsetZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 0.0F).endVertex();
                }
            }

            // Rings every 16 blocks from the minimum build height; for example, a minimum of 0
            // gives 0, 16, 32 and so on, reaching the maximum only when it falls on that step.
            for (int y = this.minecraft.level.getMinBuildHeight(); y <= this.minecraft.level.getMaxBuildHeight(); y += 16) {
                double currentChunkDy = y - cameraY;
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 0.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 1.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 1.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), currentChunkDy, chunkEdgeZ + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL)).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 1.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX + Double.longBitsToDouble(lineOffset ^ 0xfcd3d88822a8b81dL), currentChunkDy, chunkEdgeZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 1.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 1.0F).endVertex();
                bufferBuilder.vertex(chunkEdgeX, currentChunkDy, chunkEdgeZ).color(Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), Float.intBitsToFloat((int) (highlightBits ^ 0xfcd3d88822a8b81dL)), 1.0F, 0.0F).endVertex();
            }

            // Restores the line width, blend and texture state changed near the start of the
            // method.
            sharedBuffer.free();
            RenderSystem.lineWidth(1.0F);
            RenderSystem.enableBlend();
            RenderSystem.enableTexture();
            if (Feature2.isEnabled()) {
                GameSettings.endLines();
            }

        }
    }

    static {
        // Seeds are assigned before the XORs that read them; each derived field uses one mask
        // here, and render applies a second mask at every use.
        lineOffsetSeed = 171511837558609341L;
        highlightSeed = 4778694257138767293L;
        highlightBits = highlightSeed ^ 0xbe828d93aadc2da0L;
        lineOffset = lineOffsetSeed ^ 0xbe828d93aadc2da0L;
        alphaBits = alphaSeed ^ 0xbe828d93aadc2da0L;
        // Packed once here and reused by both grid loops and the thin rings.
        majorColor = Trig.Argb.pack(255, 0, 155, 155);
        minorColor = Trig.Argb.pack(255, 255, 255, 0);
    }
}
