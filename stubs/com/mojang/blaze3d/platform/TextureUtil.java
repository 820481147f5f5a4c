// Stand-in for the base game's texture helper (com.mojang.blaze3d, not rebuilt): makes no OpenGL call.
package com.mojang.blaze3d.platform;

/** Prepares a texture id for an image of a given size; here it only binds the id, no storage is made. */
public class TextureUtil {
    public static void prepareImage(int id, int width, int height) {
        GlStateManager._bindTexture(id);
    }

    public static void prepareImage(int id, int mipLevel, int width, int height) {
        GlStateManager._bindTexture(id);
    }

    /** The pixel format (an image format constant) is accepted and dropped. */
    public static void prepareImage(Object format, int id, int width, int height) {
        GlStateManager._bindTexture(id);
    }
}
