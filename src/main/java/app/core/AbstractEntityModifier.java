/*
 * A Tickable base bound to one DragonBoss. Its lifecycle and spawn hooks do nothing, isAlive
 * reports false, getDrop returns null and computeScale returns the amount unchanged, so subclasses
 * override only what they need. The width is a fixed float decoded from a static field, and the
 * height shrinks as the owner moves faster horizontally.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class AbstractEntityModifier implements Tickable {
   protected final DragonBoss owner;
   public static volatile long speedMask;
   public static volatile long capMask;
   public static volatile long baseMask;

   // Float bit patterns kept XOR-encoded; each getter decodes them with its key
   static {
      baseMask = 6080512922357331326L;
      capMask = 6080512920529454669L;
      speedMask = -7112836904698117258L;
   }

   public AbstractEntityModifier(DragonBoss params) {
      this.owner = params;
   }

   @Override
   public boolean isAlive() {
      return false;
   }

   @Override
   public void start() {
   }

   @Override
   public void stop() {
   }

   @Override
   public void spawn(SpawnedEntity part, BlockPos pos, DamageContext source, @Nullable PlayerEntity sourcePlayer) {
   }

   @Override
   public void pause() {
   }

   @Override
   public void resume() {
   }

   @Override
   public float getWidth() {
      return Float.intBitsToFloat((int)(speedMask ^ 0x9d4a208579379aecL));
   }

   @Override
   public float getHeight() {
      // Horizontal speed plus one, which is at least 1 because a length is never negative.
      float base = (float)this.owner.getDeltaMovement().horizontalLength() + 1.0F;
      float base1 = Math.min(base, Float.intBitsToFloat((int)(capMask ^ 0x546252494a74c64dL)));
      // Below the decoded cap this divides the decoded base by the speed term squared, and above
      // the cap it divides by cap times speed term, so faster motion gives a smaller height.
      return Float.intBitsToFloat((int)(baseMask ^ 0x546252494a74c64dL)) / base1 / base;
   }

   @Override
   @Nullable
   public Vec32 getDrop() {
      return null;
   }

   @Override
   public float computeScale(DamageContext source, float amount) {
      return amount;
   }
}
