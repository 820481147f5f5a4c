/*
 * Precomputes a table of collision shapes for a block made of optional faces, then picks one per
 * state. The constructor fills `shapes` with 64 entries, one per subset of six faces, each the
 * union of a small base cube and the slab of every face in the subset. `getShapeIndex` turns the
 * state's six boolean face properties into a bitmask, and `getCollisionShapeWithContext` uses it
 * as the index. Both methods take bit order from the same `directions` array, so their indices
 * agree. The coordinates come from static seed fields set in the static initializer.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;

public class MultifaceBlock extends Block2 {
    /**
     * Array position sets bit position: bit i in a shape index stands for directions[i].
     */
    private static final Direction[] directions = Direction.values();
    public static final BooleanProperty north = BlockStateProperties.NORTH;
    public static final BooleanProperty east = BlockStateProperties.EAST;
    public static final BooleanProperty south = BlockStateProperties.SOUTH;
    public static final BooleanProperty west = BlockStateProperties.WEST;
    public static final BooleanProperty up = BlockStateProperties.UP;
    public static final BooleanProperty down = BlockStateProperties.DOWN;
    /**
     * Lookups go by direction, so the map's insertion order does not affect bit order.
     */
    public static final Map<Direction, BooleanProperty> propertyByDirection = ImmutableMap.copyOf(Util.make(Maps.newEnumMap(Direction.class), (directionEnumMap) -> {
        directionEnumMap.put(Direction.NORTH, north);
        directionEnumMap.put(Direction.EAST, east);
        directionEnumMap.put(Direction.SOUTH, south);
        directionEnumMap.put(Direction.WEST, west);
        directionEnumMap.put(Direction.UP, up);
        directionEnumMap.put(Direction.DOWN, down);
    }));
    /**
     * Indexed by the face bitmask from getShapeIndex; filled once in the constructor.
     */
    protected final VoxelShape[] shapes;

    protected MultifaceBlock(float pThickness, BlockProperties3.Properties2 pProperties) {
        super(pProperties);
        // The seed fields are already set here, because static initialization finishes before any
        // constructor runs.
        this.shapes = this.buildShapes(pThickness);
    }

    // Precomputes one shape for every combination of faces (bit i set = face directions[i] present).
    private VoxelShape[] buildShapes(float pThickness) {
        // min and max lie pThickness either side of a value derived from seedD.
        float min = Float.intBitsToFloat((int)(seedD ^ 0x3fe7c95e4d73534fL)) - pThickness;
        float max = Float.intBitsToFloat((int)(seedD ^ 0x3fe7c95e4d73534fL)) + pThickness;
        // Base cube from min to max on every axis. It is in every combination, so index 0 holds only
        // this cube.
        VoxelShape voxelshape = Block2.createShape((double)(min * Float.intBitsToFloat((int)(seedF ^ 0x3fe7c95e4d73534fL))), (double)(min * Float.intBitsToFloat((int)(seedF ^ 0x3fe7c95e4d73534fL))), (double)(min * Float.intBitsToFloat((int)(seedF ^ 0x3fe7c95e4d73534fL))), (double)(max * Float.intBitsToFloat((int)(seedF ^ 0x3fe7c95e4d73534fL))), (double)(max * Float.intBitsToFloat((int)(seedF ^ 0x3fe7c95e4d73534fL))), (double)(max * Float.intBitsToFloat((int)(seedF ^ 0x3fe7c95e4d73534fL))));
        VoxelShape[] avoxelshape = new VoxelShape[directions.length];

        // Each face box spans plus or minus pThickness around an offset on axes where the step is
        // 0, and extends toward the step's side along the step axis.
        for(int i = 0; i < directions.length; ++i) {
            Direction direction = directions[i];
            avoxelshape[i] = VoxelShapes.cuboid(Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB) + Math.min((double)(-pThickness), (double)direction.getStepX() * Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB)), Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB) + Math.min((double)(-pThickness), (double)direction.getStepY() * Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB)), Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB) + Math.min((double)(-pThickness), (double)direction.getStepZ() * Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB)), Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB) + Math.max((double)pThickness, (double)direction.getStepX() * Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB)), Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB) + Math.max((double)pThickness, (double)direction.getStepY() * Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB)), Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB) + Math.max((double)pThickness, (double)direction.getStepZ() * Double.longBitsToDouble(0x3fe7c95e4d73534fL ^ seedB)));
        }

        VoxelShape[] avoxelshape1 = new VoxelShape[64];

        // Each j is one subset of faces; six bits give values 0 to 63.
        for(int j = 0; j < 64; ++j) {
            VoxelShape voxelshape1 = voxelshape;

            for(int k = 0; k < directions.length; ++k) {
                if ((j & 1 << k) != 0) {
                    // Union is order-independent, so a face's shape depends only on which bits are
                    // set.
                    voxelshape1 = VoxelShapes.or(voxelshape1, avoxelshape[k]);
                }
            }

            avoxelshape1[j] = voxelshape1;
        }

        return avoxelshape1;
    }

    @Override
    public boolean isNotFullCube(CachedBlockState pState, WalkPlanner pLevel, BlockPos pPos) {
        // Always false, whatever the state.
        return false;
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        return this.shapes[this.getShapeIndex(state)];
    }

    /**
     * Example: if only the faces at directions[0] and directions[2] are true, the index is 1 | 4 =
     * 5, and shapes[5] is the base cube joined with those two face boxes.
     */
    protected int getShapeIndex(CachedBlockState pState) {
        int i = 0;

        for(int j = 0; j < directions.length; ++j) {
            if (pState.getValue(propertyByDirection.get(directions[j]))) {
                i |= 1 << j;
            }
        }

        return i;
    }

    /**
     * buildShapes XORs these with a constant and reinterprets the bits as float or double
     * coordinates.
     */
    public static volatile long seedD;
    public static volatile long seedF;
    public static volatile long seedB;
    public static volatile long seedG;
    public static volatile long seedC;
    public static volatile long seedA;
    static {
        seedA = 675735745612684358L;
        seedC = 675735746996804678L;
        seedG = 3927334676859395142L;
        // B, F and D each come from G, C and A through the same XOR mask.
        seedB = seedG ^ 0x36877b4ae5344f09L;
        seedF = seedC ^ 0x36877b4ae5344f09L;
        seedD = seedA ^ 0x36877b4ae5344f09L;
    }
}
