/*
 * Opens doors on the entity's current path step and later closes doors it remembers opening.
 * canStart fires at once when the next path node changes; while it stays the same, it fires after
 * a countdown. onStart opens doors at the previous and next nodes and records them in the
 * OPENED_DOORS memory. It then calls forgetStaleTargets, which prunes that set and closes doors
 * left behind unless another entity of the same type is passing through them. The cooldown is kept
 * masked and only read or written through getCooldown and setCooldown.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Sets;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class MemorySharingTask extends BehaviorTask<LivingEntity> {
   private static final int cooldownTicks = 20;
   private static final double searchRange = 2.0D;
   private static final double searchRadius = 2.0D;
   @Nullable
   private PathNode lastTarget;
   // Cooldown is kept XOR-masked with a per-run random key
   private int cooldown = (int) (0L ^ cooldownKey);
   /**
    * Drawn once per class load. Static fields are set before any instance exists, so the field
    * initialiser above already sees this key.
    */
   private static final long cooldownKey = ThreadLocalRandom.current().nextLong();

   public MemorySharingTask() {
      // PATH must hold a value before the task can run. OPENED_DOORS only needs to be registered,
      // so it may be empty.
      super(ImmutableMap.of(ComponentTypes.PATH, MemoryStatus.VALUE_PRESENT, ComponentTypes.OPENED_DOORS, MemoryStatus.REGISTERED));
   }

   @Override
   protected boolean canStart(ServerLevel level, LivingEntity entity) {
      // Calling get() without a check relies on the required PATH memory being present.
      NodePath path = entity.getBrainCache().getMemory(ComponentTypes.PATH).get();
      if (!path.isAtStart() && !path.isDone()) {
         // A new next node resets the countdown to 20 and starts the task at once.
         if (!Objects.equals(this.lastTarget, path.getNextNode())) {
            setCooldown(this, 20);
            return true;
         } else {
            // With the same node, each call counts down by one. After a reset to 20, the 20th such
            // call reaches 0 and returns true, and the task then keeps returning true until the
            // node changes.
            if (getCooldown(this) > 0) {
               setCooldown(this, getCooldown(this) - 1);
            }

            return getCooldown(this) == 0;
         }
      } else {
         return false;
      }
   }

   @Override
   protected void onStart(ServerLevel level, LivingEntity entity, long gameTime) {
      NodePath path = entity.getBrainCache().getMemory(ComponentTypes.PATH).get();
      this.lastTarget = path.getNextNode();
      PathNode node = path.getPreviousNode();
      PathNode node1 = path.getNextNode();
      BlockPos pos = node.asBlockPos();
      CachedBlockState blockstate = level.getStateAt(pos);
      if (blockstate.is(BlockTags3.DOORS)) {
         DoorBlock doorblock = (DoorBlock)blockstate.getBlock();
         if (!doorblock.isOpen(blockstate)) {
            doorblock.setOpen(entity, level, blockstate, pos, true);
         }

         // The door at the previous node is remembered even when it was already open. The door at
         // the next node is remembered only when this call opened it.
         this.rememberPos(level, entity, pos);
      }

      BlockPos pos1 = node1.asBlockPos();
      CachedBlockState blockstate1 = level.getStateAt(pos1);
      if (blockstate1.is(BlockTags3.DOORS)) {
         DoorBlock doorblock1 = (DoorBlock)blockstate1.getBlock();
         if (!doorblock1.isOpen(blockstate1)) {
            doorblock1.setOpen(entity, level, blockstate1, pos1, true);
            this.rememberPos(level, entity, pos1);
         }
      }

      // Runs after both doors are handled and is passed both nodes, so the doors just opened are
      // kept.
      forgetStaleTargets(level, entity, node, node1);
   }

   /**
    * Every remembered door that is not at either node is removed from memory. It is closed only if
    * it is in the same dimension, within range, still an open door, and not on another same-type
    * entity's current step.
    */
   public static void forgetStaleTargets(ServerLevel level, LivingEntity entity, @Nullable PathNode previousNode, @Nullable PathNode nextNode) {
      Brain<?> brain = entity.getBrainCache();
      if (brain.hasMemoryValue(ComponentTypes.OPENED_DOORS)) {
         Iterator<DimensionPos> iterator = brain.getMemory(ComponentTypes.OPENED_DOORS).get().iterator();

         while(iterator.hasNext()) {
            DimensionPos globalpos = iterator.next();
            BlockPos pos = globalpos.getPos();
            // A null node excludes nothing on its side.
            if ((previousNode == null || !previousNode.asBlockPos().equals(pos)) && (nextNode == null || !nextNode.asBlockPos().equals(pos))) {
               if (isExpired(level, entity, globalpos)) {
                  // Another dimension or out of range: the door is forgotten and left as it is.
                  iterator.remove();
               } else {
                  CachedBlockState blockstate = level.getStateAt(pos);
                  if (!blockstate.is(BlockTags3.DOORS)) {
                     iterator.remove();
                  } else {
                     DoorBlock doorblock = (DoorBlock)blockstate.getBlock();
                     if (!doorblock.isOpen(blockstate)) {
                        iterator.remove();
                     } else if (isAnyoneTargetingPos(level, entity, pos)) {
                        // Another entity is using the door, so it is forgotten but left open.
                        iterator.remove();
                     } else {
                        doorblock.setOpen(entity, level, blockstate, pos, false);
                        iterator.remove();
                     }
                  }
               }
            }
         }
      }
   }

   private static boolean isAnyoneTargetingPos(ServerLevel level, LivingEntity entity, BlockPos pos) {
      Brain<?> brain = entity.getBrainCache();
      // Only entities in the NEAREST_ENTITIES memory are checked. Without that memory, the result
      // is false.
      return brain.hasMemoryValue(ComponentTypes.NEAREST_ENTITIES) && brain.getMemory(ComponentTypes.NEAREST_ENTITIES).get().stream().filter((other) -> {
         return other.getType() == entity.getType();
      }).filter((other) -> {
         return pos.closerThan(other.position(), Double.longBitsToDouble(targetRangeKey ^ 0x4126516860e142eL));
      }).anyMatch((other) -> {
         return isTargetingPos(level, other, pos);
      });
   }

   private static boolean isTargetingPos(ServerLevel level, LivingEntity entity, BlockPos pos) {
      if (!entity.getBrainCache().hasMemoryValue(ComponentTypes.PATH)) {
         return false;
      } else {
         NodePath path = entity.getBrainCache().getMemory(ComponentTypes.PATH).get();
         if (path.isDone()) {
            return false;
         } else {
            PathNode node = path.getPreviousNode();
            // With no previous node, the entity never counts, even if its next node matches.
            if (node == null) {
               return false;
            } else {
               PathNode node1 = path.getNextNode();
               return pos.equals(node.asBlockPos()) || pos.equals(node1.asBlockPos());
            }
         }
      }
   }

   private static boolean isExpired(ServerLevel level, LivingEntity entity, DimensionPos globalPos) {
      // Expired when the position is in another dimension or is not within range of the entity.
      return globalPos.getDimension() != level.dimension() || !globalPos.getPos().closerThan(entity.position(), Double.longBitsToDouble(expiryRangeKey ^ 0x450d206f76195bb6L));
   }

   private void rememberPos(ServerLevel level, LivingEntity entity, BlockPos pos) {
      Brain<?> brain = entity.getBrainCache();
      DimensionPos globalpos = DimensionPos.of(level.dimension(), pos);
      // Adds to the existing set, or starts a new mutable HashSet so later adds and iterator
      // removals work.
      if (brain.getMemory(ComponentTypes.OPENED_DOORS).isPresent()) {
         brain.getMemory(ComponentTypes.OPENED_DOORS).get().add(globalpos);
      } else {
         brain.setMemory(ComponentTypes.OPENED_DOORS, Sets.newHashSet(globalpos));
      }

   }

   public static int getCooldown(MemorySharingTask task) {
      // XOR with the same key undoes setCooldown. For example, setCooldown(task, 20) followed by
      // getCooldown(task) returns 20 whatever the key is.
      return (int) (task.cooldown ^ cooldownKey);
   }

   public static void setCooldown(MemorySharingTask task, int cooldown) {
      task.cooldown = (int) (cooldown ^ cooldownKey);
   }

   // Range constants are stored XOR-encoded
   public static volatile long expiryRangeKey;
   public static volatile long targetRangeKey;
   public static volatile long targetRangeSeed;
   public static volatile long expiryRangeSeed = 3343448886418640189L;

   static {
      // Both keys combine their seed with one shared mask. The reading code then applies a second
      // mask, different for each constant.
      targetRangeSeed = 8032473906621170341L;
      targetRangeKey = targetRangeSeed ^ 0x2b6b716349b1d68bL;
      expiryRangeKey = expiryRangeSeed ^ 0x2b6b716349b1d68bL;
   }
}
