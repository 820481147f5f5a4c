/*
 * Drives a farmer villager to harvest fully grown crops and replant empty farmland within one
 * block of it on each axis. canStart gathers candidate positions and picks one at random, and
 * onStart points the look and walk memories at it once the cooldown timer has passed. onTick acts
 * whenever the villager is within one block of the target, and canContinue ends the run after 200
 * counted ticks. onStop clears the memories and sets a 40 tick cooldown. The timer and attempt
 * counter are stored XOR-masked with a per-class random key.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class PropagationTask extends BehaviorTask<Villager> {
   /**
    * Counts ticks spent at a target or with no target left, not crops handled.
    */
   private static final int MAX_ATTEMPTS = 200;
   public static final float WALK_SPEED = 0.5F;
   @Nullable
   private BlockPos target;
   /**
    * Time after which the villager may act again; it starts at 0, so the first start is not
    * delayed.
    */
   private long timer;
   private int attempts = (int) (0 ^ PropagationTask.KEY);
   private final List<BlockPos> candidates;
   // Random key the timer and attempt fields are stored XOR-masked with
   private static final long KEY = ThreadLocalRandom.current().nextLong();

   public PropagationTask() {
      super(ImmutableMap.of(ComponentTypes.LOOK_TARGET, MemoryStatus.VALUE_ABSENT, ComponentTypes.WALK_TARGET, MemoryStatus.VALUE_ABSENT, ComponentTypes.HOME, MemoryStatus.VALUE_PRESENT));
      this.timer = 0L ^ KEY;
      this.candidates = Lists.newArrayList();
   }

   @Override
   protected boolean canStart(ServerLevel level, Villager mob) {
      // No work happens unless the MOB_GRIEFING rule is on and the villager is a farmer.
      if (!level.getGameRules().getBoolean(GameRules.MOB_GRIEFING)) {
         return false;
      } else if (mob.getVillagerData().getProfession() != Condition2.FARMER) {
         return false;
      } else {
         BlockPos.MutablePos mutablePos = mob.blockPosition().toVec3i();
         this.candidates.clear();

         // Scans the 3 by 3 by 3 block around the villager, its own block included, for 27
         // positions; candidates are rebuilt from scratch on each canStart.
         for(int j = -1; j <= 1; ++j) {
            for(int k = -1; k <= 1; ++k) {
               for(int l = -1; l <= 1; ++l) {
                  mutablePos.setWithRounding(mob.getX() + j, mob.getY() + k, mob.getZ() + l);
                  if (this.isValidPos(mutablePos, level)) {
                     this.candidates.add(new BlockPos(mutablePos));
                  }
               }
            }
         }

         // Starting is allowed only if at least one candidate was found.
         this.target = this.pickTarget(level);
         return this.target != null;
      }
   }

   @Nullable
   private BlockPos pickTarget(ServerLevel level) {
      return this.candidates.isEmpty() ? null : this.candidates.get(level.getRandom().nextInt(this.candidates.size()));
   }

   private boolean isValidPos(BlockPos blockPos, ServerLevel serverLevel) {
      CachedBlockState blockstate = serverLevel.getBlockState(blockPos);
      Block2 block = blockstate.getBlock();
      Block2 block1 = serverLevel.getBlockState(blockPos.below()).getBlock();
      // A position is valid if it holds a crop at max age, or air directly above farmland; &&
      // binds before ||.
      return block instanceof CropBlock && ((CropBlock)block).isMaxAge(blockstate) || blockstate.isAir() && block1 instanceof FarmlandBlock;
   }

   @Override
   protected void onStart(ServerLevel level, Villager mob, long time) {
      // Memories are set only after the cooldown. For example, after a stop at time 1000, a
      // restart sets targets only once time exceeds 1040.
      if (time > getTimer(this) && this.target != null) {
         mob.getBrainCache().setMemory(ComponentTypes.LOOK_TARGET, new BlockPosTracker(this.target));
         mob.getBrainCache().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(new BlockPosTracker(this.target), WALK_SPEED, 1));
      }

   }

   @Override
   protected void onStop(ServerLevel level, Villager mob, long time) {
      mob.getBrainCache().eraseMemory(ComponentTypes.LOOK_TARGET);
      mob.getBrainCache().eraseMemory(ComponentTypes.WALK_TARGET);
      setAttempts(this, 0);
      setTimer(this, time + 40L);
   }

   @Override
   protected void onTick(ServerLevel level, Villager mob, long time) {
      // Acts only once within one block of the target. A null target also falls through, so
      // attempts keep counting toward the limit.
      if (this.target == null || this.target.closerThan(mob.position(), 1.0D)) {
         if (this.target != null && time > getTimer(this)) {
            CachedBlockState blockstate = level.getBlockState(this.target);
            Block2 block = blockstate.getBlock();
            Block2 block1 = level.getBlockState(this.target.below()).getBlock();
            // Breaks the ripe crop with drops, attributed to the villager.
            if (block instanceof CropBlock && ((CropBlock)block).isMaxAge(blockstate)) {
               level.destroyBlock(this.target, true, mob);
            }

            // Uses the state read before destroyBlock, so a crop broken this tick is not replanted
            // until a later tick sees air there.
            if (blockstate.isAir() && block1 instanceof FarmlandBlock && mob.canPickUpLoot()) {
               SlotContainer container = mob.getInventory();

               // Plants from the first slot holding one of the four seed kinds, using one item,
               // then stops scanning.
               for(int i = 0; i < container.getContainerSize(); ++i) {
                  ItemStack itemstack = container.getItem(i);
                  boolean flag = false;
                  if (!itemstack.isEmpty()) {
                     if (itemstack.is(Items.wheatSeeds)) {
                        level.setBlock(this.target, Blocks.wheat.defaultBlockState(), 3);
                        flag = true;
                     } else if (itemstack.is(Items.potato)) {
                        level.setBlock(this.target, Blocks.potatoes.defaultBlockState(), 3);
                        flag = true;
                     } else if (itemstack.is(Items.carrot)) {
                        level.setBlock(this.target, Blocks.carrots.defaultBlockState(), 3);
                        flag = true;
                     } else if (itemstack.is(Items.beetrootSeeds)) {
                        level.setBlock(this.target, Blocks.beetroots.defaultBlockState(), 3);
                        flag = true;
                     }
                  }

                  if (flag) {
                     level.playSound(null, this.target.getX(), this.target.getY(), this.target.getZ(), SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 1.0F, 1.0F);
                     itemstack.shrink(1);
                     // An emptied stack is replaced with the shared empty stack.
                     if (itemstack.isEmpty()) {
                        container.setItem(i, ItemStack.EMPTY);
                     }
                     break;
                  }
               }
            }

            // An unripe crop at the target, such as one planted on the previous tick, drops that
            // target from the list and moves on to another random candidate 20 ticks later. A full
            // cycle at one spot is therefore harvest, then plant, then advance.
            if (block instanceof CropBlock && !((CropBlock)block).isMaxAge(blockstate)) {
               this.candidates.remove(this.target);
               this.target = this.pickTarget(level);
               if (this.target != null) {
                  setTimer(this, time + 20L);
                  mob.getBrainCache().setMemory(ComponentTypes.WALK_TARGET, new SearchRequest(new BlockPosTracker(this.target), WALK_SPEED, 1));
                  mob.getBrainCache().setMemory(ComponentTypes.LOOK_TARGET, new BlockPosTracker(this.target));
               }
            }
         }

         // When no candidate remains, target is null and this rises every tick until 200 ends the
         // run.
         setAttempts(this, getAttempts(this) + 1);
      }

   }

   @Override
   protected boolean canContinue(ServerLevel level, Villager mob, long time) {
      return getAttempts(this) < MAX_ATTEMPTS;
   }

   public static long getTimer(PropagationTask task) {
      return task.timer ^ KEY;
   }

   public static void setTimer(PropagationTask task, long value) {
      task.timer = value ^ KEY;
   }

   public static int getAttempts(PropagationTask task) {
      return (int) (task.attempts ^ KEY);
   }

   public static void setAttempts(PropagationTask task, int value) {
      task.attempts = (int) (value ^ KEY);
   }
}
