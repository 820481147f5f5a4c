/*
 * Holds fixed parameters for a box (integer position, start and end colour triples, a shape vector
 * and a trail flag) and turns them into a ModelPart.ModelBox on demand.
 */
package app.core;

import javax.annotation.Nullable;

public final class ParticleSettings {
   @Nullable
   private final String name;
   private final FloatVector3 startColor;
   private final FloatVector3 endColor;
   private final Vector3f shape;
   private final boolean trail;
   private final Vec2 position;
   private final Vec2 velocity;

   protected ParticleSettings(@Nullable String name, float u, float v, float r, float g, float b, float rr, float gr, float br, Vector3f shape, boolean trail, float dul, float dvl) {
      this.name = name;
      this.position = new Vec2(u, v);
      this.startColor = new FloatVector3(r, g, b);
      this.endColor = new FloatVector3(rr, gr, br);
      this.shape = shape;
      this.trail = trail;
      this.velocity = new Vec2(dul, dvl);
   }

   /**
    * Only the last two arguments vary per call: frame times the first velocity component and ant
    * times the second, so frame 3 with a first component of 0.5 gives 1.5. The position is
    * truncated to int.
    */
   public ModelPart.ModelBox build(int frame, int ant) {
      return new ModelPart.ModelBox((int)this.position.getX(), (int)this.position.getY(), this.startColor.getX(), this.startColor.getY(), this.startColor.getZ(), this.endColor.getX(), this.endColor.getY(), this.endColor.getZ(), this.shape.x, this.shape.y, this.shape.z, this.trail, frame * this.velocity.getX(), ant * this.velocity.getY());
   }
}
