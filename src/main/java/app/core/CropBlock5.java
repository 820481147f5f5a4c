/*
 * Models a block whose AGE (0 to 6) a player uses up one step at a time: each use while the player
 * can eat feeds them and raises AGE by one, and a use at AGE 6 removes the block instead. The
 * collision box is picked from SHAPES by AGE, and the analog output drops as AGE rises through
 * getShapeOffset. The block stays only while the block directly beneath it is solid, since
 * updateShape turns it into air once that fails. Bone meal used on the block at AGE 0 can replace
 * it with another block.
 */
package app.core;

public class CropBlock5 extends Block2 {
   public static final int MAX_AGE = 6;
   /**
    * Reuses the shared BITES property. Its value is both the index into SHAPES and the input to
    * getShapeOffset, so SHAPES needs an entry for every value it can take.
    */
   public static final IntegerProperty AGE;
   /**
    * Holds getShapeOffset(0), which is (7 - 0) * 2 = 14, the analog signal of a block at AGE 0.
    */
   public static final int INITIAL_SHAPE_INDEX;
   protected static final float MIN_SIZE = 1.0F;
   protected static final float MAX_SIZE = 2.0F;
   /**
    * One box per AGE value. Entries differ only in their minimum X bound, and each entry decodes
    * that bound from its own field.
    */
   protected static final VoxelShape[] SHAPES;
   /**
    * Set in the static block from KEY_SEED. grow XORs it with a second constant to produce the
    * saturation amount it passes to addNutrition.
    */
   public static volatile long DECODE_KEY;
   public static volatile long KEY_SEED;
   public static volatile long ENCODED_BOX_C;
   public static volatile long ENCODED_BOX_F;
   public static volatile long ENCODED_BOX_E;
   public static volatile long ENCODED_BOX_J;
   public static volatile long ENCODED_BOX_D;
   public static volatile long ENCODED_BOX_H;
   public static volatile long ENCODED_BOX_G;
   public static volatile long ENCODED_BOX_B = -1306606439812843801L;

