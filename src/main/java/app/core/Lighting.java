/*
 * Holds three pairs of light directions and passes each pair to RenderSystem for world, GUI or
 * shader lighting.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class Lighting {
   /**
    * Each vector is normalized when the class loads, so callers get unit directions; for example,
    * (0.2, 1, -0.7) has length about 1.237 before normalizing.
    */
   private static final FloatVector3 guiLight0 = Util.make(new FloatVector3(0.2F, 1.0F, -0.7F), FloatVector3::normalize);
   private static final FloatVector3 guiLight1 = Util.make(new FloatVector3(-0.2F, 1.0F, 0.7F), FloatVector3::normalize);
   private static final FloatVector3 levelLight0 = Util.make(new FloatVector3(0.2F, 1.0F, -0.7F), FloatVector3::normalize);
   private static final FloatVector3 levelLight1 = Util.make(new FloatVector3(-0.2F, -1.0F, 0.7F), FloatVector3::normalize);
   private static final FloatVector3 shaderLight0 = Util.make(new FloatVector3(0.2F, -1.0F, -1.0F), FloatVector3::normalize);
   private static final FloatVector3 shaderLight1 = Util.make(new FloatVector3(-0.2F, -1.0F, 0.0F), FloatVector3::normalize);

   /**
    * Uses the level pair, whose second vector has Y -1 where the GUI pair's has Y +1.
    * setupLevelLighting passes the GUI pair instead.
    */
   public static void setupLevelLightingFlipped(Matrix4f matrix4f) {
      RenderSystem.setupLevelDiffuseLighting(levelLight0, levelLight1, matrix4f);
   }

   public static void setupLevelLighting(Matrix4f matrix4f) {
      RenderSystem.setupLevelDiffuseLighting(guiLight0, guiLight1, matrix4f);
   }

   public static void setupGuiFlatLighting() {
      RenderSystem.setupGuiFlatDiffuseLighting(guiLight0, guiLight1);
   }

   public static void setupGui3DLighting() {
      RenderSystem.setupGui3DDiffuseLighting(guiLight0, guiLight1);
   }

   /**
    * Gives shaders the shader pair; both of its vectors point downward.
    */
   public static void setupShaderLights() {
      RenderSystem.setShaderLights(shaderLight0, shaderLight1);
   }
}
