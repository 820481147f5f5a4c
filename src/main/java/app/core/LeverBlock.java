/*
 * Implements a lever that attaches to a floor, wall or ceiling and toggles POWERED when clicked.
 * Its shape comes from eight boxes built once from decoded bounds, chosen by face and facing. On
 * the server, a click stores the toggled state, updates neighbours, plays a click with a pitch set
 * by the new state and emits a game event. On the client, the click only computes the toggled
 * state to decide on particles. While powered, it gives 15 to every side, but direct power only on
 * its attachment side.
 */
package app.core;

import app.core.StateDefinition.StateBuilder;

import java.util.Random;

public class LeverBlock extends AttachableBlock {
    public static final BooleanProperty POWERED;
    protected static final int HALF_SIZE = 6;
    protected static final int HALF_HEIGHT = 6;
    protected static final int FULL_SIZE = 8;
    protected static final VoxelShape SHAPE_WALL_NORTH;
    protected static final VoxelShape SHAPE_WALL_SOUTH;
    protected static final VoxelShape SHAPE_WALL_WEST;
    protected static final VoxelShape SHAPE_WALL_EAST;
    protected static final VoxelShape SHAPE_FLOOR_Z;
    protected static final VoxelShape SHAPE_FLOOR_X;
    protected static final VoxelShape SHAPE_CEILING_Z;
    protected static final VoxelShape SHAPE_CEILING_X;
    // Float/double constants kept as encoded bits, decoded at use with XOR keys.
    public static volatile long poweredPitch;
    public static volatile long unpoweredPitch;
    public static volatile long soundVolume;
    public static volatile long particleBaseOffset;
    public static volatile long particleXScale;
    public static volatile long particleZScale;
    public static volatile long particleChance;
    public static volatile long particleSpeed;
    public static volatile long particleSpeedSeed;
    /**
     * Each *Seed is XORed with one shared key in the static block to produce its matching field.
     * That field is XORed again with a second key wherever it is read.
     */
    public static volatile long particleChanceSeed;
    public static volatile long particleZScaleSeed;
    public static volatile long particleXScaleSeed;
    public static volatile long particleBaseOffsetSeed;
    public static volatile long soundVolumeSeed;
    public static volatile long unpoweredPitchSeed;
    public static volatile long poweredPitchSeed;
    /**
     * The six box bounds and boxMid are decoded with the static block's key and reused in permuted
     * order for every shape.
     */
    public static volatile long boxMinX;
    public static volatile long boxMinY;
    public static volatile long boxMinZ;
    public static volatile long boxMaxX;
    public static volatile long boxMaxY;
    public static volatile long boxMaxZ;
    public static volatile long boxMid = -7330687196196901544L;

