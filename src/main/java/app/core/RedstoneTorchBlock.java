/*
 * Models an attachable block that, once used, turns powered, outputs signal 15 and schedules a
 * tick that decides whether it turns off. A per-instance flag picks between two behaviours: when
 * the flag is clear the tick simply unpowers the block after a delay of 20; when it is set the
 * delay is 30 and each tick, like placement, re-checks for arrows inside the block's shape,
 * staying powered only while one is there. Each power change goes through setBlock,
 * updateNeighbors, a sound from the subclass's getToggleEffectType and a game event.
 */
package app.core;

import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public abstract class RedstoneTorchBlock extends AttachableBlock {
   /**
    * Same property object as BlockStateProperties.POWERED; it is assigned in the static block, not
    * here.
    */
   public static final BooleanProperty POWERED;
   private static final int BASE_LEVEL = 1;
   private static final int HALF_LEVEL = 2;
   protected static final int SIDE_LEVEL = 2;
   protected static final int MAX_LEVEL = 3;
   /**
    * Each shape is a box from Block2.createShape; getCollisionShapeWithContext picks one of these
    * sixteen by face, facing and POWERED.
    */
   protected static final VoxelShape CEIL_X_OFF;
   protected static final VoxelShape CEIL_Z_OFF;
   protected static final VoxelShape FLOOR_X_OFF;
   protected static final VoxelShape FLOOR_Z_OFF;
   protected static final VoxelShape WALL_NORTH_OFF;
   protected static final VoxelShape WALL_SOUTH_OFF;
   protected static final VoxelShape WALL_WEST_OFF;
   protected static final VoxelShape WALL_EAST_OFF;
   /**
    * Each powered shape keeps its unpowered cross-section and only changes the extent along the
    * attach axis: ceiling, north and west swap the start bound for SHAPE_PRESSED_BACK_START_BITS,
    * while floor, south and east replace the thickness bound with 1.0.
    */
   protected static final VoxelShape CEIL_X_ON;
   protected static final VoxelShape CEIL_Z_ON;
   protected static final VoxelShape FLOOR_X_ON;
   protected static final VoxelShape FLOOR_Z_ON;
   protected static final VoxelShape WALL_NORTH_ON;
   protected static final VoxelShape WALL_SOUTH_ON;
   protected static final VoxelShape WALL_WEST_ON;
   protected static final VoxelShape WALL_EAST_ON;
   // Constructor flag, stored masked with phaseKey.
   private final int burnoutPhase;
   /**
    * Drawn once when the class loads, so a raw burnoutPhase value only means something together
    * with the key from the same run.
    */
   private static final long phaseKey = ThreadLocalRandom.current().nextLong();
   /**
    * The SOUND_* fields are derived in the static block from the matching *_BITS fields and become
    * floats in playToggleEffect. The SHAPE_* fields are read only while the static shapes are
    * built, so changing them afterwards does not alter any shape.
    */
   public static volatile long SOUND_VOLUME_OFF;
   public static volatile long SOUND_VOLUME_ON;
   public static volatile long SOUND_PITCH_OFF;
   public static volatile long SOUND_PITCH_OFF_BITS;
   public static volatile long SOUND_VOLUME_ON_BITS;
   public static volatile long SOUND_VOLUME_OFF_BITS;
   public static volatile long SHAPE_NARROW_MIN_BITS;
   public static volatile long SHAPE_BACK_START_BITS;
   public static volatile long SHAPE_WIDE_MIN_BITS;
   public static volatile long SHAPE_NARROW_MAX_BITS;
   public static volatile long SHAPE_BACK_END_BITS;
   public static volatile long SHAPE_WIDE_MAX_BITS;
   public static volatile long SHAPE_THICKNESS_BITS;
   /**
    * Set by its own initializer, which runs before the static block below because it comes first
    * in the source; the powered shapes depend on it being set by then.
    */
   public static volatile long SHAPE_PRESSED_BACK_START_BITS = -6816661889097694123L;

   /**
    * Default state is facing north, unpowered, on a wall. oddPhase chooses the arrow-checking
    * behaviour and the longer tick delay.
    */
   protected RedstoneTorchBlock(boolean oddPhase, BlockProperties3.Properties2 properties) {
      super(properties);
      this.setDefaultState(
         this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(POWERED, false).setValue(FACE_PROPERTY, SurfaceType.WALL)
      );
      this.burnoutPhase = (int)((long)(oddPhase ? 1 : 0) ^ phaseKey);
   }

   /**
    * Used for both scheduling points, activate and refreshPower, so both variants keep a steady
    * period: 30 when the flag is set, 20 otherwise.
    */
   private int getTickDelay() {
      return isPhaseOdd(this) ? 30 : 20;
   }

   /**
    * Floor and ceiling shapes depend only on the facing axis, while wall shapes depend on the
    * exact direction. For example, a powered block on the floor facing EAST has axis X and gets
    * FLOOR_X_ON.
    */
   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      Direction facing = state.getValue(FACING);
      boolean powered = state.getValue(POWERED);
      switch(state.getValue(FACE_PROPERTY)) {
         case FLOOR:
            if (facing.getAxis() == Direction.Axis.X) {
               return powered ? FLOOR_X_ON : FLOOR_X_OFF;
            }

            return powered ? FLOOR_Z_ON : FLOOR_Z_OFF;
         case WALL:
            switch(facing) {
               case EAST:
                  return powered ? WALL_EAST_ON : WALL_EAST_OFF;
               case WEST:
                  return powered ? WALL_WEST_ON : WALL_WEST_OFF;
               case SOUTH:
                  return powered ? WALL_SOUTH_ON : WALL_SOUTH_OFF;
               // Catches NORTH and any direction not matched above.
               default:
                  return powered ? WALL_NORTH_ON : WALL_NORTH_OFF;
            }
         // Reached for every face value other than FLOOR and WALL, and treated as the ceiling.
         default:
            if (facing.getAxis() == Direction.Axis.X) {
               return powered ? CEIL_X_ON : CEIL_X_OFF;
            }

            return powered ? CEIL_Z_ON : CEIL_Z_OFF;
      }
   }

   /**
    * A block that is already powered only returns CONSUME, so using it again neither reschedules
    * the tick nor replays the sound. Otherwise it activates, plays the pressed sound for the
    * player and reports BLOCK_ACTIVATE.
    */
   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      if (state.getValue(POWERED)) {
         return InteractionResult.CONSUME;
      } else {
         this.activate(state, level, pos);
         this.playToggleEffect(player, level, pos, true);
         level.gameEvent(player, GameEvent.BLOCK_ACTIVATE, pos);
         return InteractionResult.fromSuccess(level.isClientSide);
      }
   }

   /**
    * The tick scheduled here is the only way an activated block gets back to unpowered. The old
    * state is passed to updateNeighbors, which reads only the attach direction, and that is the
    * same in both states.
    */
   public void activate(CachedBlockState state, Level level, BlockPos pos) {
      level.setBlock(pos, state.setValue(POWERED, true), 3);
      this.updateNeighbors(state, level, pos);
      level.scheduleTick(pos, this, this.getTickDelay());
   }

   /**
    * The player is passed as the sound source only for the pressed sound; the release sound gets
    * null. The first float is the same for both states, and the second comes from SOUND_VOLUME_ON
    * when pressed and SOUND_PITCH_OFF otherwise. Each float is the low 32 bits of its field XORed
    * with a constant, read as float bits.
    */
   protected void playToggleEffect(@Nullable PlayerEntity player, WorldAccess level, BlockPos pos, boolean pressed) {
      level.playSound(
         pressed ? player : null,
         pos,
         this.getToggleEffectType(pressed),
         app.core.SoundSource.BLOCKS,
         Float.intBitsToFloat((int)(SOUND_VOLUME_OFF ^ 0x2d204cadc90dea1fL)),
         pressed ? Float.intBitsToFloat((int)(SOUND_VOLUME_ON ^ 0x2d204cadc90dea1fL)) : Float.intBitsToFloat((int)(SOUND_PITCH_OFF ^ 0x2d204cadc90dea1fL))
      );
   }

   /**
    * Subclasses supply the sound for a press (true) or a release (false).
    */
   protected abstract IdentifierHolder getToggleEffectType(boolean pressed);

   /**
    * Acts only when the change is not a move and the new state is a different block. A powered
    * block first notifies its neighbours so they can drop the signal, then hands over to super.
    */
   @Override
   public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean moved) {
      if (!moved && !state.isBlock(newState.getBlock())) {
         if (state.getValue(POWERED)) {
            this.updateNeighbors(state, level, pos);
         }

         super.neighborChanged(state, level, pos, newState, moved);
      }
   }

   /**
    * Weak signal: 15 in every direction while powered, 0 otherwise.
    */
   @Override
   public int getSignal(CachedBlockState state, WalkPlanner world, BlockPos pos, Direction direction) {
      return state.getValue(POWERED) ? 15 : 0;
   }

   /**
    * Strong signal is 15 only toward getAttachDirection(state), and only while powered.
    */
   @Override
   public int getDirectSignal(CachedBlockState state, WalkPlanner world, BlockPos pos, Direction direction) {
      return state.getValue(POWERED) && this.getAttachDirection(state) == direction ? 15 : 0;
   }

   @Override
   public boolean hasAnalogOutputSignal(CachedBlockState state) {
      return true;
   }

   /**
    * Unpowered states are ignored. With the flag set, the arrow check decides what happens;
    * without it, the block always turns off, with a release sound that has no player source and a
    * BLOCK_DEACTIVATE event.
    */
   @Override
   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      if (state.getValue(POWERED)) {
         if (isPhaseOdd(this)) {
            this.refreshPower(state, level, pos);
         } else {
            level.setBlock(pos, state.setValue(POWERED, false), 3);
            this.updateNeighbors(state, level, pos);
            this.playToggleEffect(null, level, pos, false);
            level.gameEvent(GameEvent.BLOCK_DEACTIVATE, pos);
         }
      }
   }

   /**
    * Server side only: an unpowered, arrow-checking block that is placed checks for arrows at once
    * instead of waiting for a use.
    */
   @Override
   public void setPlacedBy(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
      if (!level.isClientSide && isPhaseOdd(this) && !state.getValue(POWERED)) {
         this.refreshPower(state, level, pos);
      }
   }

   /**
    * Looks for AbstractArrow entities in the current shape's bounding box, moved to pos, and
    * changes state only when that result differs from POWERED. While arrows remain it reschedules
    * itself, so polling stops on the first tick that finds none. For example, an arrow lands, the
    * block turns powered and is checked every 30; once the arrow is gone, the next check turns it
    * off and schedules nothing further.
    */
   private void refreshPower(CachedBlockState state, Level level, BlockPos pos) {
      List<AbstractArrow> arrows = level.getEntitiesOfClass(
         AbstractArrow.class, state.getShape(level, pos).getBoundingBox().move(pos)
      );
      boolean hasArrows = !arrows.isEmpty();
      if (hasArrows != state.getValue(POWERED)) {
         level.setBlock(pos, state.setValue(POWERED, hasArrows), 3);
         this.updateNeighbors(state, level, pos);
         this.playToggleEffect(null, level, pos, hasArrows);
         // When deactivating the list is empty, so the event source is null.
         level.gameEvent(arrows.stream().findFirst().orElse(null), hasArrows ? GameEvent.BLOCK_ACTIVATE : GameEvent.BLOCK_DEACTIVATE, pos);
      }

      if (hasArrows) {
         level.scheduleTick(new BlockPos(pos), this, this.getTickDelay());
      }
   }

   /**
    * Notifies the neighbours of this position and of the block on the side found by reversing the
    * attach direction; state is used only to find that direction.
    */
   private void updateNeighbors(CachedBlockState state, Level level, BlockPos pos) {
      level.updateNeighborsAt(pos, this);
      level.updateNeighborsAt(pos.relative(this.getAttachDirection(state).getOpposite()), this);
   }

   /**
    * The constructor's default state sets all three of these properties, so each must be
    * registered here.
    */
   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(FACING, POWERED, FACE_PROPERTY);
   }

   /**
    * Undoes the masking: for instance, key low bits ...0101 with flag set are stored as ...0100,
    * and ...0100 ^ ...0101 leaves 1, so this returns true.
    */
   public static boolean isPhaseOdd(RedstoneTorchBlock block) {
      return ((int)(block.burnoutPhase ^ phaseKey) & 1) != 0;
   }

   // Shape coordinates and sound values are kept XOR-encoded.
   static {
      // Order matters here: the *_BITS fields are assigned before the SOUND_* values are derived
      // from them and before any shape is built.
      SHAPE_THICKNESS_BITS = -6825106138399013803L;
      SHAPE_WIDE_MAX_BITS = -6814410089284008875L;
      SHAPE_BACK_END_BITS = -6811595339516902315L;
      SHAPE_NARROW_MAX_BITS = -6814973039237430187L;
      SHAPE_WIDE_MIN_BITS = -6819476638864800683L;
      SHAPE_BACK_START_BITS = -6817224839051115435L;
      SHAPE_NARROW_MIN_BITS = -6822854338585328555L;
      SOUND_VOLUME_OFF_BITS = -3717696696508483632L;
      SOUND_VOLUME_ON_BITS = -3717696696533649456L;
      SOUND_PITCH_OFF_BITS = -3717696696534274486L;
      SOUND_PITCH_OFF = SOUND_PITCH_OFF_BITS ^ 0xe1485a20ca638455L;
      SOUND_VOLUME_ON = SOUND_VOLUME_ON_BITS ^ 0xe1485a20ca638455L;
      SOUND_VOLUME_OFF = SOUND_VOLUME_OFF_BITS ^ 0xe1485a20ca638455L;
      POWERED = BlockStateProperties.POWERED;
      // The X and Z variants swap the narrow and wide bounds between the x and z axes; both
      // ceiling shapes span y from the back start to the back end.
      CEIL_X_OFF = Block2.createShape(
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      CEIL_Z_OFF = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      // Floor shapes start at y 0.0 and rise to the thickness bound.
      FLOOR_X_OFF = Block2.createShape(
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         0.0,
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_THICKNESS_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      FLOOR_Z_OFF = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         0.0,
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_THICKNESS_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      // North and west span the back start to back end on z or x; south and east run from 0.0 to
      // the thickness bound. All four wall shapes share the narrow y range.
      WALL_NORTH_OFF = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L)
      );
      WALL_SOUTH_OFF = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         0.0,
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_THICKNESS_BITS ^ 0xe1485a20ca638455L)
      );
      WALL_WEST_OFF = Block2.createShape(
         Double.longBitsToDouble(SHAPE_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      WALL_EAST_OFF = Block2.createShape(
         0.0,
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_THICKNESS_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      CEIL_X_ON = Block2.createShape(
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_PRESSED_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      CEIL_Z_ON = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_PRESSED_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      FLOOR_X_ON = Block2.createShape(
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         0.0,
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         1.0,
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      FLOOR_Z_ON = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         0.0,
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         1.0,
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      WALL_NORTH_ON = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_PRESSED_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L)
      );
      WALL_SOUTH_ON = Block2.createShape(
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         0.0,
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         1.0
      );
      WALL_WEST_ON = Block2.createShape(
         Double.longBitsToDouble(SHAPE_PRESSED_BACK_START_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_BACK_END_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
      WALL_EAST_ON = Block2.createShape(
         0.0,
         Double.longBitsToDouble(SHAPE_NARROW_MIN_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MIN_BITS ^ 0xe1485a20ca638455L),
         1.0,
         Double.longBitsToDouble(SHAPE_NARROW_MAX_BITS ^ 0xe1485a20ca638455L),
         Double.longBitsToDouble(SHAPE_WIDE_MAX_BITS ^ 0xe1485a20ca638455L)
      );
   }
}
