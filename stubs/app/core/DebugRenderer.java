// Stand-in for the base game's debug renderer (host class, not rebuilt): the debug-overlay interface and its drawing helpers, which draw nothing.
package app.core;

public class DebugRenderer {
   public static void renderFloatingText(String text, double x, double y, double z, int color) {
   }

   public static void renderFloatingText(String text, double x, double y, double z, int color, float scale) {
   }

   public static void renderFloatingText(String text, double x, double y, double z, int color, float scale, boolean center, float xOffset, boolean seeThrough) {
   }

   public static void renderBox(AxisAlignedBox box, float red, float green, float blue, float alpha) {
   }

   public static void renderFilledBox(AxisAlignedBox box, float red, float green, float blue, float alpha) {
   }

   /** A box from one block position to another (draws nothing). */
   public static void renderFilledBox(BlockPos from, BlockPos to, float red, float green, float blue, float alpha) {
   }

   public static void renderFilledBox(BlockPos pos, float grow, float red, float green, float blue, float alpha) {
   }

   /** One debug overlay, drawn relative to the camera position. */
   public interface Renderer {
      void render(PoseStack poseStack, GoalController buffers, double cameraX, double cameraY, double cameraZ);

      default void clear() {
      }
   }
   /** A box outline from one block position to another (draws nothing). */
   public static void renderBox(BlockPos from, BlockPos to, float red, float green, float blue, float alpha) {
   }
   /** Outlines a light section's data at a block position (draws nothing). */
   public static void renderLightSection(NibbleArray data, int x, int y, int z, int color, float alpha) {
   }
}
