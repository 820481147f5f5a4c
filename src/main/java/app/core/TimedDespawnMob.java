/*
 * Llama subclass whose despawn delay counts down on each server-side living tick, and the mob is
 * removed once the delay reaches zero or below. The countdown is skipped when the mob is tame,
 * leashed to something other than a WanderingTrader, or carrying exactly one player passenger.
 * While a trader holds the leash, the delay follows the trader's own delay, and OwnerTargetGoal
 * targets whatever last hurt that trader. The delay and the goal's target id are stored XOR-ed
 * with a random key made at class load, and they are read and written only through static get and
 * set methods.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class TimedDespawnMob extends Llama {
   /**
    * Holds the delay XOR-ed with xorKey; 0 ^ xorKey encodes zero, and the constructor replaces it.
    */
   private int despawnDelay = (int) (0 ^ xorKey);

   /**
    * The key is new each run, so only the decoded value from getDespawnDelay may be saved, which
    * addAdditionalSaveData does.
    */
   private static final long xorKey = ThreadLocalRandom.current().nextLong();

   public TimedDespawnMob(EntityType<? extends TimedDespawnMob> type, Level level) {
      super(type, level);
      // The starting delay comes from delayMask, which the static initializer sets before any
      // instance exists.
      int d = (int) (delayMask ^ 0x8E9A59A51759B639L);
      setDespawnDelay(this, d);
   }

   @Override
   public boolean canBeSaddled() {
      return true;
   }

   @Override
   protected Llama createOffspringShell() {
      return EntityType.TRADER_LLAMA.create(level);
   }

   @Override
   public void addAdditionalSaveData(NbtCompound tag) {
      super.addAdditionalSaveData(tag);
      tag.setInt("DespawnDelay", getDespawnDelay(this));
   }

   @Override
   public void readAdditionalSaveData(NbtCompound tag) {
      super.readAdditionalSaveData(tag);
      // If the tag is absent, the delay set by the constructor stays.
      if(tag.hasTagOfType("DespawnDelay", 99)) {
         setDespawnDelay(this, tag.getInt("DespawnDelay"));
      }
      
   }

   @Override
   protected void registerGoals() {
      super.registerGoals();
      double s = Double.longBitsToDouble(chaseSpeedBits ^ 0x9E5E520E5F9523EDL);
      goalSelector.addGoal(1, new NavigationGoal(this, s));
      targetSelector.addGoal(1, new OwnerTargetGoal(this));
   }

   public void applyDespawnDelay(int d) {
      setDespawnDelay(this, d);
   }

   @Override
   public void playerTouch(PlayerEntity ent) {
      // Touch handling is skipped entirely while a WanderingTrader holds the leash.
      if (!(this.getLeashHolder() instanceof WanderingTrader)) {
         super.playerTouch(ent);
      }

   }

   @Override
   public void tickLiving() {
      super.tickLiving();
      if (!level.isClientSide) {
         this.tickDespawn();
      }

   }

   private void tickDespawn() {
      if (this.canTickDespawn()) {
         // While held by a trader, the delay becomes the trader's delay minus one, so a trader at
         // 100 gives 99; otherwise the mob's own delay drops by one. At 0 or below, the leash is
         // dropped and the mob is discarded.
         int d = this.isRiding() ? ((WanderingTrader)this.getLeashHolder()).getDespawnDelay() - 1 : getDespawnDelay(this) - 1;
         setDespawnDelay(this, d);
         if (getDespawnDelay(this) <= 0) {
            this.dropLeash(true, false);
            this.discard();
         }
      }
   }

   private boolean canTickDespawn() {
      // All three conditions must hold for the countdown to run.
      return !this.isTame() && !this.isWaitingToDespawn() && !this.hasExactlyOnePlayerPassenger();
   }

   private boolean isRiding() {
      return this.getLeashHolder() instanceof WanderingTrader;
   }

   private boolean isWaitingToDespawn() {
      // Leashed to anything other than a trader counts as waiting, and that stops the countdown.
      return this.isLeashed() && !this.isRiding();
   }

   @Override
   @Nullable
   public ConfigMarker finalizeSpawn(Visitable accessor, LocalDifficulty df, MobSpawnType spawnReason, @Nullable ConfigMarker data, @Nullable NbtCompound tag) {

      // Spawns with reason EVENT are forced to variant 0 before the parent's setup.
      if (spawnReason == MobSpawnType.EVENT) {
         setVariant(0);
      }

      if (data == null) {
         // When no group data is given, a non-baby AgeableGroupData(false) is supplied so the
         // parent always receives data.
         data = new Animal.AgeableGroupData(false);
      }

      return super.finalizeSpawn(accessor, df, spawnReason, data, tag);
   }

   public static int getDespawnDelay(TimedDespawnMob mob) {
      // XOR undoes itself, so setting 5 and then getting returns 5.
      return (int) (mob.despawnDelay ^ xorKey);
   }

   public static void setDespawnDelay(TimedDespawnMob mob, int val) {
      mob.despawnDelay = (int) (val ^ xorKey);
   }

   /**
    * Target goal that sets this llama's target to whatever last hurt the WanderingTrader holding
    * its leash.
    */
   protected static class OwnerTargetGoal extends AttackGoal {
      private final Llama owner;
      private LivingEntity target4;
      private int targetId;

      private static final long idKey = ThreadLocalRandom.current().nextLong();

      public OwnerTargetGoal(Llama par0) {
         super(par0, false);
         targetId = (int) (0 ^ idKey);;
         this.owner = par0;
         this.setFlags(EnumSet.of(Goal.GoalFlag.TARGET));
      }

      @Override
      public boolean canUse() {
         if (!this.owner.isLeashed()) {
            return false;
         } else {
            Entity2 ent = this.owner.getLeashHolder();
            if (!(ent instanceof WanderingTrader)) {
               return false;
            } else {
               WanderingTrader e = (WanderingTrader)ent;
               this.target4 = e.getLastHurtByMob();
               int id = e.getLastHurtByMobTimestamp();
               // Fires only when the trader's last-hurt timestamp differs from the one stored at
               // the last start, so the same hit does not set the target again.
               return id != getTargetId(this) && this.isValidTarget(target4, TargetSelector.DEFAULT);
            }
         }
      }

      @Override
      public void start() {
         this.mob.setTarget(this.target4);
         Entity2 holder = this.owner.getLeashHolder();
         if (holder instanceof WanderingTrader) {
            WanderingTrader e = (WanderingTrader) holder;
            // Stores the timestamp that canUse compares against.
            setTargetId(this, e.getLastHurtByMobTimestamp());
         }
      
         super.start();
      }

      public static int getTargetId(OwnerTargetGoal goal) {
         // Both here and in the setter, only the low 32 bits of idKey affect the int result, so
         // the two stay consistent.
         return goal.targetId ^ (int) idKey;
      }

      public static void setTargetId(OwnerTargetGoal goal, int val) {
         goal.targetId = (int) (val ^ idKey);
      }
   }

   public static volatile long delayMask, chaseSpeedBits, constantA = 3091257923663541627L, keyBase = 8800685816929033168L;

   static {
      // chaseSpeedBits and delayMask come from constantA and keyBase with the same mask, before
      // any instance or goal reads them.
      long key = constantA ^ 0xF4B808BA4E869696L;
      chaseSpeedBits = key;
      delayMask = keyBase ^ 0xF4B808BA4E869696L;
   };
}
