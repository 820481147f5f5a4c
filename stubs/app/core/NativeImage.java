// Stand-in for the base game's native image (host class, not rebuilt): pixels kept in a Java array (ABGR like the game), read from PNG with ImageIO; upload sends nothing.
package app.core;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * Keeps an image's pixels as one int per pixel in a plain Java array, row by row, and reads PNG
 * streams or byte buffers through ImageIO.
 */
public class NativeImage implements AutoCloseable {
   private final NativeImage.Format format;
   private final int width;
   private final int height;
   private int[] pixels;

   public NativeImage(int width, int height, boolean clear) {
      this(NativeImage.Format.RGBA, width, height, clear);
   }

   /**
    * Unlike the game, which clears its native memory only when clear is true, the array here
    * always starts zeroed and clear is ignored.
    */
   public NativeImage(NativeImage.Format format, int width, int height, boolean clear) {
      this.format = format;
      this.width = width;
      this.height = height;
      this.pixels = new int[width * height];
   }

   public static NativeImage read(InputStream stream) throws IOException {
      return read(NativeImage.Format.RGBA, stream);
   }

   public static NativeImage read(NativeImage.Format format, InputStream stream) throws IOException {
      BufferedImage image = ImageIO.read(stream);
      if (image == null) {
         throw new IOException("Could not read image");
      }
      NativeImage result = new NativeImage(format, image.getWidth(), image.getHeight(), false);
      for (int y = 0; y < image.getHeight(); ++y) {
         for (int x = 0; x < image.getWidth(); ++x) {
            int argb = image.getRGB(x, y);
            int abgr = argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF;
            result.setPixelRGBA(x, y, abgr);
         }
      }
      return result;
   }

   public NativeImage.Format format() {
      return this.format;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public int getPixelRGBA(int x, int y) {
      return this.pixels[x + y * this.width];
   }

   public void setPixelRGBA(int x, int y, int color) {
      this.pixels[x + y * this.width] = color;
   }

   public int[] getPixels() {
      return this.pixels.clone();
   }

   public void fillRect(int x, int y, int width, int height, int color) {
      for (int j = y; j < y + height; ++j) {
         for (int i = x; i < x + width; ++i) {
            this.setPixelRGBA(i, j, color);
         }
      }
   }

   public void copyFrom(NativeImage other) {
      System.arraycopy(other.pixels, 0, this.pixels, 0, Math.min(this.pixels.length, other.pixels.length));
   }

   /**
    * Unlike the game, no upload sends pixels to the GPU, and autoClose only calls close, which
    * frees nothing here.
    */
   public void upload(int level, int xOffset, int yOffset, int unpackSkipPixels, int unpackSkipRows, int width, int height, boolean blur, boolean clamp, boolean mipmap, boolean autoClose) {
      if (autoClose) {
         this.close();
      }
   }

   public void upload(int level, int xOffset, int yOffset, int unpackSkipPixels, int unpackSkipRows, int width, int height, boolean mipmap, boolean autoClose) {
      if (autoClose) {
         this.close();
      }
   }

   public void upload(int level, int xOffset, int yOffset, boolean mipmap) {
   }

   /** Whole image at level 0 (sends nothing, like the others). */
   public void upload() {
      this.upload(0, 0, 0, false);
   }

   @Override
   public void close() {
   }

   public enum Format {
      RGBA(4),
      RGB(3),
      LUMINANCE_ALPHA(2),
      LUMINANCE(1),
      RED(1);

      private final int components;

      Format(int components) {
         this.components = components;
      }

      public int components() {
         return this.components;
      }
   }

   public static NativeImage read(java.nio.ByteBuffer buffer) throws IOException {
      byte[] bytes = new byte[buffer.remaining()];
      buffer.get(bytes);
      return read(new java.io.ByteArrayInputStream(bytes));
   }

   /** The pixels as a buffer over this image's own array (writes go to the image). */
   public java.nio.IntBuffer getBuffer() {
      return java.nio.IntBuffer.wrap(this.pixels);
   }

   public void fill(int abgr) {
      java.util.Arrays.fill(this.pixels, abgr);
   }


   public void copyRect(int x, int y, int width, int height, NativeImage target) {
      for (int j = 0; j < height; ++j) {
         for (int i = 0; i < width; ++i) {
            target.setPixelRGBA(i, j, this.getPixelRGBA(x + i, y + j));
         }
      }
   }
}
