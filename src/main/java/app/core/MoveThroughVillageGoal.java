/*
 * Walks a mob toward occupied points of interest in a nearby village, skipping targets it recently
 * reached. canUse checks eligibility and picks a safe spot, scoring it by how close an unvisited
 * occupied point lies. It then plans a path to the block below that point, falling back to a step
 * toward it, and cuts the path short at the first door. start follows the stored path. stop
 * records the target as visited once navigation finishes or the mob comes within the search range.
 * Speed, the door flag and the search range are stored XOR-masked with a per-run key and are read
 * back only through the static getters.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

public class MoveThroughVillageGoal extends Goal {
   protected final AbstractAttackingMob mob;
   private final double speed;
   @Nullable
   private NodePath path;
   private BlockPos targetPos;
   private final int canOpenDoors;
   /**
    * Holds reached targets, oldest first; isNotVisited filters the point-of-interest searches
    * against it.
    */
   private final List<BlockPos> visited = Lists.newArrayList();
   private final int searchRange;
   private final BooleanSupplier doorSupplier;

    public static volatile long keyA;
    public static volatile long keyB;
    public static volatile long keyC;
    public static volatile long keyD;
    // Per-run key that masks the stored values of the instance fields above
    private static final long KEY;
    static {
        keyD = 3862588967538151893L; keyC = -1532195285272534516L; keyB = keyC ^ 0x64ce08f7983c9e7fL; keyA = keyD ^ 0x64ce08f7983c9e7fL; KEY = ThreadLocalRandom.current().nextLong();
    }
   
   /**
    * The three numeric settings are stored masked, so direct reads of the fields give meaningless
    * values. Construction throws when the mob fails the hasBlockEntity check.
    */
   public MoveThroughVillageGoal(AbstractAttackingMob mob, double speed, boolean canOpenDoors, int searchRange, BooleanSupplier doorSupplier) {
      this.mob = mob;
      this.speed = Double.longBitsToDouble(Double.doubleToRawLongBits(speed) ^ KEY);
      // Stores 1 or 0 XOR the key; canOpenDoors decodes it and reads only the low bit.
      this.canOpenDoors = (int) ((long)(canOpenDoors ? 1 : 0) ^ KEY);
      this.searchRange = (int) (searchRange ^ KEY);
      this.doorSupplier = doorSupplier;
      this.setFlags(EnumSet.of(Goal.GoalFlag.MOVE));
      if (!BlockPredicates.hasBlockEntity(mob)) {
         throw new IllegalArgumentException("Unsupported mob for MoveThroughVillageGoal");
      }
   }
   
   @Override
   public boolean canUse() {
      if (!BlockPredicates.hasBlockEntity(this.mob)) {
         return false;
      } else {
         this.trimVisited();
         // When the decoded door flag is set, the goal never starts during the day.
         if (canOpenDoors(this) && this.mob.level.isDay()) {
            return false;
         } else {
            // The cast assumes the goal runs on the server level.
            ServerLevel serverLevel = (ServerLevel)this.mob.level;
            BlockPos blockPos = this.mob.blockPosition();
            if (!serverLevel.isNearVillage(blockPos, 6)) {
               return false;
            } else {
               // Scores candidate spots. Spots outside a village get a fixed score from a
               // constant. Village spots score the negated squared distance from the mob to any
               // unvisited occupied point within 10 blocks, so nearer points rank higher.
               Vec32 villagePos = SurfaceFinder.findSafePosition(this.mob, 15, 7, (blockPos2) -> {
                  if (!serverLevel.isVillage(blockPos2)) {
                     return Double.longBitsToDouble(keyB ^ 0x718284761ef1fc73L);
                  } else {
                     Optional<BlockPos> optional = serverLevel.getPoiManager().findAnyPosition(Target2.ALL, this::isNotVisited, blockPos2, 10, PoiManager.PoiFilter.IS_OCCUPIED);
                     return !optional.isPresent() ? Double.longBitsToDouble(keyB ^ 0x718284761ef1fc73L) : -((BlockPos)optional.get()).distanceSqr(blockPos);
                  }
               });
               if (villagePos == null) {
                  return false;
               } else {
                  Optional<BlockPos> optional = serverLevel.getPoiManager().findAnyPosition(Target2.ALL, this::isNotVisited, new BlockPos(villagePos), 10, PoiManager.PoiFilter.IS_OCCUPIED);
                  if (!optional.isPresent()) {
                     return false;
                  } else {
                     // The target is the block directly below the found point.
                     this.targetPos = optional.get().below();
                     GroundNavigator groundPathNavigation = (GroundNavigator)this.mob.getNavigation();
                     // Door opening is switched to the supplier's answer only while a path is
                     // built, then restored so other navigation keeps the mob's own setting.
                     boolean bl = groundPathNavigation.canOpenDoors();
                     groundPathNavigation.setCanOpenDoors(this.doorSupplier.getAsBoolean());
                     this.path = groundPathNavigation.createPath(this.targetPos, 0);
                     groundPathNavigation.setCanOpenDoors(bl);
                     if (this.path == null) {
                        // If no direct path exists, a reachable position toward the target is
                        // tried instead; if that also fails, the goal does not start.
                        Vec32 stepPos = PathFinder.getPosTowards(this.mob, 10, 7, Vec32.atBottomCenter(this.targetPos), Double.longBitsToDouble(keyA ^ 0x6ead853f8348cfaaL));
                        if (stepPos == null) {
                           return false;
                        }
                        
                        groundPathNavigation.setCanOpenDoors(this.doorSupplier.getAsBoolean());
                        this.path = this.mob.getNavigation().createPath(stepPos.x, stepPos.y, stepPos.z, 0);
                        groundPathNavigation.setCanOpenDoors(bl);
                        if (this.path == null) {
                           return false;
                        }
                     }
                     
                     // When a node has a door one block above it, the path is rebuilt to end at
                     // that node. This rebuild does not apply the door override, and a null result
                     // makes canUse return false.
                     for(int i = 0; i < this.path.getNodeCount(); ++i) {
                        PathNode node = this.path.getNode(i);
                        BlockPos blockPos3 = new BlockPos(node.x, node.y + 1, node.z);
                        if (DoorBlock.isDoorAt(this.mob.level, blockPos3)) {
                           this.path = this.mob.getNavigation().createPath(node.x, node.y, node.z, 0);
                           break;
                        }
                     }
                     
                     return this.path != null;
                  }
               }
            }
         }
      }
   }
   
   @Override
   public boolean canContinueToUse() {
      if (this.mob.getNavigation().isDone()) {
         return false;
      } else {
         // Keeps running while navigation is active and the mob is farther than its width plus the
         // search range from the target.
         return !this.targetPos.closerThan(this.mob.position(), (double)(this.mob.getBbWidth() + getSearchRange(this)));
      }
   }
   
   @Override
   public void start() {
      this.mob.getNavigation().moveTo(this.path, getSpeed(this));
   }
   
   @Override
   public void stop() {
      // A target counts as visited only if navigation ended or the mob got within the search
      // range.
      if (this.mob.getNavigation().isDone() || this.targetPos.closerThan(this.mob.position(), (double)getSearchRange(this))) {
         this.visited.add(this.targetPos);
      }
      
   }
   
   private boolean isNotVisited(BlockPos pos) {
      for (BlockPos blockPos : this.visited) {
         if (Objects.equals(pos, blockPos)) {
            return false;
         }
      }
      
      return true;
   }
   
   /**
    * Drops only the oldest entry per call, and only when more than 15 are stored.
    */
   private void trimVisited() {
      if (this.visited.size() > 15) {
         this.visited.remove(0);
      }
      
   }

   /**
    * XOR with the same key twice cancels out, so each getter returns exactly the value passed to
    * the constructor.
    */
   public static double getSpeed(MoveThroughVillageGoal goal) {
      return Double.longBitsToDouble(Double.doubleToRawLongBits(goal.speed) ^ MoveThroughVillageGoal.KEY);
   }

   public static boolean canOpenDoors(MoveThroughVillageGoal goal) {
      return ((int)(goal.canOpenDoors ^ MoveThroughVillageGoal.KEY) & 1) != 0;
   }

   public static int getSearchRange(MoveThroughVillageGoal goal) {
      return (int) (goal.searchRange ^ MoveThroughVillageGoal.KEY);
   }
}
