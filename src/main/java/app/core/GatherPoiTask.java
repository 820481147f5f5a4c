/*
 * Brain task that, when the entity has no POI target and no search cooldown in memory, finds
 * points of interest of one type nearby and paths toward them, storing a search request as the POI
 * target once a reachable path is found. Scalar fields are held XORed with a random key set in the
 * static block, so they are read and written only through the static getters and setters. A map
 * from position to expiry tick records positions already handed to the path finder, so later
 * starts skip them until they are pruned.
 */
package app.core;

import com.google.common.collect.ImmutableMap;

import it.unimi.dsi.fastutil.longs.Long2LongMap;
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class GatherPoiTask extends BehaviorTask<LivingEntity> {

   private static final int searchRadius = 40;
   private static final int maxChecks = 5;
   private static final int searchInterval = 20;
   private static final int minPoiCount = 4;
   private final float distance;
   /**
    * Maps a packed block position to the tick after which it may be tried again; entries are
    * pruned only in onStart after a failed path.
    */
   private final Long2LongMap cooldowns;
   private int tries;
   private long nextCheck;
   // Fields are stored XORed with this per-run random key.
   private static final long key;
   
   public GatherPoiTask(float distance) {
      super(ImmutableMap.of(
            ComponentTypes.POI_TARGET, MemoryStatus.VALUE_ABSENT,
            ComponentTypes.POI_SEARCH_COOLDOWN, MemoryStatus.VALUE_ABSENT));
      // Even zero is stored XORed, so the getters read back 0.
      nextCheck = 0L ^ key;
      tries = 0 ^ (int)key;
      cooldowns = new Long2LongOpenHashMap();
      this.distance = Float.intBitsToFloat((int)(((long)Float.floatToRawIntBits(distance)) ^ key));
   }

   @Override
   protected boolean canStart(ServerLevel level, LivingEntity entity) {
      // Refuses until the decoded delay has passed since the stored next-check tick; after that it
      // needs a POI within 48 blocks whose squared distance from the mob exceeds the decoded
      // threshold. The entity must be a MobEntity, or the cast fails.
      if (level.getGameTime() - getNextCheck(this) < (thresholdKey ^ 0x8bc9966b8dc3874aL)) {
         return false;
      } else {
      	MobEntity mob = (MobEntity)entity;
      	Optional<BlockPos> optional = level.getPoiManager().findNearest(Target2.POI_TYPE.getPredicate(), entity.blockPosition(), 48, PoiManager.PoiFilter.ANY);
      	return optional.isPresent() && !(optional.get().distanceSqr(mob.blockPosition()) <=
      			Double.longBitsToDouble(distanceKey ^ 0x8bc9966b8dc3874aL));
      }
   }

   @Override
   protected void onStart(ServerLevel level, LivingEntity entity, long gameTime) {
   	// Resets the try count and schedules the next check 0 to 19 ticks ahead.
   	setTries(this, 0);
      setNextCheck(this, level.getGameTime() + level.getRandom().nextInt(searchInterval));
      MobEntity mob = (MobEntity)entity;
      PoiManager pointofinterestmanager = level.getPoiManager();
      // Skips positions on cooldown. Every other position bumps the try count, and from the fifth
      // on is refused, so at most four positions per start are put on cooldown and accepted.
      Predicate<BlockPos> predicate = pos -> {
         long posKey = pos.asLong();
         if (cooldowns.containsKey(posKey))
            return false;
         int i = getTries(this) + 1;
         setTries(this, i);
         if (i >= maxChecks)
            return false;
         cooldowns.put(posKey, getNextCheck(this) + (expiryKey ^ 0x7f9d14123d25a7ebL));
         return true;
      };
      Stream<BlockPos> stream = pointofinterestmanager.findPositions(Target2.POI_TYPE.getPredicate(), predicate, entity.blockPosition(), 48, PoiManager.PoiFilter.ANY);
      NodePath path = mob.getNavigation().createPath(stream, Target2.POI_TYPE.getRange());
      if (path != null && path.canReach()) {
         BlockPos blockPos = path.getTarget();
         Optional<Target2> optional1 = pointofinterestmanager.getType(blockPos);
         // The path target must still be a known POI before the request is stored and the debug
         // update is sent.
         if (optional1.isPresent()) {
            entity.getBrainCache().setMemory(ComponentTypes.POI_TARGET, new SearchRequest(blockPos, getDistance(this), 1));
            PacketDebugUtil.sendPoiUpdate(level, blockPos);
         }
      } else if (getTries(this) < maxChecks) {
         cooldowns.long2LongEntrySet().removeIf(entry -> entry.getLongValue() < getNextCheck(this));
      }

   }
   
   /**
    * XORing with the same key twice restores the bits: tries of 3 stored as 3 ^ key reads back as
    * 3.
    */
   public static float getDistance(GatherPoiTask task) {
   	return Float.intBitsToFloat((int)(((long)Float.floatToRawIntBits(task.distance)) ^ key));
   }

   public static int getTries(GatherPoiTask task) {
   	return (int)(((long)task.tries) ^ key);
   }
   
   public static void setTries(GatherPoiTask task, int tries) {
      task.tries = (int)(((long)tries) ^ key);
   }
   
   public static long getNextCheck(GatherPoiTask task) {
   	return task.nextCheck ^ key;
   }
   
   public static void setNextCheck(GatherPoiTask task, long nextCheck) {
      task.nextCheck = nextCheck ^ key;
   }
   
   public static volatile long thresholdKey;
   public static volatile long distanceKey;
   public static volatile long expiryKey;
   public static volatile long tagKey;
   public static volatile long seedKey;
   public static volatile long mixKey = -5998664005775344528L;
   static {
      seedKey = -1382474387720586140L;
      tagKey = 6382995573346180333L;
      expiryKey = tagKey ^ 0x2709e0b5f5153b2eL;
      distanceKey = seedKey ^ 0x2709e0b5f5153b2eL;
      thresholdKey = mixKey ^ 0x2709e0b5f5153b2eL;
      // The constructor encodes with key, so it has to be assigned here, before any instance
      // exists.
      key = ThreadLocalRandom.current().nextLong();
   }
   
}
