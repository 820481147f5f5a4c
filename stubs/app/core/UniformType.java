// Stand-in for the graphics add-on's custom uniform kind (host-side, not rebuilt): makes the uniform of its kind; the stand-in evaluates no expression, so update leaves the uniform as it is.
package app.core;

public enum UniformType {
   FLOAT;

   public Uniform2 createUniform(String name) {
      return new FloatUniform(name);
   }

   public void update(Lookup source, Uniform2 uniform) {
   }
}
