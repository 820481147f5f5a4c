/*
 * Runs a brain behaviour in which a mob finds a reachable standing spot beside the first visible
 * living entity its gate accepts, walks there, waits, then writes a launch point into the arrival
 * memory and plays a sound. onStart picks the target, onTick walks and retargets, canContinue ends
 * the run once the pending spot is cleared or its target dies, and onStop sets the cooldown memory
 * unless the arrival memory was written. Integer and float settings are stored XOR-masked with a
 * per-process random key and read back only through the static getters.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.function.ToIntFunction;

/**
 * Picks a standable spot near the nearest gated target, walks there, waits, then stores the point
 * to launch toward: the far edge of the block the target stood on when the spot was chosen.
 */
public class SeekSpotBehavior <E extends AbstractAttackingMob> extends BehaviorTask<E> {
   public static final int DURATION = 160;
   /**
    * startTick marks the first tick the mob stood on the spot and is reset on every retarget;
    * pendingSpot is empty when no spot qualified or once the launch point has been written.
    */
   private final ToIntFunction<E> weightFunction; private final int horizontalRange; private final int verticalRange; private final float speed; private final TargetSelector gate; private final int cooldown; private final Function<E, IdentifierHolder> spawnFactory; private Optional<Long> startTick = Optional.empty(); private Optional<SpotTarget> pendingSpot = Optional.empty();
   // Per-run key used to XOR-mask the stored int and float settings
   private static final long randomMask = java.util.concurrent.ThreadLocalRandom.current().nextLong();
   /**
    * maskValue is derived from maskSeed once at class load; velocityToward decodes its offset
    * magnitude from maskValue, so changing either field changes that offset.
    */
   public static volatile long maskValue; public static volatile long maskSeed = 5301885005294719348L; static { maskValue = maskSeed ^ 0xc595b971d7cdefd2L; }

   public SeekSpotBehavior(ToIntFunction<E> weightFunction, int horizontalRange, int verticalRange, float speed, TargetSelector gate, int cooldown, Function<E, IdentifierHolder> spawnFactory) {
      // Starts only with no cooldown, no arrival flag and a visible-living-entities memory present;
      // one run lasts at most DURATION ticks.
      super(ImmutableMap.of(ComponentTypes.ENTITY_TRACKER, MemoryStatus.REGISTERED, ComponentTypes.COOLDOWN_COUNTER, MemoryStatus.VALUE_ABSENT, ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES, MemoryStatus.VALUE_PRESENT, ComponentTypes.ARRIVAL_FLAG, MemoryStatus.VALUE_ABSENT), DURATION);
      this.weightFunction = weightFunction;
      // The int is widened, XORed and cut back to its low 32 bits; the getter XORs the same low
      // bits again, so a range of 4 reads back as 4.
      this.horizontalRange = (int) (horizontalRange ^ randomMask);
      this.verticalRange = (int) (verticalRange ^ randomMask);
      // The float's raw bits are XORed with the key's low 32 bits, and getSpeed applies the same
      // XOR to restore them.
      this.speed = Float.intBitsToFloat((int) (Float.floatToRawIntBits(speed) ^ randomMask));
      this.gate = gate;
      this.cooldown = (int) (cooldown ^ randomMask);
      this.spawnFactory = spawnFactory;
   }

	/**
	 * If no visible entity passes the gate, setTarget is not called and pendingSpot keeps its
	 * previous value.
	 */
	@Override protected void onStart(ServerLevel level, AbstractAttackingMob entity, long time) {
      entity.getBrainCache().getMemory(ComponentTypes.NEAREST_VISIBLE_LIVING_ENTITIES).flatMap((nearby) -> nearby.findFirst((target) -> this.gate.test(entity, target))).ifPresent((target) -> this.setTarget(entity, target));
   }

	/**
	 * Only a run that ended without writing the arrival memory broadcasts event 59 and stores the
	 * weight function's result as the cooldown counter.
	 */
	@Override protected void onStop(ServerLevel level, E entity, long time) {
      Brain brain = entity.getBrainCache();
      if (!brain.hasMemoryValue(ComponentTypes.ARRIVAL_FLAG)) {
         level.broadcastEntityEvent(entity, (byte)59);
         brain.setMemory(ComponentTypes.COOLDOWN_COUNTER, this.weightFunction.applyAsInt(entity));
      }
   }

	/**
	 * Ends the run when pendingSpot is cleared, whether no spot was found or the launch point was
	 * written, or when the recorded target has died.
	 */
	@Override protected boolean canContinue(ServerLevel level, AbstractAttackingMob entity, long time) {
      return this.pendingSpot.isPresent() && this.pendingSpot.get().getSource().isAlive();
   }

	@Override protected void onTick(ServerLevel level, E entity, long time) {
      if (this.pendingSpot.isPresent()) {
         // Each tick the walk request toward the spot is re-sent at the decoded speed and the
         // target is stored in the entity-tracker memory.
         entity.getBrainCache().setMemory(ComponentTypes.SEARCH_REQUEST, new SearchRequest(this.pendingSpot.get().getStart(), getSpeed(this), 0));
         entity.getBrainCache().setMemory(ComponentTypes.ENTITY_TRACKER, new EntityTracker(this.pendingSpot.get().getSource(), true));
         // If the target has left the block recorded when the spot was chosen, the walk stops and
         // a spot is chosen again from its new position, which also resets the wait.
         boolean hasMoved = !this.pendingSpot.get().getSource().blockPosition().equals(this.pendingSpot.get().getTarget());
         if (hasMoved) {
            level.broadcastEntityEvent(entity, (byte)59);
            entity.getNavigation().stop();
            this.setTarget(entity, this.pendingSpot.get().source);
         } else {
            BlockPos pos = entity.blockPosition();
            // Waiting counts from the first tick the mob stands exactly on the spot: with a
            // decoded cooldown of 20 first reached at tick 100, the launch point is written at
            // tick 120 or the first later tick it stands there.
            if (pos.equals(this.pendingSpot.get().getStart())) {
               level.broadcastEntityEvent(entity, (byte)58);
               if (!this.startTick.isPresent()) {
                  this.startTick = Optional.of(time);
               }

               if (time - this.startTick.get() >= getCooldown(this)) {
                  entity.getBrainCache().setMemory(ComponentTypes.ARRIVAL_FLAG, this.velocityToward(pos, this.pendingSpot.get().getTarget()));
                  level.playSound(null, entity, this.spawnFactory.apply(entity), SoundSource.HOSTILE, 1.0F, entity.getVoicePitch());
                  // Clearing pendingSpot makes canContinue false, and since the arrival memory is
                  // now set, onStop skips the cooldown.
                  this.pendingSpot = Optional.empty();
               }
            }

         }
      }
   }

