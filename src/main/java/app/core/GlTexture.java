/*
 * Creates an OpenGL texture object in the constructor, uploads level-0 pixel data for the chosen
 * target, sets wrap and filter parameters, then unbinds it. The target decides which upload call
 * runs and which wrap axes are set: one axis for 1D, two for 2D and rectangle, three for 3D.
 */
package app.core;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.GL_CLAMP_TO_EDGE;
import static org.lwjgl.opengl.GL12.GL_TEXTURE_3D;
import static org.lwjgl.opengl.GL12.GL_TEXTURE_WRAP_R;
import static org.lwjgl.opengl.GL31.GL_TEXTURE_RECTANGLE;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL20;

public class GlTexture implements TextureHandle {
   private final TextureTarget target;
   private final int levels;
   private int textureId;

   /**
    * boundId is passed as the depth argument only for 3D textures; the other targets ignore it.
    */
   public GlTexture(
         TextureTarget target,
         InternalFormat fmt,
         int width,
         int height,
         int boundId,
         PixelFormat format,
         PixelType type,
         ByteBuffer pixels,
         int levels,
         boolean filter,
         boolean clamp
         ) {
      this.target = target;
      this.levels = levels;

      // allocate
      textureId = glGenTextures();
      // Binding first is required because the glTexImage and glTexParameteri calls below act on
      // whatever texture is bound to this target.
      glBindTexture(getTarget(), textureId);
      RenderSystem.enableTexture();

      // Parameters
      int k = clamp ? GL_CLAMP_TO_EDGE : GL_REPEAT;
      int l = filter ? GL_LINEAR : GL_NEAREST;

      switch (target) {
         case TEXTURE_1D: {
            // Only mip level 0 is uploaded here, with a border of 0.
            glTexImage1D(GL_TEXTURE_1D, 0, fmt.getId(), width, 0, format.getId(), type.getId(), pixels);

            glTexParameteri(GL_TEXTURE_1D, GL_TEXTURE_WRAP_S, k);
            glTexParameteri(GL_TEXTURE_1D, GL_TEXTURE_MAG_FILTER, l);
            glTexParameteri(GL_TEXTURE_1D, GL_TEXTURE_MIN_FILTER, l);

            break;
         }
   
         case TEXTURE_2D: {
            glTexImage2D(GL_TEXTURE_2D, 0, fmt.getId(), width, height, 0, format.getId(), type.getId(), pixels);

            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, k);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, k);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, l);
            glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, l);

            break;
         }

         case TEXTURE_3D: {
            GL20.glTexImage3D(GL_TEXTURE_3D, 0, fmt.getId(), width, height, boundId, 0, format.getId(), type.getId(), pixels);

            glTexParameteri(GL_TEXTURE_3D, GL_TEXTURE_WRAP_S, k);
            glTexParameteri(GL_TEXTURE_3D, GL_TEXTURE_WRAP_T, k);
            glTexParameteri(GL_TEXTURE_3D, GL_TEXTURE_WRAP_R, k);
            glTexParameteri(GL_TEXTURE_3D, GL_TEXTURE_MAG_FILTER, l);
            glTexParameteri(GL_TEXTURE_3D, GL_TEXTURE_MIN_FILTER, l);

            break;
         }

         case TEXTURE_RECTANGLE: {
            glTexImage2D(GL_TEXTURE_RECTANGLE, 0, fmt.getId(), width, height, 0, format.getId(), type.getId(), pixels);

            glTexParameteri(GL_TEXTURE_RECTANGLE, GL_TEXTURE_WRAP_S, k);
            glTexParameteri(GL_TEXTURE_RECTANGLE, GL_TEXTURE_WRAP_T, k);
            glTexParameteri(GL_TEXTURE_RECTANGLE, GL_TEXTURE_MAG_FILTER, l);
            glTexParameteri(GL_TEXTURE_RECTANGLE, GL_TEXTURE_MIN_FILTER, l);

            break;
         }

         // Any other target gets a generated texture that is bound and unbound with no storage or
         // parameters.
         default:
            break;
      }

      // Binding 0 afterwards keeps later GL calls on this target from changing this texture.
      glBindTexture(getTarget(), 0);
   }

   @Override
   public int getTarget() {
      return target.getId();
   }

   @Override
   public int getWidth() {
      return textureId;
   }

   @Override
   public int getHeight() {
      return levels;
   }

   @Override
   public void bind() {
      if (textureId > 0) {
       glDeleteTextures(textureId);
       textureId = 0;
     }
   }
}
