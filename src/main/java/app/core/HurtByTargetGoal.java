/*
 * Target goal for a tamed mob that attacks whatever its owner last attacked. canUse stores the
 * owner's last attacked entity and requires the owner's hurt-by-player timestamp to differ from
 * the recorded one. start sets that entity as anger target and records the timestamp, so the goal
 * fires once per new timestamp. The recorded tick is held XORed with a per-run random key and read
 * and written only through the static accessors.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

public class HurtByTargetGoal extends AttackGoal {
   private final Mob5 tamable;
   private LivingEntity ownerTarget;
   // kept XOR-masked with tickKey
   private int lastAttackTick = (int)(0 ^ HurtByTargetGoal.tickKey);
   private static final long tickKey = ThreadLocalRandom.current().nextLong();

   public HurtByTargetGoal(Mob5 tamable) {
      super(tamable, false);
      this.tamable = tamable;
      this.setFlags(EnumSet.of(Goal.GoalFlag.TARGET));
   }

   @Override
   public boolean canUse() {
      if (this.tamable.isTame() && !this.tamable.isOrderedToSit()) {
         LivingEntity owner = this.tamable.getOwner();
         if (owner == null) {
            return false;
         } else {
            this.ownerTarget = owner.getLastAttackedEntity();
            // ownerTarget is overwritten even when this returns false, and start uses whatever the
            // latest canUse stored.
            return owner.getLastHurtByPlayerTimestamp() != getLastAttackTick(this) && this.isValidTarget(this.ownerTarget, TargetSelector.DEFAULT) && this.tamable.canAttackWithOwner(this.ownerTarget, owner);
         }
      } else {
         return false;
      }
   }

   @Override
   public void start() {
      this.mob.setAngerTarget(this.ownerTarget);
      LivingEntity owner = this.tamable.getOwner();
      if (owner != null) {
         // Recording the timestamp makes canUse false until the owner's timestamp changes again.
         setLastAttackTick(this, owner.getLastHurtByPlayerTimestamp());
      }

      super.start();
   }

   public static int getLastAttackTick(HurtByTargetGoal goal) {
      // The key comes from ThreadLocalRandom per class load, so the raw field means nothing
      // outside this process.
      return (int)(goal.lastAttackTick ^ tickKey);
   }

   public static void setLastAttackTick(HurtByTargetGoal goal, int tick) {
      goal.lastAttackTick = (int)(tick ^ tickKey);
   }
}
