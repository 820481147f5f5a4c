/*
 * Defines a wall-mounted block whose FACING state holds one of four horizontal directions; the
 * supporting block sits on the side opposite FACING. Placement walks the context's ordered
 * directions and picks the first horizontal one that has sturdy support. updateShape turns the
 * block into air once that support goes. Collision shapes come from a per-direction map built at
 * class load from XOR-masked double bits. On the client, animateTick spawns smoke and flame at a
 * point shifted toward the supporting side.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

public class HorizontalShapeBlock extends TorchBlock {
    public static final EnumOption FACING;
    /**
     * Filled by the static block at the end of the class and holding only the four horizontal
     * directions as keys.
     */
    private static final Map<Direction, VoxelShape> SHAPES_BY_DIRECTION;
    protected static final float HITBOX_HEIGHT = 2.5F;

    protected HorizontalShapeBlock(BlockProperties3.Properties2 properties, ArgumentTypes armorMaterial) {
        super(properties, armorMaterial);
        // New states start facing NORTH until getStateForPlacement picks a direction.
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * Each shape value is read as Double.longBitsToDouble(field ^ 0x29a4789f611c4d76L). Java runs
     * static initializers in textual order, so these fields must stay above the closing static
     * block or it would read zeros. Changing them later does not rebuild SHAPES_BY_DIRECTION.
     */
    public static volatile long encodedShapeE = 7602771746879196534L;
    public static volatile long encodedShapeD = 7614593695901044086L;
    public static volatile long encodedShapeC = 7616282545761308022L;
    public static volatile long encodedShapeB = 3619573202290552503L;
    public static volatile long encodedShapeA = 3620094480967485649L;
    public static volatile long encodedSizeB = 3609466136040731294L;
    public static volatile long encodedSizeA = 3605704383330242559L;
    /**
     * The offset fields are derived from size and shape fields declared above. animateTick applies
     * a second mask, 0x247f3639101163c1L, to them on every call, so rewriting an offset field
     * changes later particle positions.
     */
    public static volatile long encodedOffsetD = encodedSizeA ^ 0x29a4789f611c4d76L;
    public static volatile long encodedOffsetC = encodedSizeB ^ 0x29a4789f611c4d76L;
    public static volatile long encodedOffsetB = encodedShapeA ^ 0x29a4789f611c4d76L;
    public static volatile long encodedOffsetA = encodedShapeB ^ 0x29a4789f611c4d76L;
    public static volatile long encodedShapeF = 7602490271902485878L;
    public static volatile long encodedShapeG = 7606149446599724406L;
    public static volatile long encodedShapeH = 7607838296459988342L;
    public static volatile long encodedShapeI = 7615719595807886710L;

    @Override
    public String getDescriptionId() {
        // Uses the item's description id, so the block and its item share one display key.
        return this.asItem().getDescriptionId();
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext context) {
        // Ignores world, position and context; the collision box depends only on FACING.
        return getShapeForState(state);
    }

    public static VoxelShape getShapeForState(CachedBlockState state) {
        return SHAPES_BY_DIRECTION.get(state.getValue(FACING));
    }

    @Override
    public boolean canSurvive(CachedBlockState state, WorldReader level, BlockPos pos) {
        Direction direction = state.getValue(FACING);
        // The support is the neighbour behind the block, and its face pointing back at this block
        // must be sturdy. For FACING=NORTH that is the south neighbour's north face.
        BlockPos blockPos = pos.relative(direction.getOpposite());
        return level.getBlockState(blockPos).isFaceSturdy(level, blockPos, direction);
    }

    @Nullable
    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity context) {
        CachedBlockState blockState = this.defaultBlockState();
        Level levelReader = context.getLevel();
        BlockPos blockPos = context.getBlockPos();
        Direction[] directions = context.getOrderedRotations();
        // The first direction that survives wins. Up and down are skipped, and FACING becomes the
        // opposite, so a candidate of SOUTH tests FACING=NORTH.
        for (Direction direction : directions) {
            if (!direction.getAxis().isHorizontal()) continue;
            Direction direction2 = direction.getOpposite();
            blockState = blockState.setValue(FACING, direction2);
            if (!blockState.canSurvive((WorldReader) levelReader, blockPos)) continue;
            return blockState;
        }
        // Null is returned when no horizontal direction has support, meaning no valid placement.
        return null;
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState state, Direction facing, CachedBlockState facingState, WorldAccess level, BlockPos currentState, BlockPos facingPos) {
        // Only changes at the supporting neighbour count; that neighbour lies at facing exactly
        // when facing.getOpposite() equals FACING.
        if (facing.getOpposite() == state.getValue(FACING) && !state.canSurvive(level, currentState)) {
            return Blocks.air.defaultBlockState();
        }
        return state;
    }

    @Override
    public void animateTick(CachedBlockState state, Level world, BlockPos pos, Random random) {

        Direction direction = state.getValue(FACING);
        // X and z both use encodedOffsetA, so the base point is offset equally on both horizontal
        // axes, while y uses encodedOffsetB.
        double d = (double)pos.getX() + Double.longBitsToDouble(encodedOffsetA ^ 0x247f3639101163c1L);
        double e = (double)pos.getY() + Double.longBitsToDouble(encodedOffsetB ^ 0x247f3639101163c1L);
        double f = (double)pos.getZ() + Double.longBitsToDouble(encodedOffsetA ^ 0x247f3639101163c1L);
        // g raises the point and h pushes it along direction2. For FACING=NORTH, direction2 is
        // SOUTH (stepX 0, stepZ 1), so only z moves, by +h.
        double g = Double.longBitsToDouble(encodedOffsetC ^ 0x247f3639101163c1L);
        double h = Double.longBitsToDouble(encodedOffsetD ^ 0x247f3639101163c1L);
        Direction direction2 = direction.getOpposite();
        // Smoke and flame share the same point and have zero velocity.
        world.addParticle(ParticleTypes.SMOKE, d + h * (double)direction2.getStepX(), e + g, f + h * (double)direction2.getStepZ(), 0.0, 0.0, 0.0);
        world.addParticle(flameParticle, d + h * (double)direction2.getStepX(), e + g, f + h * (double)direction2.getStepZ(), 0.0, 0.0, 0.0);
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        // Mirroring becomes the rotation that the mirror gives for the current facing.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        // Registers FACING as the only state property, which the constructor's setValue and every
        // getValue(FACING) rely on.
        builder.add(FACING);
    }

    static {
        FACING = HorizontalDirectionalBlock.constantKey;

        // The NORTH box spans (C,D,E) to (F,G,H) in masked values, and WEST is NORTH with x and z
        // swapped. SOUTH spans (C,D,0) to (F,G,I), and EAST is SOUTH swapped the same way. All
        // four share the y bounds D and G.
        SHAPES_BY_DIRECTION = Maps.newEnumMap(ImmutableMap.of(Direction.NORTH, Block2.createShape(Double.longBitsToDouble(encodedShapeC ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeD ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeE ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeF ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeG ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeH ^ 0x29a4789f611c4d76L)), Direction.SOUTH, Block2.createShape(Double.longBitsToDouble(encodedShapeC ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeD ^ 0x29a4789f611c4d76L), 0.0, Double.longBitsToDouble(encodedShapeF ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeG ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeI ^ 0x29a4789f611c4d76L)), Direction.WEST, Block2.createShape(Double.longBitsToDouble(encodedShapeE ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeD ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeC ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeH ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeG ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeF ^ 0x29a4789f611c4d76L)), Direction.EAST, Block2.createShape(0.0, Double.longBitsToDouble(encodedShapeD ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeC ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeI ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeG ^ 0x29a4789f611c4d76L), Double.longBitsToDouble(encodedShapeF ^ 0x29a4789f611c4d76L))));
    }
}
