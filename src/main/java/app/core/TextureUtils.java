/*
 * Empty interface with no members; its only content is the annotations placed on it.
 */
package app.core;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.platform.TextureUtil;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

/**
 * Static helpers that give an OpenGL texture a companion pair of textures (normal and specular,
 * held in a TextureBinding together with the base id), and that bind, allocate, upload and mipmap
 * packed ARGB pixel data for all three. A binding is created and cached by getOrCreateTextures,
 * keyed by the base GL id, and dropped by releaseTextures. The bind helpers attach normal to unit
 * 33985 and specular to unit 33987, then return to unit 33984 (GL_TEXTURE0), but only while
 * shaders are active and unit 0 is current. Every upload stages pixels through one shared,
 * grow-on-demand intBuffer, so a buffer returned by one call is overwritten by the next. Pixel
 * arrays often hold three equal planes back to back: base, normal, specular.
 */
public class TextureUtils {
   /**
    * Initial element count for both pixelArray and intBuffer: 1048576 = 2^20 ints, so byteBuffer
    * starts at 4 MiB.
    */
   public static final int BUFFER_SIZE = 1048576;
   /**
    * Direct storage behind intBuffer; it is replaced rather than grown in place, so any earlier
    * reference to the old buffer stops seeing new data.
    */
   public static ByteBuffer byteBuffer;
   public static IntBuffer intBuffer;
   /**
    * Scratch array used by fillBuffer; its contents are not kept when it is regrown.
    */
   public static int[] pixelArray;
   public static final int TRANSPARENT_ARGB = 0;
   /**
    * -8421377 is 0xFF7F7FFF: full alpha, 0x7F in the two middle bytes and 0xFF in the low byte.
    * The literal is repeated as the fill for every normal plane in this class.
    */
   public static final int DEFAULT_NORMAL_ARGB = -8421377;
   public static final int BLACK_ARGB = 0;
   /**
    * Maps a base GL texture id to its TextureBinding, so textures that report the same id share
    * one normal/specular pair.
    */
   public static Map<Integer, TextureBinding> textureCache;

   /**
    * Grows to the next power of two in ints, times 4 bytes. For example, capacity 1,500,000 gives
    * 2,097,152 ints (8 MiB). The new buffer starts empty, and the old buffer's data and position
    * are not carried over.
    */
   public static IntBuffer ensureIntBufferCapacity(int capacity) {
      if (intBuffer.capacity() < capacity) {
         byteBuffer = BufferUtils.createByteBuffer(nextPowerOfTwo(capacity) * 4);
         intBuffer = byteBuffer.asIntBuffer();
      }

      return intBuffer;
   }

   /**
    * Returns an array of at least length entries. Growth rounds up to a power of two and discards
    * the old contents.
    */
   public static int[] ensurePixelArray(int length) {
      if (pixelArray == null) {
         pixelArray = new int[1048576];
      }

      if (pixelArray.length < length) {
         pixelArray = new int[nextPowerOfTwo(length)];
      }

      return pixelArray;
   }

   /**
    * Smears the highest set bit of value-1 into every lower bit, then adds one. For 100: 99 =
    * 0b1100011 becomes 127, which returns 128. An exact power returns itself, since 64 gives 63
    * and then 64. Zero returns 0. Inputs above 2^30 overflow to Integer.MIN_VALUE.
    */
   public static int nextPowerOfTwo(int value) {
      int result = value - 1;
      result |= result >> 1;
      result |= result >> 2;
      result |= result >> 4;
      result |= result >> 8;
      result |= result >> 16;
      return result + 1;
   }

   // Binary search for the highest set bit.
   public static int log2Floor(int value) {
      // Each step tests the upper half of the remaining bits (0xFFFF0000, 0xFF00, 0xF0, 0xC, 0x2)
      // and shifts it down when set. For 1000 (0x3E8): 0xFF00 matches, giving +8 and value 3. 0xF0
      // and 0xC miss, 2 hits, giving +1. The result is 9. Zero returns 0.
      int result = 0;
      if ((value & -65536) != 0) {
         result += 16;
         value >>= 16;
      }

      if ((value & '\uff00') != 0) {
         result += 8;
         value >>= 8;
      }

      if ((value & 240) != 0) {
         result += 4;
         value >>= 4;
      }

      if ((value & 12) != 0) {
         result += 2;
         value >>= 2;
      }

      if ((value & 2) != 0) {
         ++result;
      }

      return result;
   }

   /**
    * Fills the first length entries of pixelArray with color and writes them into intBuffer at its
    * current position, without clearing or flipping. The caller must rewind before handing the
    * buffer to GL, and a buffer that already has data may overflow.
    */
   public static IntBuffer fillBuffer(int length, int color) {
      ensurePixelArray(length);
      ensureIntBufferCapacity(length);
      Arrays.fill(pixelArray, 0, length, color);
      intBuffer.put(pixelArray, 0, length);
      return intBuffer;
   }

