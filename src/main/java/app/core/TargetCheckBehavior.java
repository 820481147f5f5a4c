/*
 * A brain task that reacts to an attack target that is dead or dying. It runs only while an attack
 * target is remembered and no last defeated target is, and each tick records the defeat. The
 * condition decides whether TARGET_DEFEATED is also set. The salt, held XORed with a per-run key,
 * is the expiry for both memories.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BiPredicate;

public class TargetCheckBehavior extends BehaviorTask<LivingEntity> {
   private final int salt;
   private final BiPredicate<LivingEntity, LivingEntity> condition;
   private static final long XOR_KEY2 = ThreadLocalRandom.current().nextLong();

   public TargetCheckBehavior(int salt, BiPredicate<LivingEntity, LivingEntity> condition) {
      super(ImmutableMap.of(
            ComponentTypes.ATTACK_TARGET, MemoryStatus.VALUE_PRESENT,
            ComponentTypes.TARGET_TRACKING, MemoryStatus.REGISTERED,
            ComponentTypes.LAST_DEFEATED_TARGET, MemoryStatus.VALUE_ABSENT,
            ComponentTypes.TARGET_DEFEATED, MemoryStatus.REGISTERED));
      this.salt = (int) (salt ^ XOR_KEY2);
      this.condition = condition;
   }

   @Override
   protected boolean canStart(ServerLevel serverLevel, LivingEntity livingEntity) {
      // The get in findTarget relies on the ATTACK_TARGET memory being present, which the
      // constructor's requirements demand before the task starts.
      return findTarget(livingEntity).isDeadOrDying();
   }

   @Override
   protected void onTick(ServerLevel serverLevel, LivingEntity livingEntity, long l) {
      LivingEntity livingEntity2 = findTarget(livingEntity);
      if (this.condition.test(livingEntity, livingEntity2)) {
         livingEntity.getBrainCache().setMemoryWithExpiry(ComponentTypes.TARGET_DEFEATED, Boolean.valueOf(true), (long) getSalt(this));
      }

      // Setting this memory blocks the task from starting again until it expires, because the task
      // needs it to be absent.
      livingEntity.getBrainCache().setMemoryWithExpiry(ComponentTypes.LAST_DEFEATED_TARGET, livingEntity2.getUuid(), (long) getSalt(this));
      // Dead players stay targeted unless FORGIVE_DEAD_PLAYERS is on; a target of any other type
      // is always dropped.
      if (livingEntity2.getType() != EntityType.PLAYER || serverLevel.getGameRules().getBoolean(GameRules.FORGIVE_DEAD_PLAYERS)) {
         livingEntity.getBrainCache().eraseMemory(ComponentTypes.ATTACK_TARGET);
         livingEntity.getBrainCache().eraseMemory(ComponentTypes.TARGET_TRACKING);
      }
   }

   private LivingEntity findTarget(LivingEntity entity) {
      return entity.getBrainCache().getMemory(ComponentTypes.ATTACK_TARGET).get();
   }
   public static int getSalt(TargetCheckBehavior instance) {
      return (int) (instance.salt ^ XOR_KEY2);
   }
}
