package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

/**
 * The add-on's small texture helpers: looks up a loaded texture, resets the pixel-unpack state
 * before an upload, converts colours to the image's byte order.
 */
public final class GlHelper {
   /** The texture shown where a texture is missing. */
   public static final ResourceLocation missingTexture = new ResourceLocation("missingno");
   /** A fully transparent placeholder texture. */
   public static final ResourceLocation emptyTexture = new ResourceLocation("textures/misc/empty.png");

   private GlHelper() {
   }

   public static Texture getTexture(ResourceLocation location) {
      return Minecraft.getInstance().getTextureManager().getTexture(location);
   }

   /**
    * Called before pixels are uploaded: uploads belong on the render thread. (The host's GL state
    * stand-in keeps no pixel-unpack state, so there is nothing to reset.)
    */
   public static void prepareUpload() {
      RenderSystem.assertOnRenderThreadOrInit();
   }

   /** ARGB to ABGR (the order native images keep): red and blue swap, alpha and green stay. */
   public static int convertColor(int argb) {
      int red = argb >> 16 & 255;
      int blue = argb & 255;
      return argb & 0xFF00FF00 | blue << 16 | red;
   }
}