   /**
    * Lays out three size-long planes: transparent base, normal filled with 0xFF7F7FFF, and
    * all-zero specular.
    */
   public static int[] createEmptyMipPixels(int size) {
      int[] pixels = new int[size * 3];
      Arrays.fill(pixels, 0, size, 0);
      Arrays.fill(pixels, size, size * 2, -8421377);
      Arrays.fill(pixels, size * 2, size * 3, 0);
      return pixels;
   }

   /**
    * Same three-plane layout as createEmptyMipPixels, but the base plane takes fillColor.
    */
   public static int[] createFilledMipPixels(int size, int fillColor) {
      int[] pixels = new int[size * 3];
      Arrays.fill(pixels, 0, size, fillColor);
      Arrays.fill(pixels, size, size * 2, -8421377);
      Arrays.fill(pixels, size * 2, size * 3, 0);
      return pixels;
   }

   /**
    * Checks the texture's own field first, then the cache by GL id. Only on a double miss are two
    * new GL names generated, for normal and specular. The result is stored back on the texture, so
    * later calls skip the map lookup.
    */
   public static TextureBinding getOrCreateTextures(Texture texture) {
      TextureBinding result = texture.textureBinding;
      if (result == null) {
         int texid = texture.getGlTextureId();
         result = textureCache.get(texid);
         if (result == null) {
            result = new TextureBinding(texid, GL11.glGenTextures(), GL11.glGenTextures());
            textureCache.put(texid, result);
         }

         texture.textureBinding = result;
      }

      return result;
   }

   /**
    * Clears the texture's field, removes the cache entry under tb.base, and deletes the normal and
    * specular names. The base texture is deleted here only when tb.base differs from texId, after
    * a warning is logged. Nothing happens when the texture has no binding.
    */
   public static void releaseTextures(Texture texture, int texId) {
      TextureBinding tb = texture.textureBinding;
      if (tb != null) {
         texture.textureBinding = null;
         textureCache.remove(tb.base);
         GlStateManager._deleteTexture(tb.normal);
         GlStateManager._deleteTexture(tb.specular);
         if (tb.base != texId) {
            Feature2.logWarn("Error : MultiTexID.base mismatch: " + tb.base + ", texid: " + texId);
            GlStateManager._deleteTexture(tb.base);
         }
      }

   }

   /**
    * Binds only the extra units, never the base texture. A map is skipped when its GameSettings
    * flag is off. A clamp flag of true leaves that texture's filters untouched; false sets the
    * magnification filter to GL_NEAREST (9728) and the minification filter to 9984 if ignoreMipmap
    * is set, else 9728. The call ends back on unit 0 so the caller's next bind targets the base.
    */
   public static void bindMultiTexture(int textureNormal, int textureSpecular, boolean clampNormal, boolean clampSpecular, boolean ignoreMipmap) {
      if (GameSettings.shadersActive && GlStateManager.getActiveTextureUnit() == 33984) {
         if (GameSettings.normalMapEnabled) {
            GlStateManager._activeTexture(33985);
            GlStateManager._bindTexture(textureNormal);
            if (!clampNormal) {
               GlStateManager._texParameter(3553, 10241, ignoreMipmap ? 9984 : 9728);
               GlStateManager._texParameter(3553, 10240, 9728);
            }
         }

         if (GameSettings.specularMapEnabled) {
            GlStateManager._activeTexture(33987);
            GlStateManager._bindTexture(textureSpecular);
            if (!clampSpecular) {
               GlStateManager._texParameter(3553, 10241, ignoreMipmap ? 9984 : 9728);
               GlStateManager._texParameter(3553, 10240, 9728);
            }
         }

         GlStateManager._activeTexture(33984);
      }

   }

   public static void bindTextures(TextureBinding mt) {
      // Both clamp flags are true, so only bindings change and no filter parameters are written.
      bindMultiTexture(mt.normal, mt.specular, true, true, false);
   }

   /**
    * Unlike bindTextureWithParams, this binds both extra units without checking the normal and
    * specular enable flags. The base bind at the end happens in every case, on whichever unit is
    * active.
    */
   public static void bindTextureUnits(int baseTexId, int normalTexId, int specularTexId) {
      if (GameSettings.shadersActive && GlStateManager.getActiveTextureUnit() == 33984) {
         GlStateManager._activeTexture(33985);
         GlStateManager._bindTexture(normalTexId);
         GlStateManager._activeTexture(33987);
         GlStateManager._bindTexture(specularTexId);
         GlStateManager._activeTexture(33984);
      }

      GlStateManager._bindTexture(baseTexId);
   }

   /**
    * Does the same unit work as bindMultiTexture, then binds mt.base on the active unit, which is
    * unit 0 whenever the shader block ran. A null mt throws at the final mt.base read.
    */
   public static void bindTextureWithParams(TextureBinding mt, boolean clampNormal, boolean clampSpecular, boolean ignoreMipmap) {
      if (GameSettings.shadersActive && GlStateManager.getActiveTextureUnit() == 33984) {
         if (GameSettings.normalMapEnabled) {
            GlStateManager._activeTexture(33985);
            GlStateManager._bindTexture(mt.normal);
            if (!clampNormal) {
               GlStateManager._texParameter(3553, 10241, ignoreMipmap ? 9984 : 9728);
               GlStateManager._texParameter(3553, 10240, 9728);
            }
         }

         if (GameSettings.specularMapEnabled) {
            GlStateManager._activeTexture(33987);
            GlStateManager._bindTexture(mt.specular);
            if (!clampSpecular) {
               GlStateManager._texParameter(3553, 10241, ignoreMipmap ? 9984 : 9728);
               GlStateManager._texParameter(3553, 10240, 9728);
            }
         }

         GlStateManager._activeTexture(33984);
      }

      GlStateManager._bindTexture(mt.base);
   }

