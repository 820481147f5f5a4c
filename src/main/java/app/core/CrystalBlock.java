/*
 * A container block with three boolean state flags, backed by a brewing-stand block entity that
 * ticks only on the server. Using the block on the server opens the entity's menu and records an
 * interaction stat, while the client only reports success. The comparator signal comes from the
 * block entity. The collision shape and the random-tick smoke offsets come from static double
 * constants that are stored as masked bit patterns and unmasked where they are used. The static
 * initializer must assign those constants before it builds SHAPE.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class CrystalBlock extends AbstractContainerBlock {
   /**
    * Three flags with indexes 0 to 2. They are false in the default state and registered in
    * createStateDefinition.
    */
   public static final BooleanProperty[] PROPERTIES;
   protected static final VoxelShape SHAPE;
   // Masked double bits, unmasked with an XOR key where they are used
   public static volatile long X_BASE;
   public static volatile long X_SPREAD;
   public static volatile long Y_BASE;
   public static volatile long Y_SPREAD;
   public static volatile long Z_BASE;
   public static volatile long Z_SPREAD;
   public static volatile long SIZE_BASE;
   public static volatile long SIZE_SEED;
   public static volatile long PARTICLE_BASE;
   public static volatile long PARTICLE_SPREAD;
   public static volatile long MIN_BOUND;
   public static volatile long MAX_BOUND;
   /**
    * Set at its declaration, so it already holds its value when the static block below reads it to
    * build SHAPE.
    */
   public static volatile long HALF_BOUND = 2495622019738568960L;

   public CrystalBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      // The default state starts with all three flags false. It relies on createStateDefinition
      // having added the same three properties.
      this.setDefaultState(this.stateDefinition.any().setValue(PROPERTIES[0], Boolean.valueOf(false)).setValue(PROPERTIES[1], Boolean.valueOf(false)).setValue(PROPERTIES[2], Boolean.valueOf(false)));
   }

   @Override
   public RenderMode getRenderShape(CachedBlockState state) {
      return RenderMode.MODEL;
   }

   @Override
   public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
      return new BrewingStand(pos, state);
   }

   @Override
   @Nullable
   public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> type) {
      // On the client this returns no ticker, so the block entity ticks only on the server.
      return level.isClientSide ? null : createTickerHelper(type, BlockEntityType.BREWING_STAND, BrewingStand::tick);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
      // The client returns SUCCESS without touching the block entity. The server opens the menu
      // and returns CONSUME whether or not a BrewingStand is found.
      if (level.isClientSide) {
         return InteractionResult.SUCCESS;
      } else {
         BlockEntityBase tileentity = level.getBlockEntity(pos);
         // The instanceof check skips a missing block entity or one of another type, and the stat
         // is counted only when the menu actually opens.
         if (tileentity instanceof BrewingStand) {
            player.openMenu((BrewingStand)tileentity);
            player.awardStat(Stats.INTERACT_WITH_BREWING_STAND);
         }

         return InteractionResult.CONSUME;
      }
   }

   @Override
   public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, LivingEntity placer, ItemStack stack) {
      // Only stacks with a custom name have any effect; the name is copied onto the block entity
      // if it is a BrewingStand.
      if (stack.hasCustomHoverName()) {
         BlockEntityBase tileentity = level.getBlockEntity(pos);
         if (tileentity instanceof BrewingStand) {
            ((BrewingStand)tileentity).setCustomName(stack.getHoverName());
         }
      }

   }

   @Override
   public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
      // Each coordinate is the block corner, plus an unmasked base, plus a random fraction in
      // [0,1) of an unmasked spread. The same XOR key is used throughout this method.
      double x = (double)pos.getX() + Double.longBitsToDouble(X_BASE ^ 0xd401cae24b16bcc1L) + random.nextFloat() * Double.longBitsToDouble(X_SPREAD ^ 0xd401cae24b16bcc1L);
      double y = (double)pos.getY() + Double.longBitsToDouble(Y_BASE ^ 0xd401cae24b16bcc1L) + random.nextFloat() * Double.longBitsToDouble(Y_SPREAD ^ 0xd401cae24b16bcc1L);
      double z = (double)pos.getZ() + Double.longBitsToDouble(X_BASE ^ 0xd401cae24b16bcc1L) + random.nextFloat() * Double.longBitsToDouble(X_SPREAD ^ 0xd401cae24b16bcc1L);
      level.addParticle(ParticleTypes.SMOKE, x, y, z, 0.0D, 0.0D, 0.0D);
   }

   @Override
   public void neighborChanged(CachedBlockState state, Level level, BlockPos pos, CachedBlockState newState, boolean isMoving) {
      // This runs only when the block at pos has become a different block. A state change within
      // the same block skips both the entity handling and the super call.
      if (!state.is(newState.getBlock())) {
         BlockEntityBase tileentity = level.getBlockEntity(pos);
         if (tileentity instanceof BrewingStand) {
            // The block entity is read and its contents are spawned before the call is passed to
            // super.
            ParticleSpawner.spawnFromEntity(level, pos, (BrewingStand)tileentity);
         }

         super.neighborChanged(state, level, pos, newState, isMoving);
      }
   }

   @Override
   public boolean propagatesSkylightDown(CachedBlockState state) {
      return true;
   }

   @Override
   public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
      return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(level.getBlockEntity(pos));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(PROPERTIES[0], PROPERTIES[1], PROPERTIES[2]);
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      return false;
   }

    static {
        // The order of assignment matters. Y_SPREAD, Y_BASE, X_SPREAD and X_BASE are derived by
        // XOR from Z_BASE, Z_SPREAD, SIZE_BASE and SIZE_SEED, so those four must be assigned
        // first.
        MAX_BOUND = 2498436769505675520L;
        MIN_BOUND = 2491118420111198464L;
        PARTICLE_SPREAD = 2489992520204355840L;
        PARTICLE_BASE = 2495059069785147648L;
        SIZE_SEED = -8550531965048705957L;
        SIZE_BASE = -8555035564676076453L;
        Z_SPREAD = -8545132220449696857L;
        Z_BASE = -8548743792636950798L;
        Y_SPREAD = Z_BASE ^ 0x628e3b012c290900L;
        Y_BASE = Z_SPREAD ^ 0x628e3b012c290900L;
        X_SPREAD = SIZE_BASE ^ 0x628e3b012c290900L;
        X_BASE = SIZE_SEED ^ 0x628e3b012c290900L;
        PROPERTIES = new BooleanProperty[]{BlockStateProperties.HAS_BOTTLE_0, BlockStateProperties.HAS_BOTTLE_1, BlockStateProperties.HAS_BOTTLE_2};
        // The shape is the union of two boxes. One starts at (1, 0, 1), and the other starts at
        // the unmasked MIN_BOUND on x and z. The corners are unmasked with this block's key, which
        // differs from the key randomTick uses.
        SHAPE = VoxelShapes.or(Block2.createShape(1.0, 0.0, 1.0, Double.longBitsToDouble(PARTICLE_BASE ^ 0x628e3b012c290900L), Double.longBitsToDouble(PARTICLE_SPREAD ^ 0x628e3b012c290900L), Double.longBitsToDouble(PARTICLE_BASE ^ 0x628e3b012c290900L)), Block2.createShape(Double.longBitsToDouble(MIN_BOUND ^ 0x628e3b012c290900L), 0.0, Double.longBitsToDouble(MIN_BOUND ^ 0x628e3b012c290900L), Double.longBitsToDouble(MAX_BOUND ^ 0x628e3b012c290900L), Double.longBitsToDouble(HALF_BOUND ^ 0x628e3b012c290900L), Double.longBitsToDouble(MAX_BOUND ^ 0x628e3b012c290900L)));
    }
}
