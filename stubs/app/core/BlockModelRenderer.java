// Stand-in for the base game's block model renderer (host class, not rebuilt): keeps the block colours, tessellates nothing.
package app.core;

import java.util.Random;
import javax.annotation.Nullable;

public class BlockModelRenderer {
   private final LightLevelRegistry blockColors;
   private int rendered;

   public BlockModelRenderer(LightLevelRegistry blockColors) {
      this.blockColors = blockColors;
   }

   /** Tessellates a block model in the world; true if anything was drawn (never, here). */
   public boolean renderBlockModel(Mob level, BlockDropSource model, CachedBlockState state, BlockPos pos, PoseStack poseStack, VertexConsumer consumer, boolean cull, Random random, long seed, int overlay, @Nullable Marker7 modelData) {
      this.rendered++;
      return false;
   }

   public boolean renderModel(Mob level, BlockDropSource model, CachedBlockState state, BlockPos pos, PoseStack poseStack, VertexConsumer consumer, boolean cull, Random random, long seed, int overlay) {
      return this.renderBlockModel(level, model, state, pos, poseStack, consumer, cull, random, seed, overlay, null);
   }

   /** Draws a model with one colour and light, outside the world. */
   public void renderBlockModel(PoseStack.PoseEntry pose, VertexConsumer consumer, @Nullable CachedBlockState state, BlockDropSource model, float red, float green, float blue, int light, int overlay, @Nullable Marker7 modelData) {
      this.rendered++;
   }

   public void renderBlockModel(PoseStack.PoseEntry pose, VertexConsumer consumer, @Nullable CachedBlockState state, BlockDropSource model, float red, float green, float blue, int light, int overlay) {
      this.renderBlockModel(pose, consumer, state, model, red, green, blue, light, overlay, null);
   }

   public void renderModel(PoseStack.PoseEntry pose, VertexConsumer consumer, @Nullable CachedBlockState state, BlockDropSource model, float red, float green, float blue, int light, int overlay) {
      this.renderBlockModel(pose, consumer, state, model, red, green, blue, light, overlay, null);
   }

   public int getRendered() {
      return this.rendered;
   }

   public LightLevelRegistry getBlockColors() {
      return this.blockColors;
   }

   /** Per-thread light cache of the smooth lighting pass. */
   public static class LightBuffer {
      private boolean enabled;

      public void enable() {
         this.enabled = true;
      }

      public void disable() {
         this.enabled = false;
      }

      public boolean isEnabled() {
         return this.enabled;
      }
   }
   // The per-rebuild light cache is switched on around a chunk rebuild; the stand-in caches nothing.
   public static void enableCaching() {
   }

   public static void clearCache() {
   }
}
