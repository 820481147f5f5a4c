/*
 * Debug overlay that draws every heightmap of the chunks around the camera as flat colored boxes,
 * one per block column and heightmap type. render walks a square grid of chunks centered on the
 * camera and asks each chunk for its heightmap entries. It adds one box per column to a single
 * shared triangle-strip buffer, with colorFor choosing the color for each type. All coordinates
 * are shifted by the camera position, so boxes are built in camera-relative space.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

public class HeightmapDebugRenderer implements DebugRenderer.Renderer {
    private final Minecraft minecraft;
    /**
     * A radius of 2 covers chunk offsets -2..2 on each axis, 25 chunks in all.
     */
    private static final int CHUNK_RADIUS = 2;
    private static final float LINE_WIDTH = 0.09375f;

    // Float constants are kept XOR-masked and decoded with Float.intBitsToFloat where they are used.
    public static volatile long heightOffset = -4824336644269842028L;
    public static volatile long xOffset = -4824336644257259116L;
    public static volatile long zOffset = -4824336644227898988L;
    /**
     * Color channel values read by colorFor; floorBlue feeds both OCEAN_FLOOR and
     * MOTION_BLOCKING_NO_LEAVES.
     */
    public static volatile long surfaceGreen = 2804493220754596247L;
    public static volatile long floorBlue = 2804493220755706532L;

    public static volatile long motionBlockingTint = 2804493220782476094L;

    public HeightmapDebugRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    @Override
    public void render(PoseStack poseStack, GoalController bufferSource, double camX, double camY, double camZ) {
        WorldAccess level = this.minecraft.level;

        // Plain colored geometry needs no texture; texturing is switched back on after the loop.
        RenderSystem.disableBlend();
        RenderSystem.disableTexture();
        RenderSystem.enableDepthTest();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        // Y is fixed at 0 because origin is only used to locate chunks horizontally.
        BlockPos origin = new BlockPos(camX, 0.0, camZ);

        SharedBuffer sharedBuffer = SharedBuffer.getInstance();
        BufferBuilder buffer = sharedBuffer.getBuffer();
        buffer.begin(VertexFormat.PrimitiveMode.TRIANGLE_STRIP, DefaultVertexFormats.POSITION_COLOR);
        for (int chunkX = -CHUNK_RADIUS; chunkX <= CHUNK_RADIUS; ++chunkX) {
            for (int chunkZ = -CHUNK_RADIUS; chunkZ <= CHUNK_RADIUS; ++chunkZ) {
                // Each step moves one chunk (16 blocks); chunkX = -2 looks 32 blocks toward
                // negative x from the camera.
                BaseChunk chunk = level.getChunkAtBlock(origin.offset(chunkX * 16, 0, chunkZ * 16));
                for (Map.Entry<Heightmap.Types, Heightmap> entry : chunk.getHeightmapEntries()) {
                    Heightmap.Types type = entry.getKey();
                    ChunkPos pos = chunk.getPos();
                    FloatVector3 color = this.colorFor(type);
                    for (int x = 0; x < 16; ++x) {
                        for (int z = 0; z < 16; ++z) {
                            // toBlock combines a chunk coordinate with a local offset, e.g. chunk
                            // 3 and local 5 give block 53.
                            int blockX = SectionPos.toBlock(pos.x, x);
                            int blockZ = SectionPos.toBlock(pos.z, z);
                            // Each type is raised by its ordinal times the height step, so types
                            // with equal heights stack rather than overlap; subtracting camY makes
                            // the value camera-relative.
                            float height = (float) (level.getHeight(type, blockX, blockZ)
                                    + type.ordinal() * Float.intBitsToFloat((int) (heightOffset ^ 0xBD0C8361D4A56194L)) - camY);
                            // The box spans from the lower inset to the upper inset on x and z,
                            // and from height up by one height step, in a fully opaque color.
                            Quantizer.addFilledBox(buffer, blockX + Float.intBitsToFloat((int) (xOffset ^ 0xBD0C8361D4A56194L)) - camX, height, blockZ + Float.intBitsToFloat((int) (xOffset ^ 0xBD0C8361D4A56194L)) - camZ, blockX + Float.intBitsToFloat((int) (zOffset ^ 0xBD0C8361D4A56194L)) - camX, height + Float.intBitsToFloat((int) (heightOffset ^ 0xBD0C8361D4A56194L)), blockZ + Float.intBitsToFloat((int) (zOffset ^ 0xBD0C8361D4A56194L)) - camZ, color.getX(), color.getY(), color.getZ(), 1.0f);
                        }
                    }
                }
            }
        }
        sharedBuffer.free();
        RenderSystem.enableTexture();
    }

    /**
     * Maps each heightmap type to a fixed RGB triple; any type not listed falls through to black.
     */
    private FloatVector3 colorFor(Heightmap.Types type) {
        switch (type) {
            case WORLD_SURFACE_WG: {
                return new FloatVector3(1.0f, 1.0f, 0.0f);
            }
            case OCEAN_FLOOR_WG: {
                return new FloatVector3(1.0f, 0.0f, 1.0f);
            }
            case WORLD_SURFACE: {
                return new FloatVector3(0.0f, Float.intBitsToFloat((int) (surfaceGreen ^ 0x26EB8FB9892292A4L)), 0.0f);
            }
            case OCEAN_FLOOR: {
                return new FloatVector3(0.0f, 0.0f, Float.intBitsToFloat((int) (floorBlue ^ 0x26EB8FB9892292A4L)));
            }
            case MOTION_BLOCKING: {
                // MOTION_BLOCKING uses the same decoded value for green and blue, giving a
                // cyan-like tint.
                return new FloatVector3(0.0f, Float.intBitsToFloat((int) (motionBlockingTint ^ 0x26EB8FB9892292A4L)), Float.intBitsToFloat((int) (motionBlockingTint ^ 0x26EB8FB9892292A4L)));
            }
            case MOTION_BLOCKING_NO_LEAVES: {
                return new FloatVector3(0.0f, Float.intBitsToFloat((int) (floorBlue ^ 0x26EB8FB9892292A4L)), Float.intBitsToFloat((int) (floorBlue ^ 0x26EB8FB9892292A4L)));
            }
        }
        return new FloatVector3(0.0f, 0.0f, 0.0f);
    }
}