   /**
    * Ids unknown to the texture manager are bound directly, with no companion textures.
    */
   public static void bindTextureById(int texId) {
      Texture texture = Feature2.getTextureManager().getTextureById(texId);
      if (texture == null) {
         GlStateManager._bindTexture(texId);
      } else {
         bindTextureObject(texture);
      }

   }

   /**
    * Only MapColor textures supply their own clamp and mipmap flags. Every other texture uses
    * clamp true, which means no filter changes.
    */
   public static void bindTextureObject(Texture texture) {
      int texId = texture.getGlTextureId();
      boolean clampNormal = true;
      boolean clampSpecular = true;
      boolean ignoreMipmap = false;
      if (texture instanceof MapColor mapTexture) {
         clampNormal = mapTexture.isNormalClamped();
         clampSpecular = mapTexture.isSpecularClamped();
         ignoreMipmap = mapTexture.isMipmapIgnored();
      }

      TextureBinding mt = texture.getTextureBinding();
      if (mt != null) {
         bindTextureWithParams(mt, clampNormal, clampSpecular, ignoreMipmap);
      } else {
         GlStateManager._bindTexture(texId);
      }

      // Publishes the bound atlas size to GameSettings only when unit 0 is active. Non-MapColor
      // textures reset it to 0 by 0.
      if (GlStateManager.getActiveTextureUnit() == 33984) {
         int previousAtlasWidth = GameSettings.activeAtlasWidth;
         int previousAtlasHeight = GameSettings.activeAtlasHeight;
         if (texture instanceof MapColor) {
            GameSettings.activeAtlasWidth = ((MapColor)texture).atlasWidth;
            GameSettings.activeAtlasHeight = ((MapColor)texture).atlasHeight;
         } else {
            GameSettings.activeAtlasWidth = 0;
            GameSettings.activeAtlasHeight = 0;
         }
      }

   }

   /**
    * The id must have a cache entry; otherwise mt is null and bindTextureWithParams throws on
    * mt.base.
    */
   public static void bindCachedTexture(int texId) {
      TextureBinding mt = textureCache.get(texId);
      bindTextureWithParams(mt, true, true, false);
   }

   /**
    * Needs an existing binding on the texture. Normal and specular get solid images the size of
    * the base image, 0xFF7F7FFF and 0 respectively. Each prepareImage call targets a different id,
    * so the base is rebound at the end.
    */
   public static void uploadBlankTextures(BlankTexture texture) {
      TextureBinding mt = texture.getTextureBinding();
      NativeImage baseImage = texture.getImage();
      int width = baseImage.getWidth();
      int height = baseImage.getHeight();
      NativeImage normalImg = createSolidTexture(width, height, -8421377);
      TextureUtil.prepareImage(mt.normal, width, height);
      normalImg.upload(0, 0, 0, 0, 0, width, height, false, false, false, true);
      NativeImage specImg = createSolidTexture(width, height, 0);
      TextureUtil.prepareImage(mt.specular, width, height);
      specImg.upload(0, 0, 0, 0, 0, width, height, false, false, false, true);
      GlStateManager._bindTexture(mt.base);
   }

   /**
    * mipCentered selects which plane of data to upload. For example, a 16x16 region with
    * mipCentered 2 reads from index 512 and needs data.length of at least 768. A shorter array is
    * skipped silently. Pixels go to level 0 of whatever texture is currently bound.
    */
   public static void uploadPixels(int[] data, int width, int height, int offsetX, int offsetY, int mipCentered) {
      int pixelCount = width * height;
      IntBuffer intBuffer = ensureIntBufferCapacity(pixelCount);
      intBuffer.clear();
      int sourceOffset = mipCentered * pixelCount;
      if (data.length >= sourceOffset + pixelCount) {
         intBuffer.put(data, sourceOffset, pixelCount).position(0).limit(pixelCount);
         GlHelper.prepareUpload();
         GL11.glTexSubImage2D(3553, 0, offsetX, offsetY, width, height, 32993, 33639, intBuffer);
         intBuffer.clear();
      }
   }

   public static Texture createBlankTexture() {
      // -1 sets every bit, so the single pixel is opaque white whatever the channel order.
      BlankTexture blankTexture = new BlankTexture(1, 1, true);
      blankTexture.getImage().setPixelRGBA(0, 0, -1);
      blankTexture.upload();
      return blankTexture;
   }

