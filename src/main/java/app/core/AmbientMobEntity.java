/*
 * A chested horse that takes mule sounds. Most sound hooks call the parent's hook and then return
 * a mule sound event in its place; the death sound returns one directly. Putting on a chest plays
 * a mule chest sound at full volume with a random pitch spread. Breeding with any mate yields a
 * new mule created in the given world.
 */
package app.core;

import javax.annotation.Nullable;

public class AmbientMobEntity extends AbstractChestedHorse {
   // XOR-encoded pitch spread of the chest sound.
   public static volatile long pitchKey = 9020186583945909264L;

   public AmbientMobEntity(EntityType<? extends AmbientMobEntity> type, Level world) {
      super(type, world);
   }

   @Override
   protected IdentifierHolder getAngrySound() {
      super.getAngrySound();
      return SoundEvents.MULE_IDLE;
   }

   @Override
   protected IdentifierHolder getAmbientSound() {
      super.getAmbientSound();
      return SoundEvents.MULE_AMBIENT;
   }

   @Override
   protected IdentifierHolder getHurtSound() {
      super.getHurtSound();
      return SoundEvents.MULE_HURT;
   }

   @Override
   @Nullable
   protected IdentifierHolder getDeathSound() {
      return SoundEvents.MULE_DEATH;
   }

   @Override
   protected IdentifierHolder getHurtSoundFrom(DamageContext source) {
      super.getHurtSoundFrom(source);
      return SoundEvents.MULE_DAMAGED;
   }

   @Override
   protected void playChestEquipSound() {
      // The difference of two uniform floats lies in (-1, 1) and clusters near zero; it is scaled
      // by the decoded spread and then raised by 1.0, so the pitch varies around normal.
      this.playSound(SoundEvents.MULE_CHEST, 1.0F, (this.random.nextFloat() - this.random.nextFloat())
              * Float.intBitsToFloat((int) (pitchKey ^ 0x7d2e23e8099bd8ddL)) + 1.0F);
   }

   @Override
   public Animal finalizeSpawn(ServerLevel world, Animal mate) {
      // The mate is ignored; the result depends only on the world passed in.
      return EntityType.MULE.create(world);
   }
}
