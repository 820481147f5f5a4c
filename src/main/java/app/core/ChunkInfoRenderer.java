/*
 * Draws a debug overlay of status text for each chunk around the camera, combining a client-side
 * snapshot with a server-side description fetched from the integrated server. render rebuilds a
 * ChunkInfo snapshot at most once per refresh interval, and clears it when there is no
 * singleplayer server. It then draws each entry as floating text lines above the chunk's centre.
 * ChunkInfo builds the client texts at once over a square of chunks and submits a task to the
 * server for the matching server texts. Until that future completes, render draws only the client
 * lines.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMap.Builder;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import javax.annotation.Nullable;

public class ChunkInfoRenderer implements DebugRenderer.Renderer {
    public final Minecraft minecraft;
    /**
     * Instance initializers run after the static block, so lastUpdateSeed already holds its
     * assigned value when this is decoded.
     */
    private double lastUpdateTime = Double.longBitsToDouble(lastUpdateSeed ^ 0x523F3FC7E7BA734EL);
    /**
     * The scan covers centre minus RADIUS to centre plus RADIUS inclusive on both axes, so 12
     * gives a 25 by 25 square, or 625 chunks per snapshot.
     */
    private final int RADIUS = 12;
    @Nullable
    private ChunkInfoRenderer.ChunkInfo chunkInfo;
    /**
     * These volatile seeds are decoded again at each use, so an updated value takes effect on the
     * next frame that reads it.
     */
    public static volatile long lastUpdateSeed;
    public static volatile long refreshIntervalSeed;
    public static volatile long heightScaleSeed;
    public static volatile long textScaleSeed;


    public ChunkInfoRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Constants are kept XOR-encoded and decoded where they are used.
    static {
        textScaleSeed = -1106849819581750219L;
        heightScaleSeed = -3510381331576697188L;
        refreshIntervalSeed = -5672855477088256593L;
        lastUpdateSeed = 5926525762461659983L;
    }


    @Override
    public void render(PoseStack poseStack, GoalController buffers, double cameraX, double cameraY, double cameraZ) {
        double now = Util.getMillis();
        // The elapsed milliseconds since the last rebuild are compared with the decoded refresh
        // interval, so snapshots are rebuilt at most once per interval rather than every frame.
        if (now - this.lastUpdateTime > Double.longBitsToDouble(refreshIntervalSeed ^ 0xF0A3ADF42A067DAFL)) {
            this.lastUpdateTime = now;
            IntegratedServer server = this.minecraft.getSingleplayerServer();
            if (server != null) {
                // The snapshot is centred on the camera's X and Z at the moment of the rebuild;
                // the previous snapshot and its pending server future are dropped.
                this.chunkInfo = new ChunkInfo(server, cameraX, cameraZ);
            } else {
                this.chunkInfo = null;
            }
        }
        if (this.chunkInfo != null) {
            // The blend, line width, texture and depth-mask changes made here are undone after the
            // loop; without that, they would carry into whatever renders next.
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.lineWidth(2.0F);
            RenderSystem.disableTexture();
            RenderSystem.depthMask(false);

            // getNow(null) yields null while the server task is still running, and in that case
            // only the client lines are drawn.
            Map serverTexts = this.chunkInfo.serverTexts.getNow((Map<ChunkPos, String>) null);
            // Every chunk's text starts at the same height, derived from the camera's Y times a
            // decoded factor.
            double textY = this.minecraft.gameRenderer.getMainCamera().getPosition().y * Double.longBitsToDouble(heightScaleSeed ^ 0xF0A3ADF42A067DAFL);
            Iterator iterator = this.chunkInfo.texts.entrySet().iterator();

            while(iterator.hasNext()) {
                Entry<ChunkPos, String> entry = (Entry)iterator.next();
                ChunkPos chunkPos = entry.getKey();
                String text = entry.getValue();
                if (serverTexts != null) {
                    text = text + (String)serverTexts.get(chunkPos);
                }

                // Each line is drawn 2 units below the previous one (offsets 0, -2, -4...); for
                // example, "Client:  E\nServer: x" becomes two lines. String.split drops trailing
                // empty strings, so a client-only text that ends in a newline yields one line.
                String[] lines = text.split("\n");
                int lineOffset = 0;
                String[] lineArray = lines;
                int lineCount = lines.length;

                for(int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
                    String line = lineArray[lineIndex];
                    // SectionPos.toBlock(c, 8) is c*16+8, the middle block of the chunk; for
                    // example, chunk x 3 gives block 56. Colour -1 is passed unchanged.
                    DebugRenderer.renderFloatingText(line, SectionPos.toBlock(chunkPos.x, 8), textY + (double)lineOffset, SectionPos.toBlock(chunkPos.z, 8), -1, Float.intBitsToFloat((int)(textScaleSeed ^ 0xF0A3ADF42A067DAFL)));
                    lineOffset -= 2;
                }
            }

            RenderSystem.depthMask(true);
            RenderSystem.enableTexture();
            RenderSystem.disableBlend();
        }

    }

    /**
     * This is a non-static inner class because it reads minecraft from the enclosing renderer.
     * texts is filled at once on construction; serverTexts completes later on the server.
     */
    final class ChunkInfo {
        public final Map<ChunkPos, String> texts;
        public final CompletableFuture<Map<ChunkPos, String>> serverTexts;

        public ChunkInfo(final IntegratedServer server, final double x, final double z) {
            Level level = minecraft.level;
            // The client dimension key is captured so the server task looks up the same
            // dimension's level.
            ResourceKey<Level> dimension = level.getDimensionKey();
            // The block coordinate is floored and shifted right by 4, so x = -1.5 becomes block -2
            // and then chunk -1.
            int centerX = SectionPos.blockToSectionCoord(x);
            int centerZ = SectionPos.blockToSectionCoord(z);
            Builder<ChunkPos, String> builder = ImmutableMap.builder();
            ChunkSource chunkSource = level.getChunkSource();

            for(int chunkX = centerX - RADIUS; chunkX <= centerX + RADIUS; ++chunkX) {
                for(int chunkZ = centerZ - RADIUS; chunkZ <= centerZ + RADIUS; ++chunkZ) {
                    ChunkPos pos = new ChunkPos(chunkX, chunkZ);
                    String text = "";
                    // A null result is treated as no chunk present and gets the fixed marker text
                    // below.
                    WorldChunk chunk = (WorldChunk) chunkSource.getChunk(chunkX, chunkZ, ChunkStatus.FULL, false);
                    text = text + "Client: ";
                    if (chunk == null) {
                        text = text + "0n/a\n";
                    } else {
                        // Both branches end the client text with a newline, so the appended server
                        // text starts on its own line.
                        text = text + (chunk.isClient() ? " E" : "");
                        text = text + "\n";
                    }

                    // ImmutableMap.Builder rejects duplicate keys at build time; each (chunkX,
                    // chunkZ) pair occurs once in this double loop.
                    builder.put(pos, text);
                }
            }

            this.texts = builder.build();
            // The supplier runs on the server through submit and captures centerX, centerZ and the
            // dimension from this thread, so it covers exactly the same square as the client
            // texts.
            this.serverTexts = server.submit((Supplier<Map<ChunkPos, String>>)(() -> {
                ServerLevel serverLevel = server.getLevel(dimension);
                if (serverLevel == null) {
                    return ImmutableMap.of();
                } else {
                    Builder<ChunkPos, String> serverBuilder = ImmutableMap.builder();
                    ChunkTracker serverChunkSource = serverLevel.getChunkSource();

                    for(int serverX = centerX - RADIUS; serverX <= centerX + RADIUS; ++serverX) {
                        for(int serverZ = centerZ - RADIUS; serverZ <= centerZ + RADIUS; ++serverZ) {
                            ChunkPos serverPos = new ChunkPos(serverX, serverZ);
                            serverBuilder.put(serverPos, "Server: " + serverChunkSource.describe(serverPos));
                        }
                    }

                    return serverBuilder.build();
                }
            }));
        }
    }
}
