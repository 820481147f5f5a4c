/*
 * Sensor block whose state cycles through three phases driven by scheduled ticks. activate sets
 * ACTIVE with a given power and schedules a tick 40 ticks later. That tick calls startCooldown,
 * which switches to COOLDOWN with power 0 and schedules one more tick, after which the block
 * returns to INACTIVE. Each phase change notifies neighbors at the block and the block above, and
 * sounds are skipped while waterlogged. Server-side ticking is delegated to the
 * VibrationSensorBlockEntity's vibration system.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class PressurePlateBlock extends AbstractContainerBlock implements LightableBehavior {
   /**
    * Equals the 40-tick delay that activate schedules, which is written there as a literal.
    */
   public static final int PULSE_TICKS = 40;
   public static final int ONE = 1;
   /**
    * Frequency given to each game event, from 1 to 15; several events share a value, for example
    * SPLASH and BLOCK_CHANGE both give 6. The map is wrapped unmodifiable after filling, so later
    * put calls throw UnsupportedOperationException.
    */
   public static final Object2IntMap<GameEvent> LEVELS;
   public static final NamedEnumSet<ToggleState2> PHASE;
   public static final IntegerProperty POWER;
   public static final BooleanProperty WATERLOGGED;
   protected static final VoxelShape SHAPE;
   /**
    * Holds the constructor argument masked with RANDOM_SALT; saltOf recovers the original value.
    */
   private final int salt;
   /**
    * Drawn randomly at each class load, so the stored salt for the same argument differs between
    * runs.
    */
   private static final long RANDOM_SALT;
   // Numeric constants are kept XOR-encoded and decoded where they are used.
   public static volatile long cooldownPitchRangeBits;
   public static volatile long cooldownPitchBaseBits;
   public static volatile long activateSoundOffsetBits;
   public static volatile long activatePitchRangeBits;
   public static volatile long activatePitchBaseBits;
   public static volatile long particleCenterOffsetBits;
   public static volatile long particleSideOffsetBits;
   public static volatile long particleYOffsetBits;
   public static volatile long particleSpeedBits;
   public static volatile long particleSpeedSeed;
   public static volatile long particleYOffsetSeed;
   public static volatile long particleSideOffsetSeed;
   public static volatile long particleCenterOffsetSeed;
   public static volatile long activatePitchBaseSeed;
   public static volatile long activatePitchRangeSeed;
   public static volatile long activateSoundOffsetSeed;
   public static volatile long cooldownPitchBaseSeed;
   public static volatile long cooldownPitchRangeSeed;
   public static volatile long shapeWidthBits;
   public static volatile long shapeHeightBits = 1884779071003109656L;

   static {
      shapeWidthBits = 1889282670630480152L;
      cooldownPitchRangeSeed = 3320814854276518340L;
      cooldownPitchBaseSeed = 3320814854259741124L;
      activateSoundOffsetSeed = -501732181534985886L;
      activatePitchRangeSeed = -4113619083588174417L;
      activatePitchBaseSeed = -4113619083604951633L;
      particleCenterOffsetSeed = 1524257812956182863L;
      particleSideOffsetSeed = 1523469381197023868L;
      particleYOffsetSeed = 1519754213328812367L;
      particleSpeedSeed = 1541139848599170356L;
      // Each Bits field is its Seed XORed with one shared mask at class load. Use sites then apply
      // their own masks before converting to float or double, and they read the fields at call
      // time.
      particleSpeedBits = particleSpeedSeed ^ 0x5a0814943f3b2918L;
      particleYOffsetBits = particleYOffsetSeed ^ 0x5a0814943f3b2918L;
      particleSideOffsetBits = particleSideOffsetSeed ^ 0x5a0814943f3b2918L;
      particleCenterOffsetBits = particleCenterOffsetSeed ^ 0x5a0814943f3b2918L;
      activatePitchBaseBits = activatePitchBaseSeed ^ 0x5a0814943f3b2918L;
      activatePitchRangeBits = activatePitchRangeSeed ^ 0x5a0814943f3b2918L;
      activateSoundOffsetBits = activateSoundOffsetSeed ^ 0x5a0814943f3b2918L;
      cooldownPitchBaseBits = cooldownPitchBaseSeed ^ 0x5a0814943f3b2918L;
      cooldownPitchRangeBits = cooldownPitchRangeSeed ^ 0x5a0814943f3b2918L;
      RANDOM_SALT = ThreadLocalRandom.current().nextLong();
      LEVELS = Object2IntMaps.unmodifiable(Util.make(new Object2IntOpenHashMap(), map -> {
         map.put(GameEvent.STEP, 1);
         map.put(GameEvent.FLAP, 2);
         map.put(GameEvent.SWIM, 3);
         map.put(GameEvent.ELYTRA_FREE_FALL, 4);
         map.put(GameEvent.HIT_GROUND, 5);
         map.put(GameEvent.SPLASH, 6);
         map.put(GameEvent.WOLF_SHAKING, 6);
         map.put(GameEvent.MINECART_MOVING, 6);
         map.put(GameEvent.RING_BELL, 6);
         map.put(GameEvent.BLOCK_CHANGE, 6);
         map.put(GameEvent.PROJECTILE_SHOOT, 7);
         map.put(GameEvent.DRINKING_FINISH, 7);
         map.put(GameEvent.PRIME_FUSE, 7);
         map.put(GameEvent.PROJECTILE_LAND, 8);
         map.put(GameEvent.EAT, 8);
         map.put(GameEvent.MOB_INTERACT, 8);
         map.put(GameEvent.ENTITY_DAMAGED, 8);
         map.put(GameEvent.EQUIP, 9);
         map.put(GameEvent.SHEAR, 9);
         map.put(GameEvent.RAVAGER_ROAR, 9);
         map.put(GameEvent.BLOCK_CLOSE, 10);
         map.put(GameEvent.BLOCK_UNSWITCH, 10);
         map.put(GameEvent.BLOCK_UNPRESS, 10);
         map.put(GameEvent.BLOCK_DETACH, 10);
         map.put(GameEvent.DISPENSE_FAIL, 10);
         map.put(GameEvent.BLOCK_OPEN, 11);
         map.put(GameEvent.BLOCK_SWITCH, 11);
         map.put(GameEvent.BLOCK_PRESS, 11);
         map.put(GameEvent.BLOCK_ATTACH, 11);
         map.put(GameEvent.ENTITY_PLACE, 12);
         map.put(GameEvent.BLOCK_PLACE, 12);
         map.put(GameEvent.FLUID_PLACE, 12);
         map.put(GameEvent.ENTITY_KILLED, 13);
         map.put(GameEvent.BLOCK_DESTROY, 13);
         map.put(GameEvent.FLUID_PICKUP, 13);
         map.put(GameEvent.FISHING_ROD_REEL_IN, 14);
         map.put(GameEvent.CONTAINER_CLOSE, 14);
         map.put(GameEvent.PISTON_CONTRACT, 14);
         map.put(GameEvent.SHULKER_CLOSE, 14);
         map.put(GameEvent.PISTON_EXTEND, 15);
         map.put(GameEvent.CONTAINER_OPEN, 15);
         map.put(GameEvent.FISHING_ROD_CAST, 15);
         map.put(GameEvent.EXPLODE, 15);
         map.put(GameEvent.LIGHTNING_STRIKE, 15);
         map.put(GameEvent.SHULKER_OPEN, 15);
      }));
      PHASE = BlockStateProperties.SCULK_SENSOR_PHASE;
      POWER = BlockStateProperties.POWER;
      WATERLOGGED = BlockStateProperties.WATERLOGGED;
      // Built once at class load from width, height and width again, so the box is square in X and
      // Z; later edits to the bit fields do not reshape it.
      SHAPE = Block2.createShape(0.0, 0.0, 0.0, Double.longBitsToDouble(shapeWidthBits ^ 0x5a0814943f3b2918L),
            Double.longBitsToDouble(shapeHeightBits ^ 0x5a0814943f3b2918L), Double.longBitsToDouble(shapeWidthBits ^ 0x5a0814943f3b2918L));
   }

   public PressurePlateBlock(BlockProperties3.Properties2 properties, int i) {
      super(properties);
      // Each new block starts INACTIVE, unpowered and not waterlogged.
      this.setDefaultState((this.stateDefinition.any().setValue(PHASE, ToggleState2.INACTIVE).setValue(POWER, 0)).setValue(WATERLOGGED, false));
      // The int cast keeps the low 32 bits. Example: for i = 7 the field stores low32(7 ^ R);
      // saltOf XORs with R again, and the low 32 bits give back 7.
      this.salt = (int)(i ^ RANDOM_SALT);
   }

   /**
    * Returns the unmasked constructor argument through saltOf.
    */
   public int salt() {
      return PressurePlateBlock.saltOf(this);
   }

   @Override
   @Nullable
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      BlockPos pos = context.getBlockPos();
      FluidState fluidState = context.getLevel().getFluidState(pos);
      // The block is waterlogged only when the fluid already at the target position is of type
      // Fluids.WATER.
      return this.defaultBlockState().setValue(WATERLOGGED, fluidState.getType() == Fluids.WATER);
   }

   @Override
   public FluidState getFluidState(CachedBlockState state) {
      // A waterlogged block reports a water source; otherwise the superclass decides.
      return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
   }

   @Override
   public void tick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      // INACTIVE does nothing, ACTIVE ends its pulse through startCooldown, and COOLDOWN falls
      // back to INACTIVE, completing the cycle.
      if (getPhase(state) != ToggleState2.ACTIVE) {
         if (getPhase(state) == ToggleState2.COOLDOWN) {
            level.setBlock(pos, state.setValue(PHASE, ToggleState2.INACTIVE), 3);
         }
      } else {
         startCooldown(level, pos, state);
      }

   }

   @Override
   public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean moved) {
      // Skipped in debug worlds and when the block type is unchanged, so plain state changes do
      // not schedule ticks.
      if (!level.isDebugWorld() && !state.is(oldState.getBlock())) {
         // A placed state with nonzero power is reset to 0 when canSurvive fails for this
         // position.
         if (state.getValue(POWER) > 0 && !level.getChunkSource().canSurvive(pos, this)) {
            level.setBlock(pos, state.setValue(POWER, 0), 18);
         }

         // The one-tick delay lets tick() settle a block that was placed while ACTIVE or COOLDOWN.
         level.scheduleTick(new BlockPos(pos), state.getBlock(), 1);
      }
   }

   @Override
   public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean moved) {
      // Acts only when the new state is a different block. An ACTIVE block notifies its neighbors
      // before the superclass handles the change.
      if (!state.is(newState.getBlock())) {
         if (getPhase(state) == ToggleState2.ACTIVE) {
            notifyNeighbors(level, pos);
         }

         super.neighborChanged(state, level, pos, newState, moved);
      }
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      if (state.getValue(WATERLOGGED)) {
         // Schedules a water tick for a waterlogged block whenever a neighbor changes its shape.
         world.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(world));
      }

      return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
   }

   private static void notifyNeighbors(Level level, BlockPos pos) {
      // Updates neighbors of both the block and the block above it, naming Blocks.sculkSensor as
      // the source.
      level.updateNeighborsAt(pos, Blocks.sculkSensor);
      level.updateNeighborsAt(pos.offset(Direction.UP.getNormal()), Blocks.sculkSensor);
   }

   @Override
   @Nullable
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new VibrationSensorBlockEntity(pos, state);
   }

   @Override
   @Nullable
   public <T extends BlockEntityBase> SpawnRule getTicker(Level level, T blockEntity) {
      // Returns null for any block entity that is not a VibrationSensorBlockEntity.
      return blockEntity instanceof VibrationSensorBlockEntity ? ((VibrationSensorBlockEntity)blockEntity).getVibrationSystem() : null;
   }

   @Override
   @Nullable
   public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
      // Clients get no ticker. On the server, castIfSameType compares type with VIBRATION_SENSOR
      // and wraps a lambda that ticks the sensor's vibration system.
      return !level.isClientSide ? PressurePlateBlock.castIfSameType(type, BlockEntityType.VIBRATION_SENSOR, (tickLevel, tickPos, tickState, sensor) -> sensor.getVibrationSystem().tick(tickLevel)) : null;
   }

   @Override
   public RenderMode getRenderShape(CachedBlockState state) {
      return RenderMode.MODEL;
   }

   @Override
   public VoxelShape getCollisionShape(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
      // Collision uses the fixed SHAPE for every state.
      return SHAPE;
   }

   @Override
   public boolean hasAnalogOutputSignal(CachedBlockState state) {
      return true;
   }

   @Override
   public int getSignal(CachedBlockState state, WalkPlanner getter, BlockPos pos, Direction direction) {
      // The same POWER value is emitted toward every direction.
      return state.getValue(POWER);
   }

   public static ToggleState2 getPhase(CachedBlockState state) {
      return state.getValue(PHASE);
   }

   public static boolean isInactive(CachedBlockState state) {
      return getPhase(state) == ToggleState2.INACTIVE;
   }

   public static void startCooldown(Level level, BlockPos pos, CachedBlockState state) {
      // Power drops to 0 together with the phase change, so the neighbors notified at the end read
      // no signal.
      level.setBlock(pos, state.setValue(PHASE, ToggleState2.COOLDOWN).setValue(POWER, 0), 3);
      // The one-tick delay makes the next tick() turn COOLDOWN into INACTIVE.
      level.scheduleTick(new BlockPos(pos), state.getBlock(), 1);
      if (!state.getValue(WATERLOGGED)) {
         // Pitch is a random fraction scaled by a range, plus a base; both are read from the bit
         // fields at call time.
         level.playSound(null, pos, SoundEvents.SENSOR_COOLDOWN, SoundSource.BLOCKS, 1.0F,
               level.random.nextFloat() * Float.intBitsToFloat((int)(cooldownPitchRangeBits ^ 0x741df317f889f411L))
               + Float.intBitsToFloat((int)(cooldownPitchBaseBits ^ 0x741df317f889f411L)));
      }

      notifyNeighbors(level, pos);
   }

   /**
    * i becomes the POWER value that getSignal emits while ACTIVE.
    */
   public static void activate(Level level, BlockPos pos, CachedBlockState state, int i) {
      level.setBlock(pos, state.setValue(PHASE, ToggleState2.ACTIVE).setValue(POWER, i), 3);
      // After 40 ticks, tick() sees ACTIVE and starts the cooldown.
      level.scheduleTick(new BlockPos(pos), state.getBlock(), 40);
      notifyNeighbors(level, pos);
      if (!state.getValue(WATERLOGGED)) {
         // The same offset is added on all three axes, so the sound comes from a single point
         // relative to the block corner.
         double x = pos.getX() + Double.longBitsToDouble(activateSoundOffsetBits ^ 0x9ce169a90402987aL);
         double y = pos.getY() + Double.longBitsToDouble(activateSoundOffsetBits ^ 0x9ce169a90402987aL);
         double z = pos.getZ() + Double.longBitsToDouble(activateSoundOffsetBits ^ 0x9ce169a90402987aL);
         level.playSound(null, x, y, z, SoundEvents.SENSOR_ACTIVATE, SoundSource.BLOCKS, 1.0F,
               level.random.nextFloat() * Float.intBitsToFloat((int)(activatePitchRangeBits ^ 0x9ce169a90402987aL))
               + Float.intBitsToFloat((int)(activatePitchBaseBits ^ 0x9ce169a90402987aL)));
      }

   }

   @Override
   public void animateTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
      if (getPhase(state) == ToggleState2.ACTIVE) {
         // A vertical pick returns early, so only horizontal directions emit a particle on a given
         // call.
         Direction direction = Direction.getRandom(random);
         if (direction == Direction.UP || direction == Direction.DOWN) {
            return;
         }

         // For an east or west direction, x sits at a fixed side offset times the step. For north
         // or south, x gets a random spread around the center. z follows the same rule using the Z
         // step.
         double x = pos.getX() + Double.longBitsToDouble(particleCenterOffsetBits ^ 0x70cf54f39066d057L) + (direction.getStepX() == 0
               ? Double.longBitsToDouble(particleCenterOffsetBits ^ 0x70cf54f39066d057L) - random.nextDouble()
               : direction.getStepX() * Double.longBitsToDouble(particleSideOffsetBits ^ 0x70cf54f39066d057L));
         double y = pos.getY() + Double.longBitsToDouble(particleYOffsetBits ^ 0x70cf54f39066d057L);
         double z = pos.getZ() + Double.longBitsToDouble(particleCenterOffsetBits ^ 0x70cf54f39066d057L) + (direction.getStepZ() == 0
               ? Double.longBitsToDouble(particleCenterOffsetBits ^ 0x70cf54f39066d057L) - random.nextDouble()
               : direction.getStepZ() * Double.longBitsToDouble(particleSideOffsetBits ^ 0x70cf54f39066d057L));
         // The particle moves upward with a random vertical speed and no horizontal speed.
         double speed = random.nextFloat() * Double.longBitsToDouble(particleSpeedBits ^ 0x70cf54f39066d057L);
         level.addParticle(ColorTransitionParticleOptions.DEFAULT, x, y, z, (double)0.0F, speed, (double)0.0F);
      }

   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      // Registers the three properties that the default state and every setValue call in this
      // class rely on.
      builder.add(PHASE, POWER, WATERLOGGED);
   }

   @Override
   public boolean propagatesSkylightDown(CachedBlockState state) {
      return true;
   }

   @Override
   public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
      // Returns 0 when the block entity is missing or of another type, and also while the phase is
      // not ACTIVE.
      if (level.getBlockEntity(pos) instanceof VibrationSensorBlockEntity sensor) {
         return getPhase(state) == ToggleState2.ACTIVE ? sensor.getLastVibrationFrequency() : 0;
      }
      return 0;
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
      return false;
   }

   @Override
   public boolean isSignalSource(CachedBlockState state) {
      return true;
   }

   public static int saltOf(PressurePlateBlock block) {
      // Inverse of the constructor's masking; see the worked example there.
      return (int)(block.salt ^ RANDOM_SALT);
   }
}
