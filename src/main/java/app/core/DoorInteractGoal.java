/*
 * Lets a mob deal with a door that lies on its current path. canUse scans the path's early nodes
 * for a door within a horizontal distance limit, falling back to the block above the mob, and
 * keeps the found position in doorPos along with a found flag. start records the horizontal offset
 * from the mob to a point at the door, and tick ends the goal once that offset points the other
 * way. Flags and offsets are held XOR-masked with a random per-run key and go through the static
 * accessors. Subclasses read or change the door's OPEN property through canInteract and
 * setDoorOpen.
 */
package app.core;

import java.util.concurrent.ThreadLocalRandom;

public abstract class DoorInteractGoal extends Goal {
   protected MobEntity mob;
   protected BlockPos doorPos;
   // state fields below are stored XOR-masked with the per-run key
   protected int doorOpenState;
   private int pathingState;
   private float offsetX;
   private float offsetZ;
   /**
    * Drawn once per class load in the static block, so the masked values of a field differ from
    * run to run. Only the low 32 bits matter, because every use casts to int.
    */
   private static final long key;
   /**
    * The seeds are XOR-decoded where they are used. seedE, seedB and seedC are derived from seedF,
    * seedA and seedD in the static block, so a change to a base seed also changes what the derived
    * seed decodes to.
    */
   public static volatile long seedE;
   public static volatile long seedB;
   public static volatile long seedC;
   public static volatile long seedD;
   public static volatile long seedA;
   public static volatile long seedF = -1508087159572089607L;