   /**
    * Storage is reserved, with mipLevel levels, only for the maps whose GameSettings flag is on.
    * Nothing is uploaded here. The base is rebound afterwards.
    */
   public static void allocateTextureMaps(int mipLevel, int width, int height, MapColor texture) {
      TextureBinding mt = getOrCreateTextures(texture);
      if (GameSettings.normalMapEnabled) {
         Feature2.logInfo("Allocate texture map normal: " + width + "x" + height + ", mipmaps: " + mipLevel);
         TextureUtil.prepareImage(mt.normal, mipLevel, width, height);
      }

      if (GameSettings.specularMapEnabled) {
         Feature2.logInfo("Allocate texture map specular: " + width + "x" + height + ", mipmaps: " + mipLevel);
         TextureUtil.prepareImage(mt.specular, mipLevel, width, height);
      }

      GlStateManager._bindTexture(mt.base);
   }

   /**
    * A negative levels value is clamped to 0. Each level halves the previous one by plain 2x2
    * averaging, so odd edges lose their last row or column. For example, 16x16 with levels 2 gives
    * 16, 8 and 4. Once a side reaches 1, further levels are 0 wide.
    */
   private static NativeImage[] buildMipChain(NativeImage baseImage, int levels) {
      if (levels < 0) {
         levels = 0;
      }

      NativeImage[] img = new NativeImage[levels + 1];
      img[0] = baseImage;
      if (levels > 0) {
         for(int level = 1; level <= levels; ++level) {
            NativeImage input = img[level - 1];
            NativeImage output = new NativeImage(input.getWidth() >> 1, input.getHeight() >> 1, false);
            int scale = output.getWidth();
            int scaleY = output.getHeight();
            for(int x = 0; x < scale; ++x) {
               for(int y = 0; y < scaleY; ++y) {
                  output.setPixelRGBA(x, y, averageArgbFast(input.getPixelRGBA(x * 2 + 0, y * 2 + 0), input.getPixelRGBA(x * 2 + 1, y * 2 + 0), input.getPixelRGBA(x * 2 + 0, y * 2 + 1), input.getPixelRGBA(x * 2 + 1, y * 2 + 1)));
               }
            }

            img[level] = output;
         }
      }

      return img;
   }

