/*
 * Runs a periodic roll that may spawn a wandering trader with up to two leashed trader llamas near
 * a random player, writing its countdown, chance and the spawned trader's id into the level data.
 * computeSignal is called repeatedly; every 1200 calls it takes 1200 off a day-long countdown, and
 * when that runs out it raises the stored chance by 25 (capped at 75) and rolls against the
 * previous chance. The three counters are kept XOR-masked with a key drawn once per class load, so
 * every read and write goes through the static accessors.
 */
package app.core;

import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class CatSpawner implements ConnectionChecker {
   private static final int CHECK_INTERVAL = 1200;
   public static final int TICKS_PER_DAY = 24000;
   private static final int BASE_CHANCE = 25;
   private static final int MAX_CHANCE = 75;
   private static final int CHANCE_STEP = 25;
   private static final int ROLL_ODDS = 10;
   private static final int ROLL_SUCCESS_ODDS = 10;
   private final Random random = new Random();
   /**
    * Level data that receives the countdown, the chance and the spawned trader's id after they
    * change.
    */
   private final ServerLevelData DATA_MARK;
   // The counters below are stored XOR-masked with a per-run key; use the static accessors.
   private int spawnDelay;
   private int ticksLeft = (int) (0 ^ xorKey);
   private int spawnChance = (int) (0 ^ xorKey);
   private static final long xorKey;

   public CatSpawner(ServerLevelData data) {
      this.spawnDelay = (int) (0 ^ xorKey);
      this.DATA_MARK = data;
      setSpawnDelay(this, 1200);
      setTicksLeft(this, data.getWanderingTraderSpawnDelay());
      setSpawnChance(this, data.getWanderingTraderSpawnChance());
      // Both stored values being zero is treated as first use: the countdown starts at a full day
      // and the chance at 25, and both are written back.
      if (getTicksLeft(this) == 0 && getSpawnChance(this) == 0) {
         setTicksLeft(this, 24000);
         this.DATA_MARK.setWanderingTraderSpawnDelay(getTicksLeft(this));
         setSpawnChance(this, 25);
         this.DATA_MARK.setWanderingTraderSpawnChance(getSpawnChance(this));
      }

   }

   @Override
   public int computeSignal(ServerLevel serverworld, boolean spawnMonsters, boolean spawnAnimal) {
      // Without the trader-spawning entry in the level's tags, no counter moves at all.
      if (!serverworld.getTags().contains(GameRules.DO_TRADER_SPAWNING)) {
         return 0;
      } else {
         // spawnDelay counts single calls, and only when it reaches zero does the day countdown
         // drop by a whole 1200 step, so 20 such steps (24000 / 1200) come before each roll.
         setSpawnDelay(this, getSpawnDelay(this) - 1);
         if (getSpawnDelay(this) > 0) {
            return 0;
         } else {
            setSpawnDelay(this, 1200);
            setTicksLeft(this, getTicksLeft(this) - 1200);
            this.DATA_MARK.setWanderingTraderSpawnDelay(getTicksLeft(this));
            if (getTicksLeft(this) > 0) {
               return 0;
            } else {
               // The reset countdown is not written to the level data here; the next 1200 step
               // writes its reduced value.
               setTicksLeft(this, 24000);
               if (!serverworld.getTags().contains(GameRules.DO_MOB_SPAWNING)) {
                  return 0;
               } else {
                  // The roll uses the chance from before the increase: a stored 25 becomes 50 for
                  // next time, while this attempt continues only when nextInt(100) is at most 25.
                  int i = getSpawnChance(this);
                  setSpawnChance(this, MathHelper.clamp(getSpawnChance(this) + 25, 25, 75));
                  this.DATA_MARK.setWanderingTraderSpawnChance(getSpawnChance(this));
                  if (this.random.nextInt(100) > i) {
                     return 0;
                  } else if (this.trySpawnCat(serverworld)) {
                     // After a success the chance drops back to 25 in memory only; the level data
                     // keeps the raised value written above.
                     setSpawnChance(this, 25);
                     return 1;
                  } else {
                     return 0;
                  }
               }
            }
         }
      }
   }

   private boolean trySpawnCat(ServerLevel serverworld) {
      PlayerEntity playerentity = serverworld.getRandomPlayer();
      if (playerentity == null) {
         return true;
      } else if (this.random.nextInt(10) != 0) {
         return false;
      } else {
         BlockPos blockpos = playerentity.blockPosition();
         int searchRadius = 48;
         PoiManager pointofinterestmanager = serverworld.getPoiManager();
         // Centres on any meeting point within 48 blocks of the player, falling back to the
         // player's own position.
         Optional<BlockPos> optional = pointofinterestmanager.findAnyPosition(Target2.MEETING.getPoiPredicate(), (pos) -> {
            return true;
         }, blockpos, 48, PoiManager.PoiFilter.ANY);
         BlockPos centerPos = optional.orElse(blockpos);
         BlockPos spawnPos = this.findSpawnPos(serverworld, centerPos, 48);
         if (spawnPos != null && this.isSpaceClear(serverworld, spawnPos)) {
            // A clear spot in the void biome is still refused.
            if (serverworld.getBiomeKey(spawnPos).equals(Optional.of(Biomes.THE_VOID))) {
               return false;
            }

            WanderingTrader wanderingtraderentity = EntityType.WANDERING_TRADER.spawnEntity(serverworld, null, null, null, spawnPos, MobSpawnType.EVENT, false, false);
            if (wanderingtraderentity != null) {
               // Two llama attempts, each leashed to the trader if it spawns; a failed position
               // search just skips that llama.
               for(int i = 0; i < 2; ++i) {
                  this.spawnNear(serverworld, wanderingtraderentity, 4);
               }

               this.DATA_MARK.setWanderingTraderId(wanderingtraderentity.getUuid());
               // 48000 is two days at 24000 ticks per day.
               WanderingTrader.setDespawnDelay(wanderingtraderentity, 48000);
               wanderingtraderentity.setWanderTarget(centerPos);
               wanderingtraderentity.setHomePosition(centerPos, 16);
               return true;
            }
         }

         return false;
      }
   }

   private void spawnNear(ServerLevel serverworld, WanderingTrader wanderingtraderentity, int range) {
      BlockPos blockpos = this.findSpawnPos(serverworld, wanderingtraderentity.blockPosition(), range);
      if (blockpos != null) {
         TimedDespawnMob traderllamaentity = EntityType.TRADER_LLAMA.spawnEntity(serverworld, null, null, null, blockpos, MobSpawnType.EVENT, false, false);
         if (traderllamaentity != null) {
            traderllamaentity.setLeashHolder(wanderingtraderentity, true);
         }
      }

   }

   @Nullable
   private BlockPos findSpawnPos(WorldReader viewer, BlockPos blockpos, int i) {
      BlockPos spawnPos = null;

      // Up to ten random columns are tried at the world surface, and the first that passes the
      // on-ground placement check is returned, otherwise null. Offsets run from minus range to
      // range minus one, so range 4 gives -4 to 3, and range must be above zero for nextInt.
      for(int j = 0; j < 10; ++j) {
         int k = blockpos.getX() + this.random.nextInt(i * 2) - i;
         int l = blockpos.getZ() + this.random.nextInt(i * 2) - i;
         int i1 = viewer.getHeight(Heightmap.Types.WORLD_SURFACE, k, l);
         BlockPos candidate = new BlockPos(k, i1, l);
         if (MobSpawner.isSpawnPosValidFor(SpawnRules.PlacementType.ON_GROUND, viewer, candidate, EntityType.WANDERING_TRADER)) {
            spawnPos = candidate;
            break;
         }
      }

      return spawnPos;
   }

   private boolean isSpaceClear(WalkPlanner viewer, BlockPos blockpos) {
      // Every block in the 2 by 3 by 2 box starting at the position must have an empty collision
      // shape.
      for(BlockPos checkPos : BlockPos.betweenClosed(blockpos, blockpos.offset(1, 2, 1))) {
         if (!viewer.getStateAt(checkPos).getCollisionShape(viewer, checkPos).isEmpty()) {
            return false;
         }
      }

      return true;
   }

   static {
      // Masked values read back correctly only under the key they were written with, so raw field
      // values must not be stored or compared directly.
      xorKey = ThreadLocalRandom.current().nextLong();
   }

   /**
    * Each getter and setter XORs with the same key and truncates to int, which keeps the low 32
    * bits and so round-trips the value exactly.
    */
   public static int getSpawnDelay(CatSpawner ib) {
      return (int) (ib.spawnDelay ^ xorKey);
   }

   public static void setSpawnChance(CatSpawner ib, int i) {
      ib.spawnChance = (int) (i ^ xorKey);
   }

   public static int getSpawnChance(CatSpawner ib) {
      return (int) (ib.spawnChance ^ xorKey);
   }

   public static void setTicksLeft(CatSpawner ib, int i) {
      ib.ticksLeft = (int) (i ^ xorKey);
   }

   public static int getTicksLeft(CatSpawner ib) {
      return (int) (ib.ticksLeft ^ xorKey);
   }

   public static void setSpawnDelay(CatSpawner ib, int i) {
      ib.spawnDelay = (int) (i ^ xorKey);
   }
}
