/*
 * A redstone-torch-like block that is lit by default and emits flame particles while ENABLED is
 * true. Survival, shape updates, placement, rotation and mirroring are delegated to the wall
 * torch. It is powered through the block on the side opposite FACING. While lit, it outputs a
 * signal of 15 to every side except the one it faces. Its state holds only FACING and ENABLED.
 */
package app.core;

import java.util.Random;

import javax.annotation.Nullable;

/**
 * A block that emits particles in a specific direction when lit.
 */
public class DirectionalParticleBlock extends RedstoneTorchBlock2
{
    public static final EnumOption FACING = BlockStateProperties.FACING;
    public static final BooleanProperty ENABLED = RedstoneTorchBlock2.POWERED;

    protected DirectionalParticleBlock(BlockProperties3.Properties2 properties)
    {
        super(properties);
        // The default state faces NORTH and starts lit. Placement later overrides only FACING.
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(ENABLED, true));
    }

    @Override
    public String getDescriptionId()
    {
        // It uses the description id of its item rather than one of its own.
        return this.asItem().getDescriptionId();
    }

    @Override
    public VoxelShape getShape(CachedBlockState pState, WalkPlanner pLevel, BlockPos pPos, CollisionContext pContext)
    {
        return HorizontalShapeBlock.getShapeForState(pState);
    }

    @Override
    public boolean canSurvive(CachedBlockState pState, WorldReader pLevel, BlockPos pPos)
    {
        // Survival and neighbour updates are judged as if this state belonged to the wall torch.
        return Blocks.wallTorch.canSurvive(pState, pLevel, pPos);
    }

    @Override
    public CachedBlockState updateShape(CachedBlockState pState, Direction pDirection, CachedBlockState pNeighborState, WorldAccess pLevel, BlockPos pCurrentPos, BlockPos pFacingPos)
    {
        return Blocks.wallTorch.updateShape(pState, pDirection, pNeighborState, pLevel, pCurrentPos, pFacingPos);
    }

    @Override
    @Nullable
    public CachedBlockState getStateForPlacement(OrientedEntity pContext)
    {
        CachedBlockState cachedBlockState = Blocks.wallTorch.getStateForPlacement(pContext);

        // Only FACING is copied from the wall torch's placement state. A null result is passed
        // through, so placement is refused whenever the wall torch would refuse it.
        return cachedBlockState == null ? null : this.defaultBlockState().setValue(FACING, cachedBlockState.getValue(FACING));
    }

    @Override
    public void animateTick(CachedBlockState pState, Level pLevel, BlockPos pPos, Random pRand)
    {
        if (pState.getValue(ENABLED))
        {
            // Particles shift 0.27 toward the side opposite FACING, using that direction's X and Z
            // steps. Height is y + 0.7 + 0.22 plus jitter, which gives a range from y + 0.82 to
            // just under y + 1.02.
            Direction direction = pState.getValue(FACING).getOpposite();

            // Most of these are just simple randomizers to expand the direction-specific particles
            double particleX = pPos.getX() + 0.5D + (pRand.nextDouble() - 0.5D) * SPREAD + 0.27D * direction.getStepX();
            double particleY = pPos.getY() + BASE_Y + (pRand.nextDouble() - 0.5D) * SPREAD + Y_OFFSET;
            double particleZ = pPos.getZ() + 0.5D + (pRand.nextDouble() - 0.5D) * SPREAD + 0.27D * direction.getStepZ();

            // The particles are spawned with zero velocity.
            pLevel.addParticle(this.flameParticle, particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected boolean isReceivingPower(Level pLevel, BlockPos pPos, CachedBlockState pState)
    {
        // It checks the neighbour opposite FACING and passes that direction to hasSignal.
        Direction direction = pState.getValue(FACING).getOpposite();

        return pLevel.hasSignal(pPos.relative(direction), direction);
    }

    @Override
    public int getDirectSignal(CachedBlockState pBlockState, WalkPlanner pBlockAccess, BlockPos pPos, Direction pSide)
    {
        // For example, a lit block facing EAST gives 15 on every side but EAST, which gets 0. An
        // unlit block gives 0 on every side.
        return pBlockState.getValue(ENABLED) && pBlockState.getValue(FACING) != pSide ? 15 : 0;
    }

    @Override
    public CachedBlockState rotate(CachedBlockState pState, Rotation pRotation)
    {
        return Blocks.wallTorch.rotate(pState, pRotation);
    }

    @Override
    public CachedBlockState mirror(CachedBlockState pState, Mirror pMirror)
    {
        return Blocks.wallTorch.mirror(pState, pMirror);
    }

    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> pBuilder)
    {
        pBuilder.add(FACING, ENABLED);
    }

    /**
     * SPREAD is the total jitter width, so each coordinate varies within plus or minus 0.1.
     */
    private static final double SPREAD = 0.2D;
    private static final double Y_OFFSET = 0.22D;
    private static final double BASE_Y = 0.7D;
}