   /**
    * Returns null when the resource is absent, has no stream, fails with IOException, or when
    * ImageIO finds no reader for it. The stream is closed even if decoding throws.
    */
   public static BufferedImage readImage(ResourceLocation location) {
      try {
         if (!Feature2.exists(location)) {
            return null;
         } else {
            InputStream stream = Feature2.getResourceStream(location);
            if (stream == null) {
               return null;
            } else {
               try {
                  return ImageIO.read(stream);
               } finally {
                  stream.close();
               }
            }
         }
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * Fills only null slots and treats textureSize as the side of a square, so level n is
    * (textureSize>>level) squared. imgInput needs mipLevel+1 entries. For example, size 16 at
    * level 2 gives blockSize 4 and prevSize 8, and pixel (1,1) averages previous indices 18, 19,
    * 26 and 27.
    */
   public static int[][] generateMipLevels(int mipLevel, int textureSize, int[][] imgInput) {
      for(int level = 1; level <= mipLevel; ++level) {
         if (imgInput[level] == null) {
            int blockSize = textureSize >> level;
            int prevSize = blockSize * 2;
            int[] prev = imgInput[level - 1];
            int[] input = imgInput[level] = new int[blockSize * blockSize];
            for(int y = 0; y < blockSize; ++y) {
               for(int x = 0; x < blockSize; ++x) {
                  int prev0 = y * 2 * prevSize + x * 2;
                  input[y * blockSize + x] = averageArgbFast(prev[prev0], prev[prev0 + 1], prev[prev0 + prevSize], prev[prev0 + prevSize + 1]);
               }
            }
         }
      }

      return imgInput;
   }

   /**
    * Returns the same array it was given.
    */
   public static int[][] passThroughMipLevels(BakedQuad spawnable, int[][] imgInput, int mipLevelMax, int textureSize) {
      int step = 1;
      return imgInput;
   }

   /**
    * Halves size and offsets after each level, and stops at the first zero dimension or when the
    * levels run out. texSlot picks a plane inside each level's array, and a level whose array is
    * too short is skipped while the halving still happens. For example, 64x32 at (128,64) with
    * slot 1 uploads level 1 as 32x16 at (64,32) from index 512. A null level array throws.
    */
   public static void uploadMipLevels(int[][] imgInput, int textureMapWidth, int textureMapHeight, int xOffset, int yOffset, int texSlot) {
      GlHelper.prepareUpload();
      int pixelCount = textureMapWidth * textureMapHeight;
      IntBuffer intBuffer = ensureIntBufferCapacity(pixelCount);
      int levelCount = imgInput.length;

      for(int level = 0; textureMapWidth > 0 && textureMapHeight > 0 && level < levelCount; ++level) {
         int levelPixels = textureMapWidth * textureMapHeight;
         int[] input = imgInput[level];
         intBuffer.clear();
         if (input.length >= levelPixels * (texSlot + 1)) {
            intBuffer.put(input, levelPixels * texSlot, levelPixels).position(0).limit(levelPixels);
            GL11.glTexSubImage2D(3553, level, xOffset, yOffset, textureMapWidth, textureMapHeight, 32993, 33639, intBuffer);
         }

         textureMapWidth >>= 1;
         textureMapHeight >>= 1;
         xOffset >>= 1;
         yOffset >>= 1;
      }

      intBuffer.clear();
   }

   // Averages four pixels, weighting each color channel by the pixel's alpha.
   public static int averageArgb(int left, int right, int top, int bottom) {
      // Worked example: opaque red 0xFFFF0000 with three 0x00000000 pixels gives totalAlpha 255
      // and alpha (257)/4 = 64. Red is (255*255 + 128)/255 = 255, so the result is 0x40FF0000.
      // Transparent neighbours lower alpha but do not darken the color. The largest channel sum,
      // 4*255*255, fits easily in an int.
      int leftAlpha = left >>> 24 & 255;
      int rightAlpha = right >>> 24 & 255;
      int topAlpha = top >>> 24 & 255;
      int bottomAlpha = bottom >>> 24 & 255;
      int totalAlpha = leftAlpha + rightAlpha + topAlpha + bottomAlpha;
      int avgAlpha = (totalAlpha + 2) / 4;
      int totalWeight;
      if (totalAlpha != 0) {
         totalWeight = totalAlpha;
      } else {
         // all four pixels are fully transparent: use equal weights
         totalWeight = 4;
         leftAlpha = 1;
         rightAlpha = 1;
         topAlpha = 1;
         bottomAlpha = 1;
      }

      // Half the divisor, added before dividing, rounds to nearest instead of truncating.
      int rounding = (totalWeight + 1) / 2;
      int avgRed = ((left >>> 16 & 255) * leftAlpha + (right >>> 16 & 255) * rightAlpha + (top >>> 16 & 255) * topAlpha + (bottom >>> 16 & 255) * bottomAlpha + rounding) / totalWeight;
      int avgGreen = ((left >>> 8 & 255) * leftAlpha + (right >>> 8 & 255) * rightAlpha + (top >>> 8 & 255) * topAlpha + (bottom >>> 8 & 255) * bottomAlpha + rounding) / totalWeight;
      int avgBlue = ((left >>> 0 & 255) * leftAlpha + (right >>> 0 & 255) * rightAlpha + (top >>> 0 & 255) * topAlpha + (bottom >>> 0 & 255) * bottomAlpha + rounding) / totalWeight;
      return avgAlpha << 24 | avgRed << 16 | avgGreen << 8 | avgBlue << 0;
   }

   /**
    * Unweighted mean per channel, with +2 to round. The same red-plus-three-transparent input
    * gives 0x40400000, so transparent black pulls the color toward black.
    */
   public static int averageArgbFast(int left, int right, int top, int bottom) {
      int avgAlpha = ((left >>> 24 & 255) + (right >>> 24 & 255) + (top >>> 24 & 255) + (bottom >>> 24 & 255) + 2) / 4;
      int avgRed = ((left >>> 16 & 255) + (right >>> 16 & 255) + (top >>> 16 & 255) + (bottom >>> 16 & 255) + 2) / 4;
      int avgGreen = ((left >>> 8 & 255) + (right >>> 8 & 255) + (top >>> 8 & 255) + (bottom >>> 8 & 255) + 2) / 4;
      int avgBlue = ((left >>> 0 & 255) + (right >>> 0 & 255) + (top >>> 0 & 255) + (bottom >>> 0 & 255) + 2) / 4;
      return avgAlpha << 24 | avgRed << 16 | avgGreen << 8 | avgBlue << 0;
   }

   /**
    * data holds a mip chain packed from offset: the full level, then each half-size level directly
    * after it. For 4x4 at offset 0, level 1 is at 16 and level 2 at 20, so 21 entries are needed.
    * The downward pass rebuilds every smaller level with alpha-weighted averages until a side
    * reaches 1, counting the levels in maxLevelWidth. The walk back recomputes sizes as width>>n,
    * which matches the downward pass only when each halving is exact, as with power-of-two sizes.
    */
   public static void fillMipmapHoles(int[] data, int offset, int width, int height) {
      int size = Math.min(width, height);
      int srcOffset = offset;
      int levelWidth = width;
      int levelHeight = height;
      int nextOffset = 0;
      int nextLevelWidth = 0;
      int heightLevel = 0;
      int maxLevelWidth = 0;

      while(levelWidth > 1 && levelHeight > 1) {
         nextOffset = srcOffset + levelWidth * levelHeight;
         nextLevelWidth = levelWidth / 2;
         int nextLevelHeight = levelHeight / 2;
         for(int y = 0; y < nextLevelHeight; ++y) {
            int dstRow = nextOffset + y * nextLevelWidth;
            int srcRow = srcOffset + y * 2 * levelWidth;
            for(int x = 0; x < nextLevelWidth; ++x) {
               data[dstRow + x] = averageArgb(data[srcRow + x * 2], data[srcRow + x * 2 + 1], data[srcRow + levelWidth + x * 2], data[srcRow + levelWidth + x * 2 + 1]);
            }
         }

         ++maxLevelWidth;
         levelWidth = nextLevelWidth;
         levelHeight = nextLevelHeight;
         srcOffset = nextOffset;
      }

      // Walk back up the chain, filling fully transparent pixels with the color of the smaller level.
      while(maxLevelWidth > 0) {
         // Pixels exactly 0 take the parent level's RGB with alpha kept at 0 (masking with
         // 0xFFFFFF). For 4x4, the 2x2 at 16 draws from 20 first, then the 4x4 at 0 draws from 16.
         --maxLevelWidth;
         int itemLevelWidth = width >> maxLevelWidth;
         int itemLevelHeight = height >> maxLevelWidth;
         int itemOffset = nextOffset - itemLevelWidth * itemLevelHeight;
         int idx = itemOffset;
         for(int y = 0; y < itemLevelHeight; ++y) {
            for(int x = 0; x < itemLevelWidth; ++x) {
               if (data[idx] == 0) {
                  data[idx] = data[nextOffset + y / 2 * nextLevelWidth + x / 2] & 16777215;
               }

               ++idx;
            }
         }

         nextOffset = itemOffset;
         nextLevelWidth = itemLevelWidth;
      }

   }

   /**
    * Same packed layout and both passes as fillMipmapHoles, except that the downward pass uses
    * averageArgbFast. Transparent texels therefore drag the averaged color toward black before
    * holes are filled.
    */
   public static void fillMipmapHolesAlt(int[] data, int offset, int width, int height) {
      int size = Math.min(width, height);
      int srcOffset = offset;
      int levelWidth = width;
      int levelHeight = height;
      int nextOffset = 0;
      int nextLevelWidth = 0;
      int heightLevel = 0;
      int maxLevelWidth = 0;

      while(levelWidth > 1 && levelHeight > 1) {
         nextOffset = srcOffset + levelWidth * levelHeight;
         nextLevelWidth = levelWidth / 2;
         int nextLevelHeight = levelHeight / 2;
         for(int y = 0; y < nextLevelHeight; ++y) {
            int dstRow = nextOffset + y * nextLevelWidth;
            int srcRow = srcOffset + y * 2 * levelWidth;
            for(int x = 0; x < nextLevelWidth; ++x) {
               data[dstRow + x] = averageArgbFast(data[srcRow + x * 2], data[srcRow + x * 2 + 1], data[srcRow + levelWidth + x * 2], data[srcRow + levelWidth + x * 2 + 1]);
            }
         }

         ++maxLevelWidth;
         levelWidth = nextLevelWidth;
         levelHeight = nextLevelHeight;
         srcOffset = nextOffset;
      }

      while(maxLevelWidth > 0) {
         --maxLevelWidth;
         int itemLevelWidth = width >> maxLevelWidth;
         int itemLevelHeight = height >> maxLevelWidth;
         int itemOffset = nextOffset - itemLevelWidth * itemLevelHeight;
         int idx = itemOffset;
         for(int y = 0; y < itemLevelHeight; ++y) {
            for(int x = 0; x < itemLevelWidth; ++x) {
               if (data[idx] == 0) {
                  data[idx] = data[nextOffset + y / 2 * nextLevelWidth + x / 2] & 16777215;
               }

               ++idx;
            }
         }

         nextOffset = itemOffset;
         nextLevelWidth = itemLevelWidth;
      }

   }

   /**
    * factor is color1's weight out of 255, and results truncate. Factor 255 returns color1
    * exactly. White and black at 128 give 255*128/255 = 128 per channel, so 0x80808080. A factor
    * outside 0..255 pushes channels out of byte range, where they spill into neighbouring bytes.
    */
   public static int blendArgb(int color1, int color2, int factor) {
      int beta = 255 - factor;
      int a1 = color1 >>> 24 & 255;
      int r1 = color1 >>> 16 & 255;
      int g1 = color1 >>> 8 & 255;
      int b1 = color1 >>> 0 & 255;
      int a2 = color2 >>> 24 & 255;
      int r2 = color2 >>> 16 & 255;
      int g2 = color2 >>> 8 & 255;
      int b2 = color2 >>> 0 & 255;
      int a3 = (a1 * factor + a2 * beta) / 255;
      int r3 = (r1 * factor + r2 * beta) / 255;
      int g3 = (g1 * factor + g2 * beta) / 255;
      int b3 = (b1 * factor + b2 * beta) / 255;
      return a3 << 24 | r3 << 16 | g3 << 8 | b3 << 0;
   }

   /**
    * Applies the min and mag filter choices from GameSettings to the block atlas's base, normal
    * and specular textures in turn, each looked up by index in a mode table. It assumes the atlas
    * already has a binding and ends with texture 0 bound on the active unit.
    */
   public static void bindDefaultTextureParameters() {
      Texture texture = Minecraft.getInstance().getTextureManager().getTexture(MapColor.LOCATION_BLOCKS);
      if (texture != null) {
         TextureBinding mt = texture.getTextureBinding();
         GlStateManager._bindTexture(mt.base);
         GL11.glTexParameteri(3553, 10241, GameSettings.minFilterModes[GameSettings.baseMinFilter]);
         GL11.glTexParameteri(3553, 10240, GameSettings.magFilterModes[GameSettings.baseMagFilter]);
         GlStateManager._bindTexture(mt.normal);
         GL11.glTexParameteri(3553, 10241, GameSettings.minFilterModes[GameSettings.normalMinFilter]);
         GL11.glTexParameteri(3553, 10240, GameSettings.magFilterModes[GameSettings.normalMagFilter]);
         GlStateManager._bindTexture(mt.specular);
         GL11.glTexParameteri(3553, 10241, GameSettings.minFilterModes[GameSettings.specularMinFilter]);
         GL11.glTexParameteri(3553, 10240, GameSettings.magFilterModes[GameSettings.specularMagFilter]);
         GlStateManager._bindTexture(0);
      }

   }

   /**
    * Each source level holds three equal planes, each src.length/3 long. From each plane,
    * levelPixels entries are copied starting at levelPixels*texSlot. For example, a 16x16 map at
    * level 1 gives 64 pixels; slot 2 reads from index 128 of each plane into a new 192-entry
    * chunk. Null levels stay null, and planes too short for the slot make arraycopy throw.
    */
   public static int[][] extractMipLevelChannels(int[][] mipLevels, int textureMapWidth, int textureMapHeight, int texSlot) {
      int levels = mipLevels.length;
      int[][] result = new int[levels][];

      for(int level = 0; level < levels; ++level) {
         int[] src = mipLevels[level];
         if (src != null) {
            int levelPixels = (textureMapWidth >> level) * (textureMapHeight >> level);
            int[] chunk = new int[levelPixels * 3];
            result[level] = chunk;
            int chunkSize = src.length / 3;
            int srcOffset = levelPixels * texSlot;
            int destOffset = 0;
            System.arraycopy(src, srcOffset, chunk, destOffset, levelPixels);
            System.arraycopy(src, srcOffset + chunkSize, chunk, destOffset + levelPixels, levelPixels);
            System.arraycopy(src, srcOffset + chunkSize + chunkSize, chunk, destOffset + levelPixels + levelPixels, levelPixels);
         }
      }

      return result;
   }

   /**
    * split takes a regex, so '.' matches any character and only the text before the first match is
    * kept. For example, "block/stone.png" with "n" becomes "block/stone_n.png". A path with no
    * match keeps the whole path and gains "_n.png".
    */
   public static ResourceLocation appendSuffix(ResourceLocation base, String suffix) {
      if (base == null) {
         return null;
      } else {
         String bp = base.getPath().split(".png")[0];
         return new ResourceLocation(base.getNamespace(), bp + "_" + suffix + ".png");
      }
   }

   /**
    * Falls back to a new image filled with backgroundColor when the file is missing, unreadable or
    * the wrong size.
    */
   private static NativeImage loadOrCreateTexture(ResourceManager resourceManager, ResourceLocation path, int width, int height, int backgroundColor) {
      NativeImage image = loadTextureIfSizeMatches(resourceManager, path, width, height);
      if (image == null) {
         image = new NativeImage(width, height, false);
         image.fillRect(0, 0, width, height, GlHelper.convertColor(backgroundColor));
      }

      return image;
   }

   private static NativeImage createSolidTexture(int width, int height, int color) {
      NativeImage image = new NativeImage(width, height, false);
      image.fill(GlHelper.convertColor(color));
      return image;
   }

   /**
    * Returns null for a null path, a failed read or a decoded size other than width by height.
    * Mismatched images are closed before returning.
    */
   private static NativeImage loadTextureIfSizeMatches(ResourceManager resourceManager, ResourceLocation path, int width, int height) {
      if (null == path) {
         return null;
      } else {
         try {
            NativeImage image = NativeImage.read(resourceManager.decode(path).openStream());
            if (image == null) {
               return null;
            } else if (image.getWidth() == width && image.getHeight() == height) {
               return image;
            } else {
               image.close();
               return null;
            }
         } catch (IOException e) {
            return null;
         }
      }
   }

   /**
    * Looks for the "_n" and "_s" companion resources of location, accepting them only at the base
    * image's exact size. Otherwise it uses a solid 0xFF7F7FFF normal or a zero specular. Both are
    * allocated with no extra mip levels, and the base is rebound afterwards.
    */
   public static void uploadNormalAndSpecular(int level, NativeImage textureImage, boolean clampNormal, boolean clampSpecular, ResourceManager resourceManager, ResourceLocation location, TextureBinding mt) {
      int texWidth = textureImage.getWidth();
      int texHeight = textureImage.getHeight();
      NativeImage normalImg = loadOrCreateTexture(resourceManager, appendSuffix(location, "n"), texWidth, texHeight, -8421377);
      TextureUtil.prepareImage(mt.normal, 0, texWidth, texHeight);
      normalImg.upload(0, 0, 0, 0, 0, texWidth, texHeight, clampNormal, clampSpecular, false, true);
      NativeImage specImg = loadOrCreateTexture(resourceManager, appendSuffix(location, "s"), texWidth, texHeight, 0);
      TextureUtil.prepareImage(mt.specular, 0, texWidth, texHeight);
      specImg.upload(0, 0, 0, 0, 0, texWidth, texHeight, clampNormal, clampSpecular, false, true);
      GlStateManager._bindTexture(mt.base);
   }

   /**
    * Empty body: calling it has no effect.
    */
   public static void skipUpload(int[] data, int width, int height, int mipCentered) {
   }

   public static void skipUploadWithContext(BakedQuad spawnable, int[] data) {
   }

   // True when the image has translucent pixels or looks like it needs alpha handling.
   public static boolean hasTranslucentPixels(int[] data, int width, int height) {
      // The first check returns true when the first pixel is fully opaque and the last is exactly
      // 0, even if every alpha is 0 or 255. Otherwise any alpha from 1 to 254 returns true.
      // width*height must be at least 1, or when the first pixel is opaque the data[-1] read
      // throws.
      int pixelCount = width * height;
      if (data[0] >>> 24 == 255 && data[pixelCount - 1] == 0) {
         return true;
      }

      for(int i = 0; i < pixelCount; ++i) {
         int alpha = data[i] >>> 24;
         if (alpha != 0 && alpha != 255) {
            return true;
         }
      }

      return false;
   }

   /**
    * Copies from the read buffer's origin into each level of the bound texture, halving size and
    * offsets until a side reaches 0. For example, 16x8 fills levels 0 to 3 (down to 2x1). Each
    * level reads a smaller corner of the same framebuffer region.
    */
   public static void copyTexSubImages(int[] data, int width, int height, int offsetS, int offsetT) {
      int level = 0;
      int mipWidth = width;
      int mipHeight = height;
      int mipOffsetS = offsetS;
      int mipOffsetT = offsetT;

      while(mipWidth > 0 && mipHeight > 0) {
         GL11.glCopyTexSubImage2D(3553, level, mipOffsetS, mipOffsetT, 0, 0, mipWidth, mipHeight);
         ++level;
         mipWidth /= 2;
         mipHeight /= 2;
         mipOffsetS /= 2;
         mipOffsetT /= 2;
      }

   }

   /**
    * Each texture gets GL_NEAREST filtering and GL_REPEAT wrapping (9728 and 10497). With exactly
    * three planes, base, normal and specular each receive their own plane. With any other length,
    * the buffer is never refilled, so all three receive the first plane. The call finishes with
    * unit 0 active.
    */
   public static void uploadTextureMaps(TextureBinding mt, int[] data, int width, int height, int offsetX, int offsetY, boolean useBlend, boolean linearFilter) {
      int pixelCount = width * height;
      IntBuffer intBuffer = ensureIntBufferCapacity(pixelCount);
      GlHelper.prepareUpload();
      intBuffer.clear();
      intBuffer.put(data, 0, pixelCount);
      intBuffer.position(0).limit(pixelCount);
      GlStateManager._bindTexture(mt.base);
      GL11.glTexParameteri(3553, 10241, 9728);
      GL11.glTexParameteri(3553, 10240, 9728);
      GL11.glTexParameteri(3553, 10242, 10497);
      GL11.glTexParameteri(3553, 10243, 10497);
      GL11.glTexSubImage2D(3553, 0, offsetX, offsetY, width, height, 32993, 33639, intBuffer);
      if (data.length == pixelCount * 3) {
         intBuffer.clear();
         intBuffer.put(data, pixelCount, pixelCount).position(0);
         intBuffer.position(0).limit(pixelCount);
      }

      GlStateManager._bindTexture(mt.normal);
      GL11.glTexParameteri(3553, 10241, 9728);
      GL11.glTexParameteri(3553, 10240, 9728);
      GL11.glTexParameteri(3553, 10242, 10497);
      GL11.glTexParameteri(3553, 10243, 10497);
      GL11.glTexSubImage2D(3553, 0, offsetX, offsetY, width, height, 32993, 33639, intBuffer);
      if (data.length == pixelCount * 3) {
         intBuffer.clear();
         intBuffer.put(data, pixelCount * 2, pixelCount);
         intBuffer.position(0).limit(pixelCount);
      }

      GlStateManager._bindTexture(mt.specular);
      GL11.glTexParameteri(3553, 10241, 9728);
      GL11.glTexParameteri(3553, 10240, 9728);
      GL11.glTexParameteri(3553, 10242, 10497);
      GL11.glTexParameteri(3553, 10243, 10497);
      GL11.glTexSubImage2D(3553, 0, offsetX, offsetY, width, height, 32993, 33639, intBuffer);
      GlStateManager._activeTexture(33984);
   }

   static {
      // Sized so ordinary textures up to 1024x1024 fit without regrowth.
      byteBuffer = BufferUtils.createByteBuffer(BUFFER_SIZE * 4);
      intBuffer = byteBuffer.asIntBuffer();
      pixelArray = new int[BUFFER_SIZE];
      textureCache = new HashMap<>();
   }
}
