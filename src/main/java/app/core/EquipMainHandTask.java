/*
 * Goal that, while its condition holds for the mob, puts a copy of the configured item in the main
 * hand and starts using it. canContinueToUse ties how long the goal runs to the mob still using an
 * item. stop empties the hand and plays the optional sound.
 */
package app.core;

import java.util.function.Predicate;

import javax.annotation.Nullable;

public class EquipMainHandTask<T extends MobEntity> extends Goal {
   private final T target;
   private final ItemStack weapon;
   private final Predicate<? super T> condition;
   @Nullable
   private final IdentifierHolder sound;

   public EquipMainHandTask(T target, ItemStack weapon, @Nullable IdentifierHolder sound, Predicate<? super T> condition) {
      this.target = target;
      this.weapon = weapon;
      this.sound = sound;
      this.condition = condition;
   }

   @Override
   public boolean canUse() {
      return this.condition.test(this.target);
   }

   @Override
   public boolean canContinueToUse() {
      return this.target.isUsingItem();
   }

   @Override
   public void start() {
      this.target.setItemBySlot(EquipmentSlot.MAINHAND, this.weapon.copy());
      this.target.startUsingItem(Hand.MAIN_HAND);
   }

   @Override
   public void stop() {
      this.target.setItemBySlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
      if (this.sound != null) {
         // Pitch lies between 0.9 (inclusive) and 1.1 (exclusive), because nextFloat in [0,1) is
         // scaled by 0.2 and offset by 0.9.
         this.target.playSound(this.sound, 1.0F, this.target.getRandom()
            .nextFloat() * 0.2F + 0.9F);
      }
   }

   public static volatile long PITCH_RANGE = -7469477565564113741L;
   public static volatile long PITCH_OFFSET = -7469477565545609704L;
}
