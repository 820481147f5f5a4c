/*
 * Copies a player skin image onto a fresh 64x64 ARGB canvas, and when the source is 32 pixels tall
 * it rebuilds the lower half by mirroring existing limb regions into it. It then edits the
 * canvas's backing pixel array directly to force chosen regions opaque. For the legacy layout it
 * also clears the alpha of one region when every pixel there is at least half opaque. The pixels
 * array and the size fields are overwritten by each convert call.
 */
package app.core;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.ImageObserver;

import javax.annotation.Nullable;

public class LegacySkinConverter {
   private int[] pixels;
   private int width;
   private int height;

   @Nullable
   public BufferedImage convert(@Nullable BufferedImage image) {
      if (image == null) {
         return null;
      } else {
         this.width = 64;
         this.height = 64;
         // Type 2 is TYPE_INT_ARGB, which gives the int-backed raster that the cast further down
         // relies on.
         BufferedImage bufferedimage = new BufferedImage(this.width, this.height, 2);
         Graphics graphics = bufferedimage.getGraphics();
         graphics.drawImage(image, 0, 0, (ImageObserver)null);
         // A 64x32 source leaves the bottom half of the canvas unfilled, so it is handled as the
         // old layout.
         boolean legacyFormat = image.getHeight() == 32;
         if (legacyFormat) {
            // Clears the lower half to transparent before parts are copied into it.
            graphics.setColor(new Color(0, 0, 0, 0));
            graphics.fillRect(0, 32, 64, 32);
            // Each call copies a 4-pixel-wide block from the upper limb area into the lower half
            // with its destination x coordinates swapped, which mirrors it horizontally. For
            // example, source x 4 to 8, y 16 to 20 lands on x 24 to 20, y 48 to 52.
            graphics.drawImage(bufferedimage, 24, 48, 20, 52, 4, 16, 8, 20, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 28, 48, 24, 52, 8, 16, 12, 20, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 20, 52, 16, 64, 8, 20, 12, 32, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 24, 52, 20, 64, 4, 20, 8, 32, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 28, 52, 24, 64, 0, 20, 4, 32, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 32, 52, 28, 64, 12, 20, 16, 32, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 40, 48, 36, 52, 44, 16, 48, 20, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 44, 48, 40, 52, 48, 16, 52, 20, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 36, 52, 32, 64, 48, 20, 52, 32, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 40, 52, 36, 64, 44, 20, 48, 32, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 44, 52, 40, 64, 40, 20, 44, 32, (ImageObserver)null);
            graphics.drawImage(bufferedimage, 48, 52, 44, 64, 52, 20, 56, 32, (ImageObserver)null);
         }

         graphics.dispose();
         // Works on the live backing array, so the changes below appear in the returned image
         // without any copying back.
         this.pixels = ((DataBufferInt)bufferedimage.getRaster().getDataBuffer()).getData();
         this.fillOpaque(0, 0, 32, 16);
         if (legacyFormat) {
            // Runs before the general fills below, so it sees only the alpha of the area as drawn
            // from the source.
            this.stripAlphaIfOpaque(32, 0, 64, 32);
         }

         this.fillOpaque(0, 16, 64, 32);
         this.fillOpaque(16, 48, 48, 64);
         return bufferedimage;
      }
   }

   private void stripAlphaIfOpaque(int minX, int minY, int maxX, int maxY) {
      for(int i = minX; i < maxX; ++i) {
         for(int j = minY; j < maxY; ++j) {
            int k = this.pixels[i + j * this.width];
            // A single pixel with alpha under 128 leaves the whole region untouched.
            if ((k >> 24 & 255) < 128) {
               return;
            }
         }
      }

      for(int l = minX; l < maxX; ++l) {
         for(int i1 = minY; i1 < maxY; ++i1) {
            // Keeps the RGB bits and clears the alpha byte.
            this.pixels[l + i1 * this.width] &= 16777215;
         }
      }

   }

   private void fillOpaque(int minX, int minY, int maxX, int maxY) {
      for(int i = minX; i < maxX; ++i) {
         for(int j = minY; j < maxY; ++j) {
            // Sets the alpha byte to 255 and keeps the RGB bits.
            this.pixels[i + j * this.width] |= -16777216;
         }
      }

   }
}
