/*
 * Villager task that clears the profession of an untraded villager while the required memory is
 * absent. canStart checks the villager data, and onStart resets the profession and rebuilds the
 * brain.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

public class StateResetRule extends BehaviorTask<Villager> {
   public StateResetRule() {
      super(ImmutableMap.of(ComponentTypes.memoryModule, MemoryStatus.VALUE_ABSENT));
   }

   @Override
   protected boolean canStart(ServerLevel serverLevel, Villager entity) {
      VillagerData villagerData = entity.getVillagerData();
      // Example: a level 1 villager with age 0 and a real profession qualifies, while a nitwit or
      // a level 2 villager does not.
      return villagerData.getProfession() != Condition2.NONE && villagerData.getProfession() != Condition2.NITWIT && entity.getAge() == 0 && villagerData.getLevel() <= 1;
   }

   @Override
   protected void onStart(ServerLevel serverLevel, Villager entity, long l) {
      entity.setVillagerData(entity.getVillagerData().withProfession(Condition2.NONE));
      // The brain is refreshed so the new profession's behaviours take effect.
      entity.refreshBrain(serverLevel);
   }
}
