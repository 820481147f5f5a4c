/*
 * Defines a thin connecting block whose shape is a central post plus an arm toward each connected
 * horizontal side. The constructor builds two 16-entry shape tables, each with its own heights,
 * and fills a cache that maps every block state to a 4-bit connection mask; shape queries then
 * index a table by that mask. Rotation and mirroring permute the four side flags, and a
 * waterlogged state reports a water source.
 */
package app.core;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.Map;

public class PaneBlock extends Block2 implements PowerTransmitter {
   public static final BooleanProperty NORTH = MultifaceBlock.north;

   public static final BooleanProperty EAST = MultifaceBlock.east;

   public static final BooleanProperty SOUTH = MultifaceBlock.south;

   public static final BooleanProperty WEST = MultifaceBlock.west;

   public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

   /**
    * Keeps only the horizontal entries of the face property map, so up and down are left out.
    */
   protected static final Map<Direction, BooleanProperty> DIRECTION_PROPERTIES = MultifaceBlock.propertyByDirection
      .entrySet()
      .stream()
      .filter(entry -> entry.getKey().getAxis().isHorizontal())
      .collect(Util.toMap());

   /**
    * Built with collisionHeight for both the post and the arms.
    */
   protected final VoxelShape[] collisionShapes;

   /**
    * Built with nodeHeight for the post and extensionHeight for the arms.
    */
   protected final VoxelShape[] shapes;

   /**
    * Maps each block state to its connection mask, a value from 0 to 15.
    */
   private final Object2IntMap<CachedBlockState> stateToShapeIndex = new Object2IntOpenHashMap();

   // Encoded bit patterns of the shape coordinates, decoded in the static block.
   public static volatile long center;

   public static volatile long fullSize;

   public static volatile long seedForFullSize;

   public static volatile long seedForCenter = -8771439763111310156L;

   static {
      seedForFullSize = -4146242944744846156L;
      // Decoded once here; buildShapes XORs these again with a second key before use.
      fullSize = seedForFullSize ^ 0x9540733efdecb432L;
      center = seedForCenter ^ 0x9540733efdecb432L;
   }

   protected PaneBlock(float nodeWidth, float extensionWidth, float nodeHeight, float extensionHeight, float collisionHeight, BlockProperties3.Properties2 properties) {
      super(properties);
      // Arms start at height 0 in both tables, since extensionBottom is passed as 0.
      this.collisionShapes = this.buildShapes(nodeWidth, extensionWidth, collisionHeight, 0.0F, collisionHeight);
      this.shapes = this.buildShapes(nodeWidth, extensionWidth, nodeHeight, 0.0F, extensionHeight);
      // Computes every state's mask up front, so later calls find each state already in the map
      // and only read it.
      for(CachedBlockState state : this.stateDefinition.getPossibleStates()) {
         this.connectionMask(state);
      }

   }

   protected VoxelShape[] buildShapes(float nodeWidth, float extensionWidth, float nodeHeight, float extensionBottom, float extensionHeight) {
      // Post and arms share one centre coordinate and extend nodeWidth or extensionWidth to each
      // side; e.g. a centre c with nodeWidth 1 gives a post from c - 1 to c + 1.
      float nodeMin = Float.intBitsToFloat((int)(center ^ 0x1305e53c93ef3886L)) - nodeWidth;
      float nodeMax = Float.intBitsToFloat((int)(center ^ 0x1305e53c93ef3886L)) + nodeWidth;
      float armMin = Float.intBitsToFloat((int)(center ^ 0x1305e53c93ef3886L)) - extensionWidth;
      float armMax = Float.intBitsToFloat((int)(center ^ 0x1305e53c93ef3886L)) + extensionWidth;
      VoxelShape post = Block2.createShape((double)nodeMin, 0.0, (double)nodeMin, (double)nodeMax, (double)nodeHeight, (double)nodeMax);
      // Each arm runs from a block edge, either 0 or the decoded full-size bound, across to the
      // far side of the centre band, so it overlaps the post.
      VoxelShape northArm = Block2.createShape((double)armMin, (double)extensionBottom, 0.0, (double)armMax, (double)extensionHeight, (double)armMax);
      VoxelShape southArm = Block2.createShape(
         (double)armMin, (double)extensionBottom, (double)armMin, (double)armMax, (double)extensionHeight, Double.longBitsToDouble(fullSize ^ 0x1305e53c93ef3886L)
      );
      VoxelShape westArm = Block2.createShape(0.0, (double)extensionBottom, (double)armMin, (double)armMax, (double)extensionHeight, (double)armMax);
      VoxelShape eastArm = Block2.createShape(
         (double)armMin, (double)extensionBottom, (double)armMin, Double.longBitsToDouble(fullSize ^ 0x1305e53c93ef3886L), (double)extensionHeight, (double)armMax
      );
      // Entry i holds the arms whose bits are set in i, with south at 1, west at 2, north at 4 and
      // east at 8; e.g. 5 is south plus north. The pairs joined here are reused in the multi-arm
      // entries.
      VoxelShape northEast = VoxelShapes.or(northArm, eastArm);
      VoxelShape southWest = VoxelShapes.or(southArm, westArm);
      // Indexed by the connection bit mask of the four horizontal sides.
      VoxelShape[] result = new VoxelShape[]{
         VoxelShapes.emptyShape(),
         southArm,
         westArm,
         southWest,
         northArm,
         VoxelShapes.or(southArm, northArm),
         VoxelShapes.or(westArm, northArm),
         VoxelShapes.or(southWest, northArm),
         eastArm,
         VoxelShapes.or(southArm, eastArm),
         VoxelShapes.or(westArm, eastArm),
         VoxelShapes.or(southWest, eastArm),
         northEast,
         VoxelShapes.or(southArm, northEast),
         VoxelShapes.or(westArm, northEast),
         VoxelShapes.or(southWest, northEast)
      };
      // Adds the post to every entry, so entry 0, with no connections, becomes the post alone.
      for(int index = 0; index < 16; ++index) {
         result[index] = VoxelShapes.or(post, result[index]);
      }

      return result;
   }

