/*
 * Builds the mip levels for a texture and can reserve GL storage for them. The constructor first
 * works out the level sizes and then downsamples the pixels one level at a time. It wraps the
 * levels in int buffers only when mipmaps is set. A texture whose sides are not powers of two gets
 * no levels at all, so every later step runs on empty arrays.
 */
package app.core;

import java.awt.Dimension;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.opengl.GL11;

public class MipmapTexture {
   private final String textureName;
   private final int width;
   private final int height;
   private final int[] pixels;
   private final boolean mipmaps;
   private final int[][] mipmapPixels;
   private IntBuffer[] mipmapBuffers;
   private final Dimension[] dimensions;

   public MipmapTexture(String textureName, int width, int height, int[] pixels, boolean mipmaps) {
      this.textureName = textureName;
      this.width = width;
      this.height = height;
      this.pixels = pixels;
      this.mipmaps = mipmaps;
      this.dimensions = computeMipmapDimensions(width, height, textureName);
      this.mipmapPixels = generateMipmaps(pixels, width, height, this.dimensions);
      if (mipmaps) {
         this.mipmapBuffers = createBuffers(this.dimensions, this.mipmapPixels);
      }

   }

   /**
    * Returns the sizes of levels 1 and up, without the base size. Any side that is not a power of
    * two gives an empty array after a warning.
    */
   public static Dimension[] computeMipmapDimensions(int i0, int j0, String s) {
      int k0 = TextureUtils.nextPowerOfTwo(i0);
      int l0 = TextureUtils.nextPowerOfTwo(j0);
      if (k0 != i0 || l0 != j0) {
         Feature2.warn("Mipmaps not possible (power of 2 dimensions needed), texture: " + s + ", dim: " + i0 + "x" + j0);
         return new Dimension[0];
      } else {
         List<Dimension> list = new ArrayList();
         int i1 = k0;
         int j1 = l0;

         // Both sides are halved each pass, and a side that reaches 0 is held at 1 until both are
         // 0. For example, 8x2 gives 4x1, then 2x1, then 1x1, and the loop stops at 0x0.
         while(true) {
            i1 /= 2;
            j1 /= 2;
            if (i1 <= 0 && j1 <= 0) {
               return list.toArray(new Dimension[list.size()]);
            }

            if (i1 <= 0) {
               i1 = 1;
            }

            if (j1 <= 0) {
               j1 = 1;
            }

            int k1 = i1 * j1 * 4;
            Dimension dimension = new Dimension(i1, j1);
            list.add(dimension);
         }
      }
   }

   public static int[][] generateMipmaps(int[] pixels, int width, int height, Dimension[] dimensions) {
      int[] aint = pixels;
      int i = width;
      boolean sampling = true;
      int[][] levels = new int[dimensions.length][];

      // Each level is read from the previous one, tracked as aint with row stride i, which starts
      // at the base pixels and base width.
      for(int j = 0; j < dimensions.length; ++j) {
         Dimension dimension = dimensions[j];
         int k = dimension.width;
         int l = dimension.height;
         int[] levelPixels = new int[k * l];
         levels[j] = levelPixels;
         int i1 = j + 1;
         // Once a level has a side of 1, sampling stops, and every following level stays as its
         // zero-filled new array.
         if (sampling) {
            for(int j1 = 0; j1 < k; ++j1) {
               for(int k1 = 0; k1 < l; ++k1) {
                  int l1 = j1 * 2 + 0;
                  int i2 = k1 * 2 + 0;
                  // Each target pixel blends the 2x2 source block at twice its coordinates:
                  // top-left, top-right, bottom-right, bottom-left.
                  int j2 = blend(aint[l1 + 0 + (i2 + 0) * i], aint[l1 + 1 + (i2 + 0) * i], aint[l1 + 1 + (i2 + 1) * i], aint[l1 + 0 + (i2 + 1) * i]);
                  levelPixels[j1 + k1 * k] = j2;
               }
            }
         }

         // The level just built becomes the source for the next, with its width as the new row
         // stride.
         aint = levelPixels;
         i = k;
         if (k <= 1 || l <= 1) {
            sampling = false;
         }
      }

      return levels;
   }

   /**
    * Averages two pairs first, then averages the two results, so all four inputs end up with equal
    * weight.
    */
   public static int blend(int c1, int c2, int c3, int c4) {
      int i = blendPair(c1, c2);
      int j = blendPair(c3, c4);
      return blendPair(i, j);
   }

   // alpha-weighted average of two ARGB colours; a fully transparent one takes the other's colour
   private static int blendPair(int c1, int c2) {
      // The alphas are taken as 0–255. The result alpha is their plain average.
      int a1 = (c1 & -16777216) >> 24 & 255;
      int a2 = (c2 & -16777216) >> 24 & 255;
      int i = (a1 + a2) / 2;
      // When both alphas are 0, both weights become 1 so the colour division below never divides
      // by zero; the result alpha stays 0.
      if (a1 == 0 && a2 == 0) {
         a1 = 1;
         a2 = 1;
      } else {
         // A fully transparent input takes the other's colour, and the result alpha is halved
         // again. For example, alphas 200 and 0 give 100, then 50.
         if (a1 == 0) {
            c1 = c2;
            i /= 2;
         }

         if (a2 == 0) {
            c2 = c1;
            i /= 2;
         }
      }

      // Each channel is weighted by alpha. For example, red 200 at alpha 255 and red 100 at alpha
      // 85 give (51000+8500)/340 = 175.
      int j = ((c1 >> 16 & 255) * a1 + (c2 >> 16 & 255) * a2) / (a1 + a2);
      int k = ((c1 >> 8 & 255) * a1 + (c2 >> 8 & 255) * a2) / (a1 + a2);
      int l = ((c1 & 255) * a1 + (c2 & 255) * a2) / (a1 + a2);
      return i << 24 | j << 16 | k << 8 | l;
   }

   private int blendPixels(int c1, int c2) {
      // The mask clears the lowest bit of each colour channel before the sum is shifted, so no
      // carry crosses into the next channel.
      int i = ((c1 & -16777216) >> 24 & 255) + ((c2 & -16777216) >> 24 & 255) >> 1 << 24;
      i += (c1 & 16711422) + (c2 & 16711422) >> 1;
      return i;
   }

   public static IntBuffer[] createBuffers(Dimension[] dimensions, int[][] pixels) {
      // A null dimension array gives null, while an empty one gives an empty buffer array.
      if (dimensions == null) {
         return null;
      } else {
         IntBuffer[] aintbuffer = new IntBuffer[dimensions.length];

         for(int i = 0; i < dimensions.length; ++i) {
            Dimension dimension = dimensions[i];
            int j = dimension.width * dimension.height;
            IntBuffer intbuffer = Feature2.allocateIntBuffer(j);
            int[] aint = pixels[i];
            // Clearing before put writes from index 0. Clearing again afterwards rewinds the
            // position, so readers see the whole level from the start.
            intbuffer.clear();
            intbuffer.put(aint);
            intbuffer.clear();
            aintbuffer[i] = intbuffer;
         }

         return aintbuffer;
      }
   }

   public static void allocateMipmaps(int width, int height, String textureName) {
      Dimension[] adimension = computeMipmapDimensions(width, height, textureName);

      for(int i = 0; i < adimension.length; ++i) {
         Dimension dimension = adimension[i];
         // Each call reserves storage for level i+1 with null data, which sizes the level without
         // uploading pixels. Level 0 is left to the caller.
         GL11.glTexImage2D(3553, i + 1, 6408, dimension.width, dimension.height, 0, 32993, 33639, (IntBuffer)null);
      }

   }
}