   /**
    * Offsets the X and Z of the target block's bottom centre by one decoded magnitude times the
    * sign of each horizontal delta, to the block's far edge; Y is kept. Deltas of 3 and -2 give
    * signs +1 and -1.
    */
   private Vec32 velocityToward(BlockPos from, BlockPos to) {
      Double.longBitsToDouble(maskValue ^ 0xb3e1ad238b423ea6L); double scaleX = Double.longBitsToDouble(maskValue ^ 0xb3e1ad238b423ea6L) * MathHelper.sign(to.getX() - from.getX()); double scaleZ = Double.longBitsToDouble(maskValue ^ 0xb3e1ad238b423ea6L) * MathHelper.sign(to.getZ() - from.getZ());
      return Vec32.fromPositionOffsetXZ(to).add(scaleX, 0.0D, scaleZ);
   }

   /**
    * Rejects the target's own block if it is not standable. From there it walks up to
    * getVerticalRange steps in each horizontal direction, steps back from the first invalid block,
    * and keeps the end point only if its Manhattan distance from the target block is at least
    * getHorizontalRange. Candidates are tried nearest to the mob first, and the first with a path
    * that reaches it wins.
    */
   private Optional<BlockPos> findSpot(AbstractAttackingMob entity, LivingEntity target) {
      BlockPos pos = target.blockPosition();
      if (!this.isValidSpot(entity, pos)) {
         return Optional.empty();
      } else {
         List<BlockPos> list = Lists.newArrayList();
         BlockPos.MutablePos mutablePos = pos.toVec3i();

         for (Direction direction : Direction.DirectionPlane.HORIZONTAL) {
            // Restarting from the target block for each direction keeps one direction's walk from
            // carrying into the next.
            mutablePos.setFrom(pos);

            int i;
            for(i = 0; i < getVerticalRange(this); ++i) {
               if (!this.isValidSpot(entity, mutablePos.moveOne(direction))) {
                  mutablePos.moveOne(direction.getOpposite());
                  break;
               }
            }

            // Example: with getHorizontalRange 3, a walk that first hits an invalid block at step
            // 3 backs off to step 2, which is distance 2, so it is dropped.
            if (mutablePos.manhattanDistance(pos) >= (getHorizontalRange(this))) {
               list.add(mutablePos.immutable());
            }
         }

         PathNavigator navigator = entity.getNavigation();
         // A null path and a path that cannot reach the candidate both reject it.
         return list.stream().sorted(Comparator.comparingDouble(entity.blockPosition()::distanceSqr)).filter((candidate) -> {
            NodePath path = navigator.createPath(candidate, 0);
            return path != null && path.canReach();
         }).findFirst();
      }
   }

   /**
    * A spot counts only if navigation reports it passable and the mob's pathfinding penalty for
    * its tile type is exactly 0.
    */
   private boolean isValidSpot(AbstractAttackingMob entity, BlockPos pos) {
      return entity.getNavigation().isPassableAt(pos) && entity.getPathfindingPenalty(WalkNodeEvaluator.getTileTypeOf(entity.level, pos.toVec3i())) == 0.0F;
   }

   private void setTarget(AbstractAttackingMob entity, LivingEntity target) {
      this.startTick = Optional.empty();
      // Stores the target's current block with the spot so that onTick can tell when the target
      // moves; pendingSpot stays empty if no spot qualifies.
      this.pendingSpot = this.findSpot(entity, target).map((pos) -> new SpotTarget(pos, target.blockPosition(), target));
   }

   /**
    * Holds, in final fields, the chosen standing spot, the target's block when the spot was
    * chosen, and the target; source is also public and read directly in onTick.
    */
   public static class SpotTarget {
      private final BlockPos start; private final BlockPos target; public final LivingEntity source;

      public SpotTarget(BlockPos start, BlockPos target, LivingEntity source) {
         this.start = start;
         this.target = target;
         this.source = source;
      }

      public BlockPos getStart() {
         return this.start;
      }

      public BlockPos getTarget() {
         return this.target;
      }

      public LivingEntity getSource() {
         return this.source;
      }
   }

   /**
    * Each getter XORs the stored field with the same key used in the constructor and so returns
    * the constructor's argument.
    */
   public static int getHorizontalRange(SeekSpotBehavior d) { return (int) (d.horizontalRange ^ randomMask); }
   public static int getVerticalRange(SeekSpotBehavior d) { return (int) (d.verticalRange ^ randomMask); }
   public static float getSpeed(SeekSpotBehavior d) { return Float.intBitsToFloat((int) (Float.floatToRawIntBits(d.speed) ^ randomMask)); }
   public static int getCooldown(SeekSpotBehavior d) { return (int) (d.cooldown ^ randomMask); }
}
