package app.core;

/**
 * A light-map colour image of the add-on's custom colours: its size and each pixel's colour as
 * red, green, blue from 0 to 1, in rows (pixel x, y at index y * width + x).
 */
public class LightmapImage {
   private final int width;
   private final int height;
   private final float[][] rowColors;

   /** From ARGB pixels, row by row. */
   public LightmapImage(int[] argb, int width, int height) {
      if (argb.length < width * height) {
         throw new IllegalArgumentException("Light map too small: " + argb.length + " pixels for " + width + "x" + height);
      }
      this.width = width;
      this.height = height;
      this.rowColors = new float[width * height][];
      for (int i = 0; i < width * height; i++) {
         int c = argb[i];
         this.rowColors[i] = new float[]{(c >> 16 & 255) / 255.0F, (c >> 8 & 255) / 255.0F, (c & 255) / 255.0F};
      }
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public float[][] getRowColors() {
      return this.rowColors;
   }
}
