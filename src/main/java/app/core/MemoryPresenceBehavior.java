/*
 * Sets a timed ADMIRING memory on an entity whose target item is gold, provided no admiring,
 * admire-blocked or admire-disabled memory is set. The expiry used on start is the constructor's
 * keyOffset, stored XOR-masked with a per-class random key and recovered by decodeKey.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import java.util.concurrent.ThreadLocalRandom;

public class MemoryPresenceBehavior<E extends LivingEntity> extends BehaviorTask<E> {
   // Stored XOR-masked with a per-run random key.
   private final int encodedKey;
   private static final long randomKey = ThreadLocalRandom.current().nextLong();

   public MemoryPresenceBehavior(int keyOffset) {
      super(
         ImmutableMap.of(
            ComponentTypes.TARGET_ITEM, MemoryStatus.VALUE_PRESENT,
            ComponentTypes.ADMIRING, MemoryStatus.VALUE_ABSENT,
            ComponentTypes.ADMIRE_BLOCKED, MemoryStatus.VALUE_ABSENT,
            ComponentTypes.ADMIRE_DISABLED, MemoryStatus.VALUE_ABSENT
         )
      );
      this.encodedKey = (int)(keyOffset ^ randomKey);
   }

   @Override
   protected boolean canStart(ServerLevel level, E entity) {
      // get() assumes TARGET_ITEM holds a value, which the constructor requires as VALUE_PRESENT.
      return PiglinAi.isGoldItem(
         entity.getBrain().<ItemEntity>getMemory(ComponentTypes.TARGET_ITEM).get().getItem()
      );
   }

   @Override
   protected void onStart(ServerLevel level, E entity, long gameTime) {
      entity.getBrain().<Boolean>setMemoryWithExpiry(ComponentTypes.ADMIRING, true, decodeKey(this));
   }

   /**
    * XOR with the same key undoes the masking in the low 32 bits, so this returns the keyOffset
    * passed to the constructor.
    */
   public static int decodeKey(MemoryPresenceBehavior instance) {
      return (int)(instance.encodedKey ^ randomKey);
   }
}
