/*
 * A block whose state holds a stage in LAYERS (0 to 2) and a count in PILE_HEIGHT (1 to 4).
 * Stepping, falling, player breaking and placement change the count. Random ticks advance the
 * stage while the block below is in the SNOW_LAYER_SUPPORT tag. At the last stage, the block is
 * removed and one baby turtle is spawned per counted unit. The count also chooses between two
 * collision shapes.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

public class LayeredBlock extends Block2 {
   public static final int SPLIT_LAYER = 2;
   public static final int BASE_LAYER = 1;
   public static final int MAX_LAYERS = 4;
   private static final VoxelShape SHAPE_SMALL = createShape(3.0, 0.0, 3.0, 12.0, 7.0, 12.0);
   private static final VoxelShape SHAPE_LARGE = createShape(1.0, 0.0, 1.0, 15.0, 7.0, 15.0);
   public static final IntegerProperty LAYERS = BlockStateProperties.HATCH;
   public static final IntegerProperty PILE_HEIGHT = BlockStateProperties.EGGS;

   public LayeredBlock(BlockProperties3.Properties2 properties) {
      super(properties);
      // New blocks start at stage 0 with a count of 1.
      this.setDefaultState(this.stateDefinition.any().setValue(LAYERS, 0).setValue(PILE_HEIGHT, BASE_LAYER));
   }

   @Override
   public void stepOn(Level level, BlockPos pos, CachedBlockState state, Entity2 entity) {
      // Stepping on the block tramples it with a 1 in 100 chance. A fall uses a 1 in 3 chance and
      // never applies to zombies.
      this.maybeTrample(level, state, pos, entity, 100);
      super.stepOn(level, pos, state, entity);
   }

   @Override
   public void handleFall(Level level, CachedBlockState state, BlockPos pos, Entity2 entity, float fallDistance) {
      if (!(entity instanceof Zombie)) {
         this.maybeTrample(level, state, pos, entity, 3);
      }

      super.handleFall(level, state, pos, entity, fallDistance);
   }

   private void maybeTrample(Level level, CachedBlockState state, BlockPos pos, Entity2 entity, int chance) {
      // Trampling runs only on the server, only for entities isTramplingAllowed accepts, and only
      // when the state is the turtle egg block.
      if (this.isTramplingAllowed(level, entity) && !level.isClientSide && level.random.nextInt(chance) == 0 && state.is(Blocks.turtleEgg)) {
         this.trample(level, pos, state);
      }
   }

   private void trample(Level level, BlockPos pos, CachedBlockState state) {
      level.playSound(null, pos, SoundEvents.EGG_BREAK, SoundSource.BLOCKS, 0.7F, 0.9F + level.random.nextFloat() * 0.2F);
      int eggs = state.getValue(PILE_HEIGHT);
      // A count of 1 removes the block. Higher counts drop by one, so 3 becomes 2.
      if (eggs <= BASE_LAYER) {
         level.removeBlock(pos, false);
      } else {
         level.setBlock(pos, state.setValue(PILE_HEIGHT, eggs - BASE_LAYER), 2);
         level.levelEvent(2001, pos, Block2.getId(state));
      }
   }

   @Override
   public void randomTick(CachedBlockState state, ServerLevel level, BlockPos pos, Random random) {
      if (this.isRaining(level) && canSurviveAt(level, pos)) {
         int hatch = state.getValue(LAYERS);
         // Each successful tick advances the stage from 0 to 1 to 2. The next success after stage
         // 2 hatches.
         if (hatch < 2) {
            level.playSound(null, pos, SoundEvents.EGG_CRACK, SoundSource.BLOCKS, 0.7F, 0.9F + random.nextFloat() * 0.2F);
            level.setBlock(pos, state.setValue(LAYERS, hatch + 1), 2);
         } else {
            level.playSound(null, pos, SoundEvents.EGG_HATCH, SoundSource.BLOCKS, 0.7F, 0.9F + random.nextFloat() * 0.2F);
            level.removeBlock(pos, false);

            // The loop reads the state captured before removal, so it spawns as many turtles as
            // the count was. They are offset 0.2 apart along x, starting at +0.3.
            for(int i = 0; i < state.getValue(PILE_HEIGHT); ++i) {
               level.levelEvent(2001, pos, Block2.getId(state));
               Turtle turtle = EntityType.TURTLE.create(level);
               turtle.setAge(-24000);
               turtle.setHomePos(pos);
               turtle.moveTo(pos.getX() + 0.3 + i * 0.2, pos.getY(), pos.getZ() + 0.3, 0.0F, 0.0F);
               level.addFreshEntity(turtle);
            }
         }
      }
   }

   public static boolean canSurviveAt(WalkPlanner world, BlockPos pos) {
      return isSupportedBy(world, pos.below());
   }

   public static boolean isSupportedBy(WalkPlanner world, BlockPos pos) {
      return world.getStateAt(pos).is(BlockTags3.SNOW_LAYER_SUPPORT);
   }

   @Override
   public void onPlace(CachedBlockState state, Level level, BlockPos pos, CachedBlockState oldState, boolean isMoving) {
      if (canSurviveAt(level, pos) && !level.isClientSide) {
         level.levelEvent(2005, pos, 0);
      }

   }

   private boolean isRaining(Level level) {
      float rainLevel = level.getRainLevel(1.0F);
      // A rain level strictly between 0.65 and 0.69 always counts. Any other level passes with a 1
      // in 500 chance.
      if (rainLevel < 0.69 && rainLevel > 0.65) {
         return true;
      } else {
         return level.random.nextInt(500) == 0;
      }
   }

   @Override
   public void playerDestroy(Level level, PlayerEntity player, BlockPos pos, CachedBlockState state, @Nullable BlockEntityBase blockEntity, ItemStack tool) {
      super.playerDestroy(level, player, pos, state, blockEntity, tool);
      // After the normal destroy, the captured state is trampled as well.
      this.trample(level, pos, state);
   }

   @Override
   public boolean isPathfindableBy(CachedBlockState state, OrientedEntity context) {
      // This returns true when the context is not using secondary use, holds this block's item and
      // the count is below 4.
      if (!context.isSecondaryUseActive() && context.getItemInHand().is(this.getCachedItem()) && state.getValue(PILE_HEIGHT) < 4) {
         return true;
      } else {
         return super.isPathfindableBy(state, context);
      }
   }

   @Nullable
   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      CachedBlockState existing = context.getLevel().getStateAt(context.getBlockPos());
      if (existing.is(this)) {
         int eggs = existing.getValue(PILE_HEIGHT);
         // Placing onto an existing block adds one to its count, capped at 4, so 4 stays 4.
         return existing.setValue(PILE_HEIGHT, Math.min(4, eggs + 1));
      } else {
         return super.getStateForPlacement(context);
      }
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      return state.getValue(PILE_HEIGHT) > BASE_LAYER ? SHAPE_LARGE : SHAPE_SMALL;
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(LAYERS, PILE_HEIGHT);
   }

   private boolean isTramplingAllowed(Level level, Entity2 entity) {
      // Turtles, bats and non-living entities never trample. Players always can. Other living
      // entities can only while MOB_GRIEFING is on.
      if (entity instanceof Turtle) {
         return false;
      } else if (entity instanceof Bat) {
         return false;
      } else if (!(entity instanceof LivingEntity)) {
         return false;
      } else {
         return entity instanceof PlayerEntity || level.getGameRules().getBoolean(GameRules.MOB_GRIEFING);
      }
   }
}