   public DoorInteractGoal(MobEntity mob) {
      // Each masked field starts as masked zero or false. A plain 0 would decode to the key's
      // bits, and the getters would then return garbage before start runs.
      this.offsetZ = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ key));
      this.offsetX = Float.intBitsToFloat((int)(Float.floatToRawIntBits(0.0F) ^ key));
      this.pathingState = (int)(0L ^ key);
      this.doorOpenState = (int)(0L ^ key);
      this.doorPos = BlockPos.ZERO;
      this.mob = mob;
      // Rejecting the mob here means every later method can assume the predicate held when the
      // goal was built.
      if (!BlockPredicates.hasBlockEntity(mob)) {
         throw new IllegalArgumentException("Unsupported mob type for DoorInteractGoal");
      }
   }

   protected boolean canInteract() {
      // The flag means a door was found at doorPos. canInteract then returns whether that door is
      // currently open.
      if (!isDoorOpened(this)) {
         return false;
      } else {
         CachedBlockState state = this.mob.level.getBlockState(this.doorPos);
         // The block has changed since it was detected, so the flag is cleared and later calls
         // skip this lookup.
         if (!(state.getBlock() instanceof DoorBlock)) {
            setDoorOpened(this, false);
            return false;
         } else {
            return state.getValue(DoorBlock.OPEN);
         }
      }
   }

   protected void setDoorOpen(boolean open) {
      // Nothing happens unless a door was recorded and the block at doorPos is still a door.
      if (isDoorOpened(this)) {
         CachedBlockState state = this.mob.level.getBlockState(this.doorPos);
         if (state.getBlock() instanceof DoorBlock) {
            ((DoorBlock)state.getBlock()).setOpen(this.mob, this.mob.level, state, this.doorPos, open);
         }
      }

   }

   @Override
   public boolean canUse() {
      if (!BlockPredicates.hasBlockEntity(this.mob)) {
         return false;
      } else if (!Entity2.isInWall(this.mob)) {
         return false;
      } else {
         // The cast throws ClassCastException if the mob's navigation is not a GroundNavigator.
         GroundNavigator navigator = (GroundNavigator)this.mob.getNavigation();
         NodePath path = navigator.getPath();
         if (path != null && !path.isDone() && navigator.canPassDoors()) {
            // Checks nodes from 0 up to two past the next node, capped at the node count. For
            // example, a next index of 3 with 10 nodes scans nodes 0 through 4.
            for(int i = 0; i < Math.min(path.getNextNodeIndex() + 2, path.getNodeCount()); ++i) {
               PathNode node = path.getNode(i);
               this.doorPos = new BlockPos(node.x, node.y + 1, node.z);
               // Passing the mob's own Y makes this a horizontal distance check. The limit is
               // decoded from seedE.
               if (!(this.mob.distanceToSqr((double)this.doorPos.getX(), this.mob.getY(), (double)this.doorPos.getZ()) > Double.longBitsToDouble(seedE ^ 0x9dac5885974977ecL))) {
                  setDoorOpened(this, DoorBlock.isDoorAt(this.mob.level, this.doorPos));
                  if (isDoorOpened(this)) {
                     return true;
                  }
               }
            }

            // The loop leaves doorPos at the last node scanned, so it must be reset before the
            // fallback check.
            this.doorPos = this.mob.blockPosition().above();
            setDoorOpened(this, DoorBlock.isDoorAt(this.mob.level, this.doorPos));
            return isDoorOpened(this);
         } else {
            return false;
         }
      }
   }

   @Override
   public boolean canContinueToUse() {
      // The goal keeps running until tick sets the pathing flag.
      return !isPathing(this);
   }

   @Override
   public void start() {
      setPathing(this, false);
      // Both offsets use the same seedB-derived constant added to the door's block coordinates.
      setOffsetX(this, (float)(this.doorPos.getX() + Double.longBitsToDouble(seedB ^ 0x4b249985725adf8dL) - this.mob.getX()));
      setOffsetZ(this, (float)(this.doorPos.getZ() + Double.longBitsToDouble(seedB ^ 0x4b249985725adf8dL) - this.mob.getZ()));
   }

   @Override
   public boolean requiresUpdateEveryTick() {
      return true;
   }

   @Override
   public void tick() {
      float dx = (float)(this.doorPos.getX() + Double.longBitsToDouble(seedC ^ 0xfb6e037a3560b4dbL) - this.mob.getX());
      float dz = (float)(this.doorPos.getZ() + Double.longBitsToDouble(seedC ^ 0xfb6e037a3560b4dbL) - this.mob.getZ());
      // This is the dot product of the starting offset and the current one. For example, a start
      // of (1, 0) and a current (-0.2, 0) gives -0.2, so the mob has moved past the point along
      // its first heading.
      if (getOffsetX(this) * dx + getOffsetZ(this) * dz < 0.0F) {
         setPathing(this, true);
      }

   }

   public static boolean isDoorOpened(DoorInteractGoal goal) {
      // Only bit 0 of the unmasked value counts.
      return ((int)(goal.doorOpenState ^ key) & 1) != 0;
   }

   public static void setDoorOpened(DoorInteractGoal goal, boolean z) {
      long boolAsLong = z ? 1L : 0L;
      goal.doorOpenState = (int)(boolAsLong ^ key);
   }

   public static boolean isPathing(DoorInteractGoal goal) {
      return ((int)(goal.pathingState ^ key) & 1) != 0;
   }

   public static void setPathing(DoorInteractGoal goal, boolean z) {
      long boolAsLong = z ? 1L : 0L;
      goal.pathingState = (int)(boolAsLong ^ key);
   }

   public static float getOffsetX(DoorInteractGoal goal) {
      // The float is unmasked by XOR-ing its raw bits with the low 32 bits of the key, which is
      // the inverse of setOffsetX.
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(goal.offsetX) ^ key));
   }

   public static void setOffsetX(DoorInteractGoal goal, float f) {
      goal.offsetX = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ key));
   }

   public static float getOffsetZ(DoorInteractGoal goal) {
      return Float.intBitsToFloat((int)(Float.floatToRawIntBits(goal.offsetZ) ^ key));
   }

   public static void setOffsetZ(DoorInteractGoal goal, float f) {
      goal.offsetZ = Float.intBitsToFloat((int)(Float.floatToRawIntBits(f) ^ key));
   }

   static {
      seedA = 4789846171389729944L;
      seedD = -994616808373127218L;
      seedC = seedD ^ 0x36bc6a326429c315L;
      seedB = seedA ^ 0x36bc6a326429c315L;
      seedE = seedF ^ 0x36bc6a326429c315L;
      // The key is assigned in the static block, before any constructor can use it to mask.
      key = ThreadLocalRandom.current().nextLong();
   }
}
