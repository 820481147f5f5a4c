/*
 * Scans for points of interest near an active mob and stores a reachable one in the mob's brain as
 * NEAREST_POI. Each run resets a candidate counter and a cooldown value, then passes positions
 * through a predicate that skips recently tried ones and accepts at most four new ones, which
 * navigation then tries to path to. Tried positions stay in recentTargets with an expiry value.
 * Both counters are read and written only through the static helpers, which apply the XOR mask.
 */
package app.core;

import com.google.common.collect.ImmutableSet;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class NearbyEntitySensor2 extends TimedTask2<MobEntity> {
   private static final int RANGE_TICKS = 40;
   private static final int MAX_TARGETS = 5;
   private static final int SCAN_INTERVAL = 20;
   /**
    * Maps a packed block position to the time value stored when it was accepted; entries below the
    * current cooldownEnd are purged after a run that finds no reachable path.
    */
   private final Long2LongMap recentTargets;
   // Both counters are stored XOR-masked with a random key chosen at class load.
   private int targetCount = 0 ^ (int)sensorKey;
   private long cooldownEnd = 0L ^ sensorKey;
   private static final long sensorKey;
   public static volatile long sensorKeyCopy;
   public static volatile long encodedKey = 6157283265627672009L;

   public NearbyEntitySensor2() {
      super(20);
      this.recentTargets = new Long2LongOpenHashMap();
   }

   @Override
   public Set<ComponentTypes<?>> getTargets() {
      return ImmutableSet.of(ComponentTypes.NEAREST_POI);
   }

   @Override
   protected void apply(ServerLevel level, MobEntity mob) {
      if (mob.isActive()) {
         // Reset on every run, so the limit of accepted candidates applies per scan.
         setTargetCount(this, 0);
         // The random bound gives a value from game time to game time plus 19.
         setCooldownEnd(this, level.getGameTime() + (long)level.getRandom().nextInt(20));
         PoiManager inventory = level.getPoiManager();
         Predicate<BlockPos> predicate = (pos) -> {
            long i = pos.asLong();
            if (this.recentTargets.containsKey(i)) {
               return false;
            } else {
               int j = getTargetCount(this) + 1;
               setTargetCount(this, j);
               // The count rises before this check, so counts 1 to 4 are accepted and the fifth
               // and later new positions are refused.
               if (j >= 5) {
                  return false;
               } else {
                  // Expiry is cooldownEnd plus the decoded offset held in sensorKeyCopy.
                  long k = getCooldownEnd(this) + (sensorKeyCopy ^ 0xa8b84d5d29fcfbceL);
                  this.recentTargets.put(i, k);
                  return true;
               }
            }
         };
         Stream<BlockPos> stream = inventory.findPositions(Target2.HOME.getPredicate(), predicate, mob.blockPosition(), 48, PoiManager.PoiFilter.ANY);
         NodePath path = mob.getNavigation().createPath(stream, Target2.HOME.getValidRange());
         // The memory is set only when the path is reachable and its target is still a known point
         // of interest.
         if (path != null && path.canReach()) {
            BlockPos blockpos = path.getTarget();
            if (inventory.getType(blockpos).isPresent()) {
               mob.getBrain().setMemory(ComponentTypes.NEAREST_POI, blockpos);
            }
         } else if (getTargetCount(this) < 5) {
            this.recentTargets.long2LongEntrySet().removeIf((entry) -> {
               return entry.getLongValue() < getCooldownEnd(this);
            });
         }

      }
   }

   /**
    * The raw field holds the masked value, so direct reads give meaningless numbers and these
    * helpers must be used.
    */
   public static int getTargetCount(final NearbyEntitySensor2 sensor) {
      return (int)((long)sensor.targetCount ^ sensorKey);
   }

   public static void setTargetCount(final NearbyEntitySensor2 sensor, int targetCount) {
      sensor.targetCount = (int)((long)targetCount ^ sensorKey);
   }

   public static long getCooldownEnd(final NearbyEntitySensor2 sensor) {
      return sensor.cooldownEnd ^ sensorKey;
   }

   public static void setCooldownEnd(final NearbyEntitySensor2 sensor, long cooldownEnd) {
      sensor.cooldownEnd = cooldownEnd ^ sensorKey;
   }

   static {
      // encodedKey is set at its declaration, so it already has its value here; the random
      // sensorKey differs on each class load, and it is assigned before any instance can exist to
      // use it.
      sensorKeyCopy = encodedKey ^ 0xfdcb5ddccccd362fL;
      sensorKey = ThreadLocalRandom.current().nextLong();
   }
}