   // Shape bounds are kept as encoded bit patterns and decoded with a fixed XOR key.
   static {
      ENCODED_BOX_G = -1309984139533371673L;
      ENCODED_BOX_H = -1308858239626529049L;
      ENCODED_BOX_D = -1303791690045737241L;
      ENCODED_BOX_J = -1306043489859422489L;
      ENCODED_BOX_E = -1298162190511524121L;
      ENCODED_BOX_F = -1309421189579950361L;
      ENCODED_BOX_C = -1307732339719686425L;
      KEY_SEED = 1455106866566243824L;
      // KEY_SEED has to be assigned before this line, because this line reads it.
      DECODE_KEY = KEY_SEED ^ 0xadf4005d9db7b6e7L;
      AGE = BlockStateProperties.BITES;
      // getShapeOffset is static and reads only its argument, so it can run here before SHAPES is
      // built.
      INITIAL_SHAPE_INDEX = getShapeOffset(0);
      // The array position equals AGE. Every box keeps min Y at 0 and min Z at 1.0, uses
      // ENCODED_BOX_C for max X and max Z, and uses ENCODED_BOX_F for max Y.
      SHAPES = new VoxelShape[]{
         Block2.createShape(1.0, 0.0, 1.0, Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_F ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L)),
         Block2.createShape(Double.longBitsToDouble(ENCODED_BOX_E ^ 0xadf4005d9db7b6e7L), 0.0, 1.0, Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_F ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L)),
         Block2.createShape(Double.longBitsToDouble(ENCODED_BOX_J ^ 0xadf4005d9db7b6e7L), 0.0, 1.0, Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_F ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L)),
         Block2.createShape(Double.longBitsToDouble(ENCODED_BOX_D ^ 0xadf4005d9db7b6e7L), 0.0, 1.0, Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_F ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L)),
         Block2.createShape(Double.longBitsToDouble(ENCODED_BOX_H ^ 0xadf4005d9db7b6e7L), 0.0, 1.0, Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_F ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L)),
         Block2.createShape(Double.longBitsToDouble(ENCODED_BOX_G ^ 0xadf4005d9db7b6e7L), 0.0, 1.0, Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_F ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L)),
         Block2.createShape(Double.longBitsToDouble(ENCODED_BOX_B ^ 0xadf4005d9db7b6e7L), 0.0, 1.0, Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_F ^ 0xadf4005d9db7b6e7L), Double.longBitsToDouble(ENCODED_BOX_C ^ 0xadf4005d9db7b6e7L))
      };
   }

   protected CropBlock5(Properties2 properties) {
      super(properties);
      // New blocks start at AGE 0. That is the only age at which the bone meal branch in
      // useWithoutItem can run.
      this.setDefaultState(this.stateDefinition.any().setValue(AGE, 0));
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      // AGE is used directly as the array index.
      return SHAPES[state.getValue(AGE)];
   }

   @Override
   public InteractionResult useWithoutItem(CachedBlockState state, Level level, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hitResult) {
      ItemStack stack = player.getItemInHand(hand);
      Item item = stack.getItem();
      // Needs both bone meal in hand and AGE 0. If either is missing, or the item's block is not a
      // WireBlock, control falls through to the growing logic.
      if (stack.is(Items.BONE_MEAL) && state.getValue(AGE) == 0) {
         Block2 block = Block2.getBlockOf(item);
         if (block instanceof WireBlock) {
            if (!player.isCreative()) {
               stack.shrink(1);
            }

            level.playSound(null, pos, SoundEvents.BONE_MEAL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            // Replaces this block entirely with the state that BoneMealHelper gives for the
            // resolved block.
            level.setBlock(pos, BoneMealHelper.forBlock(block));
            level.gameEvent(player, GameEvent.BLOCK_PLACE, pos);
            player.awardStat(Stats.ITEM_USED.get(item));
            return InteractionResult.SUCCESS;
         }
      }

      // On the client, a grow result that consumes the action returns SUCCESS, and an empty hand
      // returns CONSUME. Any other case drops through to the final grow call.
      if (level.isClientSide) {
         if (grow(level, pos, state, player).consumesAction()) {
            return InteractionResult.SUCCESS;
         }

         if (stack.isEmpty()) {
            return InteractionResult.CONSUME;
         }
      }

      return grow(level, pos, state, player);
   }

   /**
    * Returns PASS with no side effects when canEat(false) is false. Otherwise it awards the stat,
    * feeds the player and emits GROW. It then either raises AGE or, at AGE 6 or above, removes the
    * block and emits HARVEST. For example, AGE 2 becomes 3, and AGE 6 clears the position.
    */
   protected static InteractionResult grow(WorldAccess world, BlockPos pos, CachedBlockState state, PlayerEntity player) {
      if (!player.canEat(false)) {
         return InteractionResult.PASS;
      } else {
         player.awardStat(Stats.BONE_MEAL_USED);
         // Adds 2 food points. The saturation value is built by XORing DECODE_KEY and reading the
         // low 32 bits as a float.
         player.getFoodData().addNutrition(2, Float.intBitsToFloat((int)(DECODE_KEY ^ 0xb9c593a1f392dfdaL)));
         int age = state.getValue(AGE);
         world.gameEvent(player, GameEvent.GROW, pos);
         if (age < 6) {
            world.setBlock(pos, state.setValue(AGE, age + 1), 3);
         } else {
            world.removeBlock(pos, false);
            world.gameEvent(player, GameEvent.HARVEST, pos);
         }

         return InteractionResult.SUCCESS;
      }
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction direction, CachedBlockState neighborState, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      // Only a change below the block can remove it here. In that case the state becomes air
      // whenever canSurvive now fails.
      if (direction == Direction.DOWN && !state.canSurvive(world, pos)) {
         return Blocks.air.defaultBlockState();
      } else {
         return super.updateShape(state, direction, neighborState, world, pos, neighborPos);
      }
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
      // Survival depends only on whether the material directly beneath the block is solid.
      return world.getBlockState(pos.below()).getMaterial().isSolid();
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(AGE);
   }

   @Override
   public int getAnalogOutputSignal(CachedBlockState state, Level level, BlockPos pos) {
      // The signal falls as the block is used up: AGE 0 gives 14, AGE 3 gives 8 and AGE 6 gives 2.
      return getShapeOffset(state.getValue(AGE));
   }

   /**
    * Has no range check, so age 7 gives 0 and larger ages give negative values.
    */
   public static int getShapeOffset(int age) {
      return (7 - age) * 2;
   }

   @Override
   public boolean propagatesSkylightDown(CachedBlockState state) {
      return true;
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner world, BlockPos pos, EnvironmentType type) {
      // Path planning never treats this block as walkable, whatever the state or environment type.
      return false;
   }
}
