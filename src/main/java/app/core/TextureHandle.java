/*
 * Sized, bindable texture whose target defaults to GL_TEXTURE_2D.
 */
package app.core;

import org.lwjgl.opengl.GL11;

public interface TextureHandle {

    int getWidth();

    int getHeight();

    void bind();

    default int getTarget() {
        return GL11.GL_TEXTURE_2D;
    }

}
