// Stand-in for the base game's GUI drawing helper (host class, not rebuilt): keeps the blit offset, draws nothing.
package app.core;

public class GuiComponent {
   /** The HUD icon sheet (hearts, ping bars...). */
   public static final ResourceLocation ICONS = new ResourceLocation("textures/gui/icons.png");

   protected int blitOffset;

   public int getBlitOffset() {
      return this.blitOffset;
   }

   public void setBlitOffset(int blitOffset) {
      this.blitOffset = blitOffset;
   }

   public static void fill(PoseStack poseStack, int minX, int minY, int maxX, int maxY, int color) {
   }

   protected void fillGradient(PoseStack poseStack, int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
   }

   public static void drawCenteredString(PoseStack poseStack, BidiFontRenderer font, String text, int x, int y, int color) {
   }

   public static void drawCenteredString(PoseStack poseStack, BidiFontRenderer font, Component text, int x, int y, int color) {
   }

   public static void drawString(PoseStack poseStack, BidiFontRenderer font, String text, int x, int y, int color) {
   }

   public static void drawString(PoseStack poseStack, BidiFontRenderer font, Component text, int x, int y, int color) {
   }

   /** Same as blit with the texture's u/v and size. */
   public void drawTexture(PoseStack poseStack, int x, int y, int u, int v, int width, int height) {
      blit(poseStack, x, y, u, v, width, height);
   }

   protected void drawVerticalSegment(PoseStack poseStack, int x, int y1, int y2, int color) {
   }

   protected void drawHorizontalSegment(PoseStack poseStack, int x1, int x2, int y, int color) {
   }

   /** Draws a sprite of an atlas in the box; draws nothing in the stand-in. */
   public static void blitSprite(PoseStack poseStack, int x, int y, int blitOffset, int width, int height, BakedQuad sprite) {
   }

   public static void blit(PoseStack poseStack, int x, int y, int u, int v, int width, int height) {
   }

   public static void blit(PoseStack poseStack, int x, int y, int blitOffset, float u, float v, int width, int height, int textureHeight, int textureWidth) {
   }

   public static void blit(PoseStack poseStack, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
   }

   public static void blit(PoseStack poseStack, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) {
   }
}