    protected LeverBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        // By default the lever is on a wall, facing north, unpowered.
        this.setDefaultState(this.defaultBlockState().setValue(FACING, Direction.NORTH).setValue(POWERED, Boolean.valueOf(false)).setValue(FACE_PROPERTY, SurfaceType.WALL));
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        // Floor and ceiling shapes depend only on the facing axis, two boxes each. Wall shapes
        // need all four directions, and any other face value takes the ceiling branch.
        switch (state.getValue(FACE_PROPERTY)) {
            case FLOOR:
                switch (state.getValue(FACING).getAxis()) {
                    case X:
                        return SHAPE_FLOOR_X;
                    case Z:
                    default:
                        return SHAPE_FLOOR_Z;
                }
            case WALL:
                switch (state.getValue(FACING)) {
                    case EAST:
                        return SHAPE_WALL_EAST;
                    case WEST:
                        return SHAPE_WALL_WEST;
                    case SOUTH:
                        return SHAPE_WALL_SOUTH;
                    case NORTH:
                    default:
                        return SHAPE_WALL_NORTH;
                }
            case CEILING:
            default:
                switch (state.getValue(FACING).getAxis()) {
                    case X:
                        return SHAPE_CEILING_X;
                    case Z:
                    default:
                        return SHAPE_CEILING_Z;
                }

        }
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState stateWorldIn, Level worldIn, BlockPos pos, PlayerEntity playerIn, Hand handIn, BlockClipContext blockRayTraceResult) {
        if (worldIn.isClientSide) {
            // The toggled state is computed only locally and never stored. Particles appear only
            // when the toggled state is powered.
            CachedBlockState blockState1 = stateWorldIn.cycle(POWERED);
            if (blockState1.getValue(POWERED)) {
                spawnParticles(blockState1, worldIn, pos, 1.0F);
            }

            return InteractionResult.SUCCESS;
        } else {
            stateWorldIn = this.togglePower(stateWorldIn, worldIn, pos);
            // The pitch is chosen from the state after toggling, so switching on and off sound
            // different.
            float f = (Boolean)stateWorldIn.getValue(POWERED) ? Float.intBitsToFloat((int)(poweredPitch ^ 0xb225374939dd8122L)) : Float.intBitsToFloat((int)(unpoweredPitch ^ 0xb225374939dd8122L));
            worldIn.playSound((PlayerEntity)null, pos, SoundEvents.LEVER_CLICK, SoundSource.BLOCKS, Float.intBitsToFloat((int)(soundVolume ^ 0xb225374939dd8122L)), f);
            worldIn.gameEvent(playerIn, stateWorldIn.getValue(POWERED) ? GameEvent.BLOCK_ACTIVATE : GameEvent.BLOCK_DEACTIVATE, pos);
            return InteractionResult.CONSUME;
        }
    }

    public CachedBlockState togglePower(CachedBlockState state, Level level, BlockPos pos) {
        CachedBlockState blockState1 = state.cycle(POWERED);
        level.setBlock(pos, blockState1, 3);
        // Neighbours are updated after setBlock, so they see the new POWERED value.
        this.updateNeighbors(blockState1, level, pos);
        return blockState1;
    }

    private static void spawnParticles(CachedBlockState stateIn, WorldAccess worldIn, BlockPos pos, float alpha) {
        Direction facing = stateIn.getValue(FACING).getOpposite();
        Direction opposite = getAttachDirection(stateIn).getOpposite();
        // Each axis starts at the block corner plus a shared base offset. One scale is added along
        // the direction opposite FACING, and another along the direction opposite the attachment.
        // Step components are -1, 0 or 1, so only the axes those directions touch move.
        double particleX = (double)pos.getX() + Double.longBitsToDouble(particleBaseOffset ^ 0x8d6453aff2d7736L) + Double.longBitsToDouble(particleXScale ^ 0x8d6453aff2d7736L) * (double)facing.getStepX() + Double.longBitsToDouble(particleZScale ^ 0x8d6453aff2d7736L) * (double)opposite.getStepX();
        double particleY = (double)pos.getY() + Double.longBitsToDouble(particleBaseOffset ^ 0x8d6453aff2d7736L) + Double.longBitsToDouble(particleXScale ^ 0x8d6453aff2d7736L) * (double)facing.getStepY() + Double.longBitsToDouble(particleZScale ^ 0x8d6453aff2d7736L) * (double)opposite.getStepY();
        double particleZ = (double)pos.getZ() + Double.longBitsToDouble(particleBaseOffset ^ 0x8d6453aff2d7736L) + Double.longBitsToDouble(particleXScale ^ 0x8d6453aff2d7736L) * (double)facing.getStepZ() + Double.longBitsToDouble(particleZScale ^ 0x8d6453aff2d7736L) * (double)opposite.getStepZ();
        // Particles spawn with zero velocity; only their colour scale varies, through alpha.
        worldIn.addParticle(new ColorScaleModifier(ColorScaleModifier.DEFAULT_COLOR, alpha), particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
    }

    @Override
    public void randomTick(CachedBlockState state, Level level, BlockPos pos, Random random) {
        // A random tick spawns a particle only while powered and when a random float falls below
        // the decoded chance. The decoded particleSpeed is passed as the alpha.
        if ((Boolean)state.getValue(POWERED) && random.nextFloat() < Float.intBitsToFloat((int)(particleChance ^ 0x69aae3adf3ed5c4dL))) {
            spawnParticles(state, level, pos, Float.intBitsToFloat((int)(particleSpeed ^ 0x69aae3adf3ed5c4dL)));
        }

    }

    @Override
    public void neighborChanged(CachedBlockState state, Level worldIn, BlockPos pos, CachedBlockState blockIn, boolean isMoving) {
        // Updates from a moving piston or from the same block type are ignored. When powered,
        // neighbours are refreshed before the parent handles the change.
        if (!isMoving && !state.is(blockIn.getBlock())) {
            if (state.getValue(POWERED)) {
                this.updateNeighbors(state, worldIn, pos);
            }

            super.neighborChanged(state, worldIn, pos, blockIn, isMoving);
        }
    }

    @Override
    public int getSignal(CachedBlockState blockState, WalkPlanner blockAccess, BlockPos pos, Direction side) {
        return blockState.getValue(POWERED) ? 15 : 0;
    }

    @Override
    public int getDirectSignal(CachedBlockState blockState, WalkPlanner blockAccess, BlockPos pos, Direction side) {
        // Direct power goes only to the side equal to getAttachDirection; every other side gets 0.
        return blockState.getValue(POWERED) && getAttachDirection(blockState) == side ? 15 : 0;
    }

    @Override
    public boolean hasAnalogOutputSignal(CachedBlockState state) {
        return false;
    }

    private void updateNeighbors(CachedBlockState state, Level world, BlockPos pos) {
        world.updateNeighborsAt(pos, this);
        // The block one step opposite getAttachDirection is updated too, besides the lever's own
        // position.
        world.updateNeighborsAt(pos.relative(getAttachDirection(state).getOpposite()), this);
    }

    @Override
    protected void createStateDefinition(StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACE_PROPERTY, FACING, POWERED);
    }

    static {
        // The bounds must be assigned before the shapes below are built; until then they read 0,
        // which would yield different boxes.
        boxMaxZ = -7319428197128475304L;
        boxMaxY = -7317176397314790056L;
        boxMaxX = -7315487547454526120L;
        boxMinZ = -7316050497407947432L;
        boxMinY = -7328435396383216296L;
        boxMinX = -7329561296290058920L;
        poweredPitchSeed = 7528080810829280736L;
        unpoweredPitchSeed = 7528080810829704314L;
        soundVolumeSeed = 7528080810804114912L;
        particleBaseOffsetSeed = -1339134865559217554L;
        particleXScaleSeed = -1354468072859565068L;
        particleZScaleSeed = -1349964473232194572L;
        particleChanceSeed = -5478970377767964395L;
        particleSpeedSeed = -5478970377742798571L;
        // Each derived field depends on its seed, so the seeds are assigned first.
        particleSpeed = particleSpeedSeed ^ 0xda5c2ad5af2ded58L;
        particleChance = particleChanceSeed ^ 0xda5c2ad5af2ded58L;
        particleZScale = particleZScaleSeed ^ 0xda5c2ad5af2ded58L;
        particleXScale = particleXScaleSeed ^ 0xda5c2ad5af2ded58L;
        particleBaseOffset = particleBaseOffsetSeed ^ 0xda5c2ad5af2ded58L;
        soundVolume = soundVolumeSeed ^ 0xda5c2ad5af2ded58L;
        unpoweredPitch = unpoweredPitchSeed ^ 0xda5c2ad5af2ded58L;
        poweredPitch = poweredPitchSeed ^ 0xda5c2ad5af2ded58L;
        POWERED = BlockStateProperties.POWERED;
        SHAPE_WALL_NORTH = Block2.createShape(Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinZ ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxZ ^ 0xda5c2ad5af2ded58L));
        // South reuses the north bounds on x and y but spans z from 0 to boxMid.
        SHAPE_WALL_SOUTH = Block2.createShape(Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), 0.0D, Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMid ^ 0xda5c2ad5af2ded58L));
        // West swaps the x and z bounds of the north box.
        SHAPE_WALL_WEST = Block2.createShape(Double.longBitsToDouble(boxMinZ ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxZ ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L));
        SHAPE_WALL_EAST = Block2.createShape(0.0D, Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMid ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L));
        // Floor boxes start at y = 0 and reach boxMid, with the wall's y bounds moved onto z. The
        // X variant swaps x and z.
        SHAPE_FLOOR_Z = Block2.createShape(Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), 0.0D, Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMid ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L));
        SHAPE_FLOOR_X = Block2.createShape(Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), 0.0D, Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMid ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L));
        // Ceiling boxes take their y span from boxMinZ..boxMaxZ; the X variant again swaps x and
        // z.
        SHAPE_CEILING_Z = Block2.createShape(Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinZ ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxZ ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L));
        SHAPE_CEILING_X = Block2.createShape(Double.longBitsToDouble(boxMinY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinZ ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMinX ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxY ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxZ ^ 0xda5c2ad5af2ded58L), Double.longBitsToDouble(boxMaxX ^ 0xda5c2ad5af2ded58L));
    }
}