   @Override
   public boolean isNotFullCube(CachedBlockState state, WalkPlanner getter, BlockPos pos) {
      // Returns true for every state that is not waterlogged, whatever its connections.
      return !state.getValue(WATERLOGGED);
   }

   @Override
   public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
      // Looks up the cached mask and reads the table built with nodeHeight and extensionHeight.
      return this.shapes[this.connectionMask(state)];
   }

   @Override
   public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner getter, BlockPos pos, CollisionContext context) {
      // Reads the table built with collisionHeight, using the same mask.
      return this.collisionShapes[this.connectionMask(state)];
   }

   private static int directionBit(Direction direction) {
      // The shape table order needs south, west, north and east to map to bits 1, 2, 4 and 8.
      return 1 << direction.get2DDataValue();
   }

   protected int connectionMask(CachedBlockState state) {
      // computeIntIfAbsent runs the lambda only for a state not yet cached; e.g. north and east
      // set gives 4 | 8 = 12, which selects the north-east entry.
      return this.stateToShapeIndex.computeIntIfAbsent(state, stateKey -> {
         int mask = 0;
         if (stateKey.getValue(NORTH)) {
            mask |= directionBit(Direction.NORTH);
         }

         if (stateKey.getValue(EAST)) {
            mask |= directionBit(Direction.EAST);
         }

         if (stateKey.getValue(SOUTH)) {
            mask |= directionBit(Direction.SOUTH);
         }

         if (stateKey.getValue(WEST)) {
            mask |= directionBit(Direction.WEST);
         }

         return mask;
      });
   }

   @Override
   public FluidState getFluidState(CachedBlockState state) {
      // A waterlogged state reports a water source; any other state uses the parent's fluid state.
      return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
   }

   @Override
   public boolean isPathfindable(CachedBlockState state, WalkPlanner getter, BlockPos pos, EnvironmentType type) {
      // Pathfinding never treats this block as passable, whatever its state.
      return false;
   }

   @Override
   public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
      // Every value is read from the original state before the chained setValue calls, so no swap
      // sees an earlier one; e.g. CLOCKWISE_90 moves a west connection to north.
      switch(rotation) {
         case CLOCKWISE_180:
            return state.setValue(NORTH, state.getValue(SOUTH))
               .setValue(EAST, state.getValue(WEST))
               .setValue(SOUTH, state.getValue(NORTH))
               .setValue(WEST, state.getValue(EAST));
         case COUNTERCLOCKWISE_90:
            return state.setValue(NORTH, state.getValue(EAST))
               .setValue(EAST, state.getValue(SOUTH))
               .setValue(SOUTH, state.getValue(WEST))
               .setValue(WEST, state.getValue(NORTH));
         case CLOCKWISE_90:
            return state.setValue(NORTH, state.getValue(WEST))
               .setValue(EAST, state.getValue(NORTH))
               .setValue(SOUTH, state.getValue(EAST))
               .setValue(WEST, state.getValue(SOUTH));
         // Any other rotation leaves the state unchanged.
         default:
            return state;
      }
   }

   @Override
   public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
      // LEFT_RIGHT swaps north and south, FRONT_BACK swaps east and west, and any other mirror is
      // passed to the parent.
      switch(mirror) {
         case LEFT_RIGHT:
            return state.setValue(NORTH, state.getValue(SOUTH)).setValue(SOUTH, state.getValue(NORTH));
         case FRONT_BACK:
            return state.setValue(EAST, state.getValue(WEST)).setValue(WEST, state.getValue(EAST));
         default:
            return super.mirror(state, mirror);
      }
   }
}
