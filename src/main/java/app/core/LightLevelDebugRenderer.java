/*
 * Debug overlay for sky light around the given camera coordinates. It visits every block within 10
 * on each axis. It draws the sky-light storage box of each section it meets once, and labels
 * blocks whose sky light is below 15 with their level.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Iterator;

public class LightLevelDebugRenderer implements DebugRenderer.Renderer {
    private final Minecraft client;
    private static final int RANGE = 10;

    public LightLevelDebugRenderer(Minecraft client) {
        this.client = client;
    }

    @Override
    public void render(PoseStack poseStack, GoalController vertexConsumerProvider, double d, double e, double f) {
        Level levelAccessor = this.client.level;
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableTexture();
        BlockPos blockPos = new BlockPos(d, e, f);
        LongSet longSet = new LongOpenHashSet();
        // A cube 21 blocks on a side, so 9261 positions per frame.
        Iterator<BlockPos> iterator = BlockPos.betweenClosed(blockPos.offset(-10, -10, -10), blockPos.offset(10, 10, 10)).iterator();

        while(iterator.hasNext()) {
            BlockPos blockPos2 = iterator.next();
            int i = levelAccessor.getLightFor(LightType.SKY, blockPos2);
            // label colour shifts with the missing sky light
            float g = (float)(15 - i) / 15.0F * 0.5F + 0.16F;
            // Example: light 15 gives hue 0.16 and light 0 gives 0.66.
            int j = MathHelper.hsvToRgb(g, 0.9F, 0.9F);
            long l = SectionPos.asSection(blockPos2.asLong());
            // add returns true only the first time a section appears, so each section box is drawn
            // once per frame.
            if (longSet.add(l)) {
                DebugRenderer.renderLightSection(levelAccessor.getChunkSource().getLightEngine().getHandler(LightType.SKY).getStorage(SectionPos.of(l)), SectionPos.toBlock(SectionPos.sectionX(l), 8), SectionPos.toBlock(SectionPos.sectionY(l), 8), SectionPos.toBlock(SectionPos.sectionZ(l), 8), 0xFF0000, 0.3F);
            }

            // Blocks at full sky light get no label.
            if (i != 15) {
                DebugRenderer.renderFloatingText(String.valueOf(i), (double)blockPos2.getX() + 0.5D, (double)blockPos2.getY() + 0.25D, (double)blockPos2.getZ() + 0.5D, j);
            }
        }

        RenderSystem.enableTexture();
    }
}
