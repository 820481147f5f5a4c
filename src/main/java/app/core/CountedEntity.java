/*
 * Mob base class that adds one to a counter on every tick, before the superclass tick runs, and
 * reports itself expired once the count passes 100. It can also move itself onto a player's
 * shoulder. The counter is kept xored with a key chosen once per class load, so all reads and
 * writes must go through getCounter and setCounter.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public abstract class CountedEntity extends Mob5 {
   private static final int LIMIT = 100;
   // stored xor-masked with a random per-run key
   private int counter;
   private static final long xorKey;

   static {
      xorKey = ThreadLocalRandom.current().nextLong();
   }

   protected CountedEntity(EntityType<? extends CountedEntity> entityType, Level world) {
      super(entityType, world);
      setCounter(this, 0);
   }

   /**
    * Saves the mob with its id. If the player accepts it as a shoulder entity, the mob is
    * discarded and true is returned; otherwise it stays in the world.
    */
   public boolean saveWithId(ServerPlayer player) {
      NbtCompound compoundTag = new NbtCompound();
      compoundTag.setString("id", getEncodeId());
      saveWithoutId(compoundTag);
      if (player.addShoulderEntity(compoundTag)) {
         discard();
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void tick() {
      setCounter(this, getCounter(this) + 1);
      super.tick();
   }

   public boolean isExpired() {
      // A count of exactly 100 is still live. After the 101st tick the count is 101 and this
      // returns true.
      return getCounter(this) > 100;
   }

   public static int getCounter(CountedEntity entity) {
      // The int field is widened to long, xored and cast back, so only the key's low 32 bits
      // matter, and the round trip through setCounter returns the same value.
      return (int)(entity.counter ^ xorKey);
   }

   public static void setCounter(CountedEntity entity, int i) {
      entity.counter = (int)(i ^ xorKey);
   }
}
