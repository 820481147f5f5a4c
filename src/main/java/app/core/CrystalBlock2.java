/*
 * Defines a campfire-like block whose state uses four aliased shared properties and which hands
 * cooking and ticking to a CampfireBlockEntity. Placement, neighbor updates, water contact and
 * projectile hits move the block between active and extinguished states. randomTick and
 * spawnParticles produce sound and particle effects. Numeric tuning values sit in static fields as
 * masked bit patterns set up by the static initializer and decoded at each use. Two per-instance
 * constructor values are kept XOR-masked with a salt drawn once per class load.
 */
package app.core;

import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class CrystalBlock2 extends AbstractContainerBlock implements PowerTransmitter {
   /**
    * Returned for every collision query; it spans from the origin to the decoded size on x and z
    * and the decoded height on y.
    */
   protected static final VoxelShape SHAPE;

   /**
    * These names are aliases set in the static block: ACTIVE reads the shared LIT property,
    * INVERTED reads SIGNAL_FIRE and LIT reads WATERLOGGED, so code naming BlockStateProperties
    * directly touches the same values.
    */
   public static final BooleanProperty ACTIVE;
   public static final BooleanProperty INVERTED;
   public static final BooleanProperty LIT;
   public static final EnumOption FACING;

   /**
    * Post-shaped box used only by isNearCore to decide whether a block below stops the downward
    * search.
    */
   private static final VoxelShape COLLISION_SHAPE;

   private static final int SEARCH_RANGE = 5;

   // Both values are kept XOR-masked with KEY_SALT.
   private final int seedParity;
   private final int seedSalt;
   /**
    * Drawn once per class load, so the stored masked fields differ between runs while their
    * decoded values stay the same.
    */
   private static final long KEY_SALT = ThreadLocalRandom.current().nextLong();

   // Numeric constants are stored as masked bit patterns and decoded at each use.
   public static volatile long PARTICLE_SPREAD;
   public static volatile long PARTICLE_SIZE;
   public static volatile long PARTICLE_SPEED;
   public static volatile long PARTICLE_SIZE_BASE;
   public static volatile long DRIFT;
   public static volatile long JITTER;
   public static volatile long JITTER_SCALE;
   public static volatile long JITTER_X;
   public static volatile long JITTER_Z;
   public static volatile long OFFSET_Y;
   public static volatile long SPEED_Y;
   public static volatile long SPEED_Y_KEY;
   public static volatile long OFFSET_Y_KEY;
   public static volatile long JITTER_Z_KEY;
   public static volatile long JITTER_X_KEY;
   public static volatile long JITTER_SCALE_KEY;
   public static volatile long JITTER_KEY;
   public static volatile long DRIFT_KEY;
   public static volatile long PARTICLE_SIZE_BASE_KEY;
   public static volatile long PARTICLE_SPEED_KEY;
   public static volatile long PARTICLE_SIZE_KEY;
   public static volatile long PARTICLE_SPREAD_KEY;
   public static volatile long SHAPE_SIZE_KEY;
   public static volatile long SHAPE_HEIGHT_KEY;
   public static volatile long POST_MIN_KEY;
   public static volatile long POST_MAX_KEY;

   /**
    * Only the low 32 bits of each masked value survive the int cast, which is enough because the
    * decoders XOR the same low bits back; for example oddParity true stores low32(1 ^ KEY_SALT),
    * and hasOddSeed recovers 1.
    */
   public CrystalBlock2(boolean oddParity, int salt, BlockProperties3.Properties2 properties) {
      super(properties);
      this.seedParity = (int)((long)(oddParity ? 1 : 0) ^ KEY_SALT);
      this.seedSalt = (int)((long)salt ^ KEY_SALT);
      this.setDefaultState(this.stateDefinition.any().setValue(ACTIVE, true).setValue(INVERTED, false).setValue(LIT, false).setValue(FACING, Direction.NORTH));
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      if (level.getBlockEntity(pos) instanceof CampfireBlockEntity campfire) {
         ItemStack stack = player.getItemInHand(hand);
         Optional<CampfireCookingRecipe> optional = campfire.getMatchingRecipe(stack);
         if (optional.isPresent()) {
            if (!level.isClientSide && campfire.addItem(ItemUtils.isCreative(player.getAbilities()) ? stack.copy() : stack, optional.get().getCookingTime())) {
               player.awardStat(Stats.INTERACT_WITH_BLOCK);
               return InteractionResult.SUCCESS;
            }
            return InteractionResult.CONSUME;
         }
      }

      return InteractionResult.PASS;
   }

   @Override
   public void setPlacedBy(CachedBlockState state, Level level, BlockPos pos, Entity2 entity) {
      if (!entity.isFireImmune() && state.getValue(ACTIVE) && entity instanceof LivingEntity && !EnchantmentHelper.hasFrostWalker((LivingEntity)entity)) {
         entity.hurt(DamageContext.IN_FIRE, getSeedSalt(this));
      }

      super.setPlacedBy(state, level, pos, entity);
   }

   @Override
   public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState neighbor, boolean moved) {
      if (!state.is(neighbor.getBlock())) {
         BlockEntityBase blockEntity = level.getBlockEntity(pos);
         if (blockEntity instanceof CampfireBlockEntity) {
            ParticleSpawner.spawnForEach(level, pos, ((CampfireBlockEntity)blockEntity).getItems());
         }

         super.neighborChanged(state, level, pos, neighbor, moved);
      }
   }

   @Nullable
   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      WorldAccess level = context.getLevel();
      BlockPos pos = context.getBlockPos();
      boolean inWater = level.getFluidState(pos).getType() == Fluids.WATER;
      return this.defaultBlockState()
         .setValue(LIT, inWater)
         .setValue(INVERTED, hasSupport(level.getBlockState(pos.below())))
         .setValue(ACTIVE, !inWater)
         .setValue(FACING, context.getFacingOrNorth());
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess level, BlockPos pos, BlockPos neighborPos) {
      if (state.getValue(LIT)) {
         level.scheduleTick(pos, Fluids.WATER, Fluids.WATER.getTickDelay(level));
      }

      return direction == Direction.DOWN
         ? state.setValue(INVERTED, hasSupport(neighborState))
         : super.updateShape(state, direction, neighborState, level, pos, neighborPos);
   }

   /**
    * Support means exactly hayBlock; placement and updateShape both use it to set INVERTED.
    */
   private boolean hasSupport(CachedBlockState state) {
      return state.is(Blocks.hayBlock);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public RenderMode getRenderShape(CachedBlockState state) {
      return RenderMode.MODEL;
   }

   @Override
   public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
      if (state.getValue(ACTIVE)) {
         if (random.nextInt(10) == 0) {
            level.playLocalSound(
               (double)pos.getX() + Double.longBitsToDouble(PARTICLE_SPREAD ^ 0xbea0d691c8b47391L),
               (double)pos.getY() + Double.longBitsToDouble(PARTICLE_SPREAD ^ 0xbea0d691c8b47391L),
               (double)pos.getZ() + Double.longBitsToDouble(PARTICLE_SPREAD ^ 0xbea0d691c8b47391L),
               SoundEvents.CRACKLE,
               SoundSource.BLOCKS,
               Float.intBitsToFloat((int)(PARTICLE_SIZE ^ 0xbea0d691c8b47391L)) + random.nextFloat(),
               random.nextFloat() * Float.intBitsToFloat((int)(PARTICLE_SPEED ^ 0xbea0d691c8b47391L))
                  + Float.intBitsToFloat((int)(PARTICLE_SIZE_BASE ^ 0xbea0d691c8b47391L)),
               false
            );
         }

         // Only instances built with oddParity add a spark, about one tick in five. nextInt(1)
         // always returns 0, so the loop runs exactly once, with horizontal speeds in [0, 0.5) and
         // the decoded DRIFT as vertical speed.
         if (hasOddSeed(this) && random.nextInt(5) == 0) {
            for (int i = 0; i < random.nextInt(1) + 1; ++i) {
               level.addParticle(
                  ParticleTypes.SPARK,
                  (double)pos.getX() + Double.longBitsToDouble(PARTICLE_SPREAD ^ 0xbea0d691c8b47391L),
                  (double)pos.getY() + Double.longBitsToDouble(PARTICLE_SPREAD ^ 0xbea0d691c8b47391L),
                  (double)pos.getZ() + Double.longBitsToDouble(PARTICLE_SPREAD ^ 0xbea0d691c8b47391L),
                  (double)(random.nextFloat() / 2.0F),
                  Double.longBitsToDouble(DRIFT ^ 0xbea0d691c8b47391L),
                  (double)(random.nextFloat() / 2.0F)
               );
            }
         }
      }
   }

   /**
    * On the client, draws twenty smoke calls with the extra plume, using signal smoke when
    * INVERTED is set. On both sides it then tells the campfire entity it went out and posts an
    * EXTINGUISH game event; entity may be null, as from canPlaceAt.
    */
   public static void dropContents(@Nullable Entity2 entity, WorldAccess level, BlockPos pos, CachedBlockState state) {
      if (level.isClientSide()) {
         for (int i = 0; i < 20; ++i) {
            spawnParticles((Level)level, pos, state.getValue(INVERTED), true);
         }
      }

      BlockEntityBase blockEntity = level.getBlockEntity(pos);
      if (blockEntity instanceof CampfireBlockEntity) {
         ((CampfireBlockEntity)blockEntity).onExtinguished();
      }

      level.gameEvent(entity, GameEvent.EXTINGUISH, pos);
   }

   @Override
   public boolean canPlaceAt(WorldAccess level, BlockPos pos, CachedBlockState state, FluidState fluid) {
      if (!state.getValue(BlockStateProperties.WATERLOGGED) && fluid.getType() == Fluids.WATER) {
         if (state.getValue(ACTIVE)) {
            if (!level.isClientSide()) {
               level.playSound(null, pos, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 1.0F, 1.0F);
            }

            dropContents(null, level, pos, state);
         }

         level.setBlock(pos, state.setValue(LIT, true).setValue(ACTIVE, false), 3);
         level.scheduleTick(pos, fluid.getType(), fluid.getType().getTickDelay(level));
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void onProjectileHit(Level level, CachedBlockState state, BlockClipContext hit, AbstractProjectile projectile) {
      BlockPos pos = hit.getBlockPos();
      if (!level.isClientSide && projectile.isOnFire() && projectile.canBeHitBy(level, pos) && !state.getValue(ACTIVE) && !state.getValue(LIT)) {
         level.setBlock(pos, state.setValue(BlockStateProperties.LIT, true), 11);
      }
   }

   /**
    * Each call adds one always-visible column. x and z start at the block corner plus a decoded
    * offset and move by a random fraction divided by a decoded scale, with a random sign. y lies
    * in [pos, pos+2) from two random doubles, and velocity is vertical only. soulFlame picks
    * signal smoke over campfire smoke.
    */
   public static void spawnParticles(Level level, BlockPos pos, boolean soulFlame, boolean withExtra) {
      Random random = level.getRandom();
      level.addAlwaysVisibleParticle(
         soulFlame ? ParticleTypes.SIGNAL_SMOKE : ParticleTypes.CAMPFIRE_SMOKE,
         true,
         (double)pos.getX() + Double.longBitsToDouble(JITTER ^ 0xdcad2f30045b9edeL) + random.nextDouble()
            / Double.longBitsToDouble(JITTER_SCALE ^ 0xdcad2f30045b9edeL) * (double)(random.nextBoolean() ? 1 : -1),
         (double)pos.getY() + random.nextDouble() + random.nextDouble(),
         (double)pos.getZ() + Double.longBitsToDouble(JITTER ^ 0xdcad2f30045b9edeL) + random.nextDouble()
            / Double.longBitsToDouble(JITTER_SCALE ^ 0xdcad2f30045b9edeL) * (double)(random.nextBoolean() ? 1 : -1),
         0.0,
         Double.longBitsToDouble(JITTER_X ^ 0xdcad2f30045b9edeL),
         0.0
      );
      // The extra plain smoke uses its own spread divisor, a decoded height offset and a decoded
      // upward speed.
      if (withExtra) {
         level.addParticle(
            ParticleTypes.SMOKE,
            (double)pos.getX() + Double.longBitsToDouble(JITTER ^ 0xdcad2f30045b9edeL) + random.nextDouble()
               / Double.longBitsToDouble(JITTER_Z ^ 0xdcad2f30045b9edeL) * (double)(random.nextBoolean() ? 1 : -1),
            (double)pos.getY() + Double.longBitsToDouble(OFFSET_Y ^ 0xdcad2f30045b9edeL),
            (double)pos.getZ() + Double.longBitsToDouble(JITTER ^ 0xdcad2f30045b9edeL) + random.nextDouble()
               / Double.longBitsToDouble(JITTER_Z ^ 0xdcad2f30045b9edeL) * (double)(random.nextBoolean() ? 1 : -1),
            0.0,
            Double.longBitsToDouble(SPEED_Y ^ 0xdcad2f30045b9edeL),
            0.0
         );
      }
   }

   /**
    * Looks down at most five blocks for an active campfire. A block whose collision shape, queried
    * at the starting pos, overlaps the post box ends the search, and the result is then whether
    * the block just beneath it is active. Example: if the block one below overlaps, the answer
    * depends only on the block two below.
    */
   public static boolean isNearCore(Level level, BlockPos pos) {
      for (int distance = 1; distance <= 5; distance++) {
         BlockPos belowPos = pos.below(distance);
         CachedBlockState belowState = level.getBlockState(belowPos);
         if (isActive(belowState)) {
            return true;
         }

         if (VoxelShapes.joinIsNotEmpty(COLLISION_SHAPE, belowState.getCollisionShape(level, pos, CollisionContext.empty()), BooleanOp.AND)) {
            return isActive(level.getBlockState(belowPos.below()));
         }
      }

      return false;
   }

   /**
    * hasProperty comes first, so getValue is reached only for states that have the property; an
    * unlit campfire is not active.
    */
   public static boolean isActive(CachedBlockState state) {
      return state.hasProperty(ACTIVE) && state.is(BlockTags3.CAMPFIRES) && state.getValue(ACTIVE);
   }

   @Override
   public FluidState getShape(CachedBlockState state) {
      return state.getValue(LIT) ? Fluids.WATER.getSource(false) : super.getShape(state);
   }

   @Override
   public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
      return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
      return state.rotate(mirror.getRotation(state.getValue(FACING)));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(ACTIVE, INVERTED, LIT, FACING);
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new CampfireBlockEntity(pos, state);
   }

   @Nullable
   @Override
   public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
      if (level.isClientSide) {
         return state.getValue(ACTIVE)
            ? castIfSameType(type, BlockEntityType.CAMPFIRE, CampfireBlockEntity::animateTick)
            : null;
      } else {
         return state.getValue(ACTIVE)
            ? castIfSameType(type, BlockEntityType.CAMPFIRE, CampfireBlockEntity::tick)
            : castIfSameType(type, BlockEntityType.CAMPFIRE, CampfireBlockEntity::cooldown);
      }
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
      return false;
   }

   public static boolean canCharge(CachedBlockState state) {
      // True for a campfire-tagged state with both properties that is neither waterlogged nor
      // active. The && order means the getValue calls run only after the tag test passes.
      return state.is(BlockTags3.CAMPFIRES, candidate -> candidate.hasProperty(LIT) && candidate.hasProperty(ACTIVE)) && !state.getValue(LIT) && !state.getValue(ACTIVE);
   }

   public static boolean hasOddSeed(CrystalBlock2 crystal) {
      // Sign extension on widening sets upper bits, but after the int cast only the low 32 bits
      // remain, and they equal the original 0 or 1; bit 0 is the parity.
      return ((int)(crystal.seedParity ^ KEY_SALT) & 1) != 0;
   }

   public static int getSeedSalt(CrystalBlock2 crystal) {
      // The same XOR as in the constructor; truncating to int drops the upper salt bits, which the
      // stored int never held.
      return (int)((long)crystal.seedSalt ^ KEY_SALT);
   }

   static {
      // Keys are set first because each masked field below is derived from its key by a fixed XOR,
      // and the shapes decode their bounds from keys directly.
      POST_MAX_KEY = 2281783389495975471L;
      POST_MIN_KEY = 2276153889961762351L;
      SHAPE_HEIGHT_KEY = 2275027990054919727L;
      SHAPE_SIZE_KEY = 2287412889030188591L;
      PARTICLE_SPREAD_KEY = -2391882583500706370L;
      PARTICLE_SIZE_KEY = -2220745796905652802L;
      PARTICLE_SPEED_KEY = -2220745796908999027L;
      PARTICLE_SIZE_BASE_KEY = -2220745796907256796L;
      DRIFT_KEY = -2439713410139328877L;
      JITTER_KEY = -4844840932567105295L;
      JITTER_SCALE_KEY = -4383221970761629455L;
      JITTER_X_KEY = -4858749225998446307L;
      JITTER_Z_KEY = -4380970170947944207L;
      OFFSET_Y_KEY = -4829491236600981141L;
      SPEED_Y_KEY = -4875199141212400502L;
      // Each masked field gets a second mask here, and every use site removes it with a different
      // constant before reading the bits as a double or float.
      SPEED_Y = SPEED_Y_KEY ^ 0x5f8e85e7414b5e2fL;
      OFFSET_Y = OFFSET_Y_KEY ^ 0x5f8e85e7414b5e2fL;
      JITTER_Z = JITTER_Z_KEY ^ 0x5f8e85e7414b5e2fL;
      JITTER_X = JITTER_X_KEY ^ 0x5f8e85e7414b5e2fL;
      JITTER_SCALE = JITTER_SCALE_KEY ^ 0x5f8e85e7414b5e2fL;
      JITTER = JITTER_KEY ^ 0x5f8e85e7414b5e2fL;
      DRIFT = DRIFT_KEY ^ 0x5f8e85e7414b5e2fL;
      PARTICLE_SIZE_BASE = PARTICLE_SIZE_BASE_KEY ^ 0x5f8e85e7414b5e2fL;
      PARTICLE_SPEED = PARTICLE_SPEED_KEY ^ 0x5f8e85e7414b5e2fL;
      PARTICLE_SIZE = PARTICLE_SIZE_KEY ^ 0x5f8e85e7414b5e2fL;
      PARTICLE_SPREAD = PARTICLE_SPREAD_KEY ^ 0x5f8e85e7414b5e2fL;
      SHAPE = Block2.createShape(
         0.0, 0.0, 0.0,
         Double.longBitsToDouble(SHAPE_SIZE_KEY ^ 0x5f8e85e7414b5e2fL),
         Double.longBitsToDouble(SHAPE_HEIGHT_KEY ^ 0x5f8e85e7414b5e2fL),
         Double.longBitsToDouble(SHAPE_SIZE_KEY ^ 0x5f8e85e7414b5e2fL)
      );
      // Assigned here, before any instance exists, because the constructor and
      // createStateDefinition read these properties.
      ACTIVE = BlockStateProperties.LIT;
      INVERTED = BlockStateProperties.SIGNAL_FIRE;
      LIT = BlockStateProperties.WATERLOGGED;
      FACING = BlockStateProperties.FACING_HORIZONTAL;
      // Post box: x and z run between decoded POST_MIN and POST_MAX, y from 0 to the decoded size.
      COLLISION_SHAPE = Block2.createShape(
         Double.longBitsToDouble(POST_MIN_KEY ^ 0x5f8e85e7414b5e2fL),
         0.0,
         Double.longBitsToDouble(POST_MIN_KEY ^ 0x5f8e85e7414b5e2fL),
         Double.longBitsToDouble(POST_MAX_KEY ^ 0x5f8e85e7414b5e2fL),
         Double.longBitsToDouble(SHAPE_SIZE_KEY ^ 0x5f8e85e7414b5e2fL),
         Double.longBitsToDouble(POST_MAX_KEY ^ 0x5f8e85e7414b5e2fL)
      );
   }
}
