/*
 * A random-stroll goal whose scale sets how often it uses a safe surface position instead of the
 * default stroll target. The scale is kept XOR-masked on its float bits with a random salt and
 * read back through getScale.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class SizedEntity extends RandomStrollGoal {
   public static final float EPSILON = 0.001F;
   protected final float scale;
   // scale is stored XOR-masked with this value
   private static final long scaleSalt = ThreadLocalRandom.current().nextLong();
   public static volatile long scaleKey = 6262912964913672991L ^ 0x3a1b219b037de730L;
   public static volatile long seed = 6262912964913672991L;

   public SizedEntity(AbstractAttackingMob mob, double speed) {
      // The default scale is the low 32 bits of scaleKey XORed with a constant, read as float
      // bits. Changing the public scaleKey before construction therefore changes the default.
      this(mob, speed, Float.intBitsToFloat((int)(scaleKey ^ 0x6cf177b3fd20c640L)));
   }

   public SizedEntity(AbstractAttackingMob mob, double speed, float scale) {
      super(mob, speed);
      this.scale = Float.intBitsToFloat(Float.floatToRawIntBits(scale) ^ (int)scaleSalt);
   }

   @Nullable
   @Override
   protected Vec32 findPosition() {
      if (this.mob.isLeashed()) {
         Vec32 vec3 = SurfaceFinder.findSafePosition((AbstractAttackingMob) this.mob, 15, 7);
         // A leashed mob falls back to the default stroll position when no safe position is found.
         return vec3 == null ? super.findPosition() : vec3;
      } else {
         // nextFloat returns a value in [0, 1), so the surface search runs with probability 1 -
         // scale. A scale of 0.3 uses it about 70% of the time, a scale of 0 or less always uses
         // it, and a scale of 1 or more never does.
         return this.mob.getRandomSource().nextFloat() >= getScale(this) ? SurfaceFinder.findSafePosition((AbstractAttackingMob) this.mob, 10, 7) : super.findPosition();
      }
   }

   public static float getScale(SizedEntity entity) {
      return Float.intBitsToFloat(Float.floatToRawIntBits(entity.scale) ^ (int)scaleSalt);
   }
}
