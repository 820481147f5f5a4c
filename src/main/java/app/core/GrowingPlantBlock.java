/*
 * A block with a 16-step AGE property that stands only on solid material. Each instance registers
 * itself under its DyeColor in a static map. Its fixed collision shape is built once, in the
 * static initializer, from bit patterns XORed with a constant and read as doubles. Placement turns
 * the placer's rotation into an AGE value through a masked float formula, and rotate and mirror
 * remap that value over the same 16 steps.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

public class GrowingPlantBlock extends AbstractFeatureBlock {
   public static final IntegerProperty AGE = BlockStateProperties.ROTATION;
   /**
    * The constructor fills this with one entry per DyeColor, and a later block built with the same
    * color replaces the earlier one. getStateFor falls back to Blocks.whiteBanner for any color
    * that was never registered.
    */
   private static final Map<DyeColor, Block2> stateByBlock = Maps.newHashMap();
   private static final VoxelShape SHAPE;
   public static volatile long scaleBits;
   public static volatile long offsetBits;
   public static volatile long divisorBits;
   public static volatile long addendBits;
   public static volatile long seedF;
   public static volatile long seedD;
   public static volatile long seedB2;
   public static volatile long seedA;
   public static volatile long seedC;
   public static volatile long seedK;
   public static volatile long shapeBits = 2046398647579398896L;

   static {
      seedK = 2053154047020454640L;
      seedC = 2037391448324657904L;
      seedA = -2439724394498746199L;
      seedB2 = -2439724394453919575L;
      seedD = -2439724394490357591L;
      seedF = -2178515617131784023L;
      // Each seed is XORed with the same constant. These four results stay masked in static fields
      // and are unmasked a second time, with a different constant, in getStateForPlacement.
      addendBits = seedF ^ 0x5C5644BA49CF52F0L;
      divisorBits = seedD ^ 0x5C5644BA49CF52F0L;
      offsetBits = seedB2 ^ 0x5C5644BA49CF52F0L;
      scaleBits = seedA ^ 0x5C5644BA49CF52F0L;
      // minXZ and maxXZ bound both the x and z axes, so the shape's footprint is square; its
      // height comes from shapeBits.
      double minXZ = Double.longBitsToDouble(seedC ^ 0x5C5644BA49CF52F0L);
      double maxXZ = Double.longBitsToDouble(seedK ^ 0x5C5644BA49CF52F0L);
      SHAPE = Block2.createShape(minXZ, 0.0D, minXZ, maxXZ,
            Double.longBitsToDouble(shapeBits ^ 0x5C5644BA49CF52F0L), maxXZ);
   }

   public GrowingPlantBlock(DyeColor color, BlockProperties3.Properties2 properties) {
      super(color, properties);
      this.setDefaultState(this.stateDefinition.any().setValue(AGE, Integer.valueOf(0)));
      stateByBlock.put(color, this);
   }

   @Override
   public boolean canSurvive(CachedBlockState state, WorldReader world, BlockPos pos) {
      CachedBlockState below = world.getBlockState(pos.below());
      return below.getMaterial().isSolid();
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // The & 15 keeps any floored result inside AGE's 0..15 range, negatives included: a floor of
      // -1 gives 15, and 17 gives 1.
      int age = MathHelper.floor(
            (Float.intBitsToFloat((int)(scaleBits ^ 0x82721F2CEEF74A59L)) + context.getRotation()) *
                  Float.intBitsToFloat((int)(offsetBits ^ 0x82721F2CEEF74A59L)) /
                  Float.intBitsToFloat((int)(divisorBits ^ 0x82721F2CEEF74A59L)) +
                  Double.longBitsToDouble(addendBits ^ 0x82721F2CEEF74A59L)) & 15;
      return this.defaultBlockState().setValue(AGE, Integer.valueOf(age));
   }

   @Override
   public CachedBlockState updateShape(CachedBlockState state, Direction dir, CachedBlockState neighbor, WorldAccess world, BlockPos pos, BlockPos neighborPos) {
      // Only a change below rechecks survival. Losing the solid support turns the block into air,
      // while changes from other directions go to the superclass.
      return dir == Direction.DOWN && !state.canSurvive(world, pos) ?
            Blocks.air.defaultBlockState() :
            super.updateShape(state, dir, neighbor, world, pos, neighborPos);
   }

   @Override
   public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
      // Passes 16 as the step count, matching the 0..15 range that placement produces; mirror
      // below does the same.
      return state.setValue(AGE, Integer.valueOf(rotation.rotateIndex(
            state.getValue(AGE), 16)));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
      return state.setValue(AGE, Integer.valueOf(mirror.mirrorIndex(
            state.getValue(AGE), 16)));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(AGE);
   }

   public static Block2 getStateFor(DyeColor color) {
      return stateByBlock.getOrDefault(color, Blocks.whiteBanner);
   }
}
