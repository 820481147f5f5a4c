/*
 * Keeps an entity's saddled flag in synced entity data and saves or loads it as the "Saddle" NBT
 * boolean. Three counters track a boost: a flag, an elapsed count and a duration. trySaddle starts
 * a boost whose duration is copied from the synced key. randomSaddle starts a boost only when none
 * is running, picks a duration from 140 to 980 and publishes it to the synced key. The counters
 * are held XORed with a per-run random SALT, and the static getters and setters mask and unmask
 * them.
 */
package app.core;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public class Saddle {
   private static final int SLOT_SADDLE = 140;
   private static final int BOOST_TIME = 700;
   private final SynchedEntityData dataManager;
   private final EntityDataKey<Integer> saddleKey;
   private final EntityDataKey<Boolean> saddled;
   // the three counters below are stored XOR-masked with SALT
   public int saddleFlagA = (int)(((long)0 ^ SALT));
   public int saddleFlagB = (int)(((long)0 ^ SALT));
   public int saddleFlagC = (int)(((long)0 ^ SALT));

   public Saddle(SynchedEntityData dataManager, EntityDataKey<Integer> saddleKey, EntityDataKey<Boolean> saddled) {
      this.dataManager = dataManager;
      this.saddleKey = saddleKey;
      this.saddled = saddled;
   }

   public void trySaddle() {
      setBoosting(this, true);
      setBoostA(this, 0);
      // The duration is whatever value the synced key holds at this moment.
      setBoostB(this, this.dataManager.get(this.saddleKey));
   }

   public boolean randomSaddle(Random random) {
      if (isBoosting(this)) {
         return false;
      } else {
         setBoosting(this, true);
         setBoostA(this, 0);
         // nextInt(841) gives 0 to 840, so the duration lands between 140 and 980 inclusive.
         setBoostB(this, random.nextInt(841) + 140);
         this.dataManager.set(this.saddleKey, getBoostB(this));
         return true;
      }
   }

   public void save(NbtCompound tag) {
      tag.setBoolean("Saddle", this.isSaddled());
   }

   public void load(NbtCompound tag) {
      this.setSaddled(tag.getBoolean("Saddle"));
   }

   public void setSaddled(boolean value) {
      this.dataManager.set(this.saddled, value);
   }

   public boolean isSaddled() {
      return this.dataManager.get(this.saddled);
   }

   public static boolean isBoosting(Saddle saddle) {
      // Only the lowest bit of the unmasked value is tested.
      return ((int)(saddle.saddleFlagA ^ SALT) & 1) != 0;
   }

   public static void setBoosting(Saddle saddle, boolean value) {
      // The cast keeps the low 32 bits of the masked long. Unmasking XORs with the full SALT and
      // casts again, which drops the high bits and returns the low 32 bits exactly.
      saddle.saddleFlagA = (int)((long)(value ? 1 : 0) ^ SALT);
   }

   public static int getBoostA(Saddle saddle) {
      return (int)(saddle.saddleFlagB ^ SALT);
   }

   public static void setBoostA(Saddle saddle, int value) {
      saddle.saddleFlagB = (int)((long)value ^ SALT);
   }

   public static int getBoostB(Saddle saddle) {
      return (int)(saddle.saddleFlagC ^ SALT);
   }

   public static void setBoostB(Saddle saddle, int value) {
      saddle.saddleFlagC = (int)((long)value ^ SALT);
   }

   /**
    * A new value on each run, so the raw field values mean nothing outside these accessors.
    */
   private static final long SALT = ThreadLocalRandom.current().nextLong();

}
