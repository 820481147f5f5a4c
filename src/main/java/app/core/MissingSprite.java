/*
 * Builds a two-colour sprite whose image is split into four quadrants, with diagonal quadrants
 * sharing a colour. A shared 16x16 tile is drawn and uploaded by the supplier and used by create
 * and getMissingTexture. getMissingTexture also registers the tile with the texture manager under
 * missingno. The public constructor instead draws a fresh image sized to the given info. Colours
 * come from key fields set in the last static block and are read only when an image is drawn.
 */
package app.core;

import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;

public final class MissingSprite extends BakedQuad {
  private static final String MISSING_STRING = "missingno";
  private static final ResourceLocation MISSING_NAME = new ResourceLocation(MISSING_STRING);
  @Nullable
  private static BlankTexture blankTexture;
  private static final int TILE_WIDTH = 16;
  private static final int TILE_HEIGHT = 16;
  private static final MemoSupplier<NativeImage> missingTextureSupplier = new MemoSupplier<>(() -> {
      final NativeImage missingTexture = new NativeImage(TILE_WIDTH, TILE_HEIGHT, false);
      final int evenColor = (int)(MissingSprite.keyB ^ 0x77B21067F9542721L);
      final int oddColor = (int)(MissingSprite.keyG ^ 0x77B21067F9542721L);

      for(int y = 0; y < TILE_HEIGHT; ++y) {
         for(int x = 0; x < TILE_WIDTH; ++x) {
            // The XOR of the two half tests is true in the top-right and bottom-left quadrants.
            // For x=3, y=12: y<8 is false and x<8 is true, so that pixel takes the keyG colour.
            if (y < TILE_HEIGHT / 2 ^ x < TILE_WIDTH / 2) {
               missingTexture.setPixelRGBA(x, y, (int)(MissingSprite.keyG ^ 0x77B21067F9542721L));
            } else {
               missingTexture.setPixelRGBA(x, y, (int)(MissingSprite.keyB ^ 0x77B21067F9542721L));
            }
         }
      }

      missingTexture.upload();
      return missingTexture;
   });
   private static final AnimationMetadata missingSpriteMetadata = new AnimationMetadata(ImmutableList.of(new AnimationFrame(0, -1)), TILE_WIDTH, TILE_HEIGHT, 1, false);
   private static final BakedQuad.Info missingAtlasData;

  public MissingSprite(final MapColor color, final BakedQuad.Info info, final int x, final int y, final int width, final int height, final int light) {
     // Draws a new image sized from info instead of using the shared tile.
     super(color, info, x, y, width, height, light, generateMissingTexture(info.getWidth(), info.getHeight()));
  }

  private MissingSprite(final MapColor color, final int x, final int y, final int width, final int height, final int light) {
     super(color, missingAtlasData, x, y, width, height, light, missingTextureSupplier.get());
  }

  public static MissingSprite create(final MapColor color, final int x, final int y, final int width, final int height, final int light) {
     return new MissingSprite(color, x, y, width, height, light);
  }

  public static ResourceLocation getName() {
     return MISSING_NAME;
  }

  public static Info getAtlasData() {
     return missingAtlasData;
  }

  @Override
  public void close() {
     super.close();
  }

  /**
   * Creates the texture on the first call and registers it under MISSING_NAME. Later calls return
   * the same object without registering it again.
   */
  public static BlankTexture getMissingTexture() {
     if(blankTexture == null) {
        blankTexture = new BlankTexture(missingTextureSupplier.get());
        Minecraft.getInstance().getTextureManager().register(MISSING_NAME, blankTexture);
     }

     return blankTexture;
  }

  /**
   * Uses the same quadrant rule with halves of the given size; for width 5 the half is 2, so
   * columns 0 and 1 form the left half. Unlike the shared tile, this image is not uploaded here.
   */
  private static NativeImage generateMissingTexture(final int width, final int height) {
     final int halfWidth = width / 2;
     final int halfHeight = height / 2;
     final NativeImage image = new NativeImage(width, height, false);
     final int evenColor = (int)(keyA ^ 0x6C7C3A2555ADB227L);
     final int oddColor = (int)(keyF ^ 0x6C7C3A2555ADB227L);

     for (int y = 0; y < height; ++y) {
        for (int x = 0; x < width; ++x) {
           if (y < halfHeight ^ x < halfWidth) {
              image.setPixelRGBA(x, y, oddColor);
           } else {
              image.setPixelRGBA(x, y, evenColor);
           }
        }
     }

     return image;
  }

  static {
     // Placed after the field initialisers above, so missingSpriteMetadata is already set when the
     // info is built.
     missingAtlasData = new BakedQuad.Info(MISSING_NAME, TILE_WIDTH, TILE_HEIGHT, missingSpriteMetadata);
  }

   // Masked colour constants; the key fields are unmasked again where they are read
   public static volatile long seedA                   = 6259445698818240272L;
   public static volatile long seedF                   = 6259445698804084712L;
   public static volatile long seedB                   = 5552989950285314582L;
   public static volatile long seedG                   = 5552989950299470574L;
   public static volatile long keyA;
   public static volatile long keyF;
   public static volatile long keyB;
   public static volatile long keyG;
   static {
      keyG = seedG ^ 0xC55DC1685245DD37L;
      keyB = seedB ^ 0xC55DC1685245DD37L;
      keyF = seedF ^ 0xC55DC1685245DD37L;
      keyA = seedA ^ 0xC55DC1685245DD37L;
   }
}
