// Stand-in for the base game's shader (host class, not rebuilt): a linked program with its standard uniforms, each null unless the program declares it (the stand-in declares none); binding does nothing.
package app.core;

public class Shader {
   public Uniform modelViewMatrix;
   public Uniform projectionMatrix;
   public Uniform inverseViewRotationMatrix;
   public Uniform colorModulator;
   public Uniform fogStart;
   public Uniform fogEnd;
   public Uniform fogColor;
   public Uniform textureMatrix;
   public Uniform gameTime;
   public Uniform screenSize;
   public Uniform lineWidth;
   private final int[] textures = new int[12];

   /** Sets the texture bound to a sampler unit when the shader is bound. */
   public void setTexture(int unit, int textureId) {
      this.textures[unit] = textureId;
   }

   public void bind() {
   }

   public void unbind() {
   }
}
