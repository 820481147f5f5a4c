/*
 * A head block with sixteen facings, stored as a 0–15 index in ROTATION. It has one fixed
 * selection shape and an empty occlusion shape. The static block decodes the shape bounds and the
 * placement factors from masked fields, and the factors must be ready before SHAPE is built.
 * Placement turns the context's rotation into a facing index, and rotate and mirror remap that
 * index over sixteen steps.
 */
package app.core;

public class SkullBlock extends BaseBlock {
   public static final int MAX_ROTATION = 15;
   private static final int ROTATIONS = 16;
   /**
    * Holds a facing index from 0 to 15.
    */
   public static final IntegerProperty ROTATION;
   protected static final VoxelShape SHAPE;
   public static volatile long yawScaleKey;
   public static volatile long fullTurnKey;
   public static volatile long roundingKey;
   public static volatile long roundingSeed;
   public static volatile long fullTurnSeed;
   public static volatile long yawScaleSeed;
   public static volatile long insetKey;
   public static volatile long extentKey;
   public static volatile long heightKey = -6194864620482694188L;

   // Numeric constants are stored XOR-encoded and decoded here.
   static {
      // These keys are set here instead of at their declarations; SHAPE uses them in this block,
      // so these assignments must come before it.
      extentKey = -6192612820669008940L;
      insetKey = -6181353821600582700L;
      yawScaleSeed = 1760592717743388761L;
      fullTurnSeed = 1760592717706950745L;
      roundingSeed = 2850463828632402009L;
      // Each placement key is its seed XOR one mask; getStateForPlacement applies a second mask,
      // so changing either mask changes the decoded factor.
      roundingKey = roundingSeed ^ 0xea276b73107e73d4L;
      fullTurnKey = fullTurnSeed ^ 0xea276b73107e73d4L;
      yawScaleKey = yawScaleSeed ^ 0xea276b73107e73d4L;
      ROTATION = BlockStateProperties.ROTATION;
      // The same inset is used for min X and min Z, and the same extent for max X and max Z, so
      // the footprint is square. The bottom is at 0 and the top comes from heightKey.
      SHAPE = Block2.createShape(Double.longBitsToDouble(insetKey ^ 0xea276b73107e73d4L), 0.0D, Double.longBitsToDouble(insetKey ^ 0xea276b73107e73d4L), Double.longBitsToDouble(extentKey ^ 0xea276b73107e73d4L), Double.longBitsToDouble(heightKey ^ 0xea276b73107e73d4L), Double.longBitsToDouble(extentKey ^ 0xea276b73107e73d4L));
   }

   protected SkullBlock(SkullTypeKey type, BlockProperties3.Properties2 properties) {
      super(type, properties);
      // New heads default to facing index 0.
      this.setDefaultState(this.stateDefinition.any().setValue(ROTATION, Integer.valueOf(0)));
   }

   @Override
   public VoxelShape getShape(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
      return SHAPE;
   }

   @Override
   public VoxelShape getOcclusionShape(CachedBlockState state, WalkPlanner world, BlockPos pos) {
      // An empty occlusion shape hides no neighbouring face. Selection still uses SHAPE.
      return VoxelShapes.emptyShape();
   }

   @Override
   public CachedBlockState getStateForPlacement(OrientedEntity context) {
      // It scales the rotation by one decoded factor, divides by a second, adds a rounding offset
      // and floors the result. The & 15 wraps the result into 0–15, so a floor of -1 gives 15 and
      // a floor of 16 gives 0.
      return this.defaultBlockState().setValue(ROTATION, Integer.valueOf(MathHelper.floor(context.getRotation() * Float.intBitsToFloat((int) (yawScaleKey ^ 0xf2498accfec58b8dL)) / Float.intBitsToFloat((int) (fullTurnKey ^ 0xf2498accfec58b8dL)) + Double.longBitsToDouble(roundingKey ^ 0xf2498accfec58b8dL)) & 15));
   }

   @Override
   public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
      // The 16 is the number of facings and matches the 0–15 range of ROTATION.
      return state.setValue(ROTATION, Integer.valueOf(rotation.rotateIndex(state.getValue(ROTATION).intValue(), 16)));
   }

   @Override
   public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
      // Uses the same sixteen-step count as rotate, so a mirrored index stays in range.
      return state.setValue(ROTATION, Integer.valueOf(mirror.mirrorIndex(state.getValue(ROTATION).intValue(), 16)));
   }

   @Override
   protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
      builder.add(ROTATION);
   }

   /**
    * getName lower-cases the constant's name, for example WITHER_SKELETON gives wither_skeleton.
    */
   public static enum SkullType implements SkullTypeKey {
      SKELETON,
      WITHER_SKELETON,
      PLAYER,
      ZOMBIE,
      CREEPER,
      DRAGON;
   }

   public interface SkullTypeKey {
      /** The head type's name, lower case (the enum constants' names). */
      default String getName() { return String.valueOf(this).toLowerCase(java.util.Locale.ROOT); }
   }
}
