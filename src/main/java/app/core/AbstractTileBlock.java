/*
 * Base block for containers whose block entity is an AbstractFurnace, with a horizontal FACING and
 * a boolean TRIGGERED state. A right-click on the client only reports success; on the server it
 * runs the subclass's activate. Placement turns the front toward the placer, and rotate and mirror
 * keep FACING in step with the world. When the block is replaced by a different block, the server
 * drops the furnace contents and awards its recipes. Comparators read their level from the block
 * entity, and createTicker installs a tick only on the server.
 */
package app.core;

import javax.annotation.Nullable;

public abstract class AbstractTileBlock extends AbstractContainerBlock {
    
    public static final EnumOption FACING = HorizontalDirectionalBlock.constantKey;
    public static final BooleanProperty TRIGGERED = BlockStateProperties.LIT;
    
    protected AbstractTileBlock(Properties2 settings) {
        super(settings);
        // setValue only works for properties added in createStateDefinition, so FACING and
        // TRIGGERED must both stay in that builder call; new blocks start facing north and not
        // triggered.
        setDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(TRIGGERED, Boolean.valueOf(false)));
    }
    
    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos,
                                                 PlayerEntity player, Hand hand, BlockClipContext hit) {
        // Client-side check
        if(world.isClientSide) {
            // The client returns SUCCESS without calling activate, so activate's work happens only
            // on the server, which returns CONSUME.
            return InteractionResult.SUCCESS;
        }
        
        this.activate(world, pos, player);
        return InteractionResult.CONSUME;
    }
    
    protected abstract void activate(Level world, BlockPos pos, PlayerEntity player);
    
    @Override
    public CachedBlockState getStateForPlacement(OrientedEntity ctx) {
        // The facing is reversed so the front points back at the placer: a placer looking north
        // gets a block facing south.
        return defaultBlockState().setValue(FACING, ctx.getFacingOrNorth().getOpposite());
    }
    
    @Override
    public void onBlockExploded(Level world, BlockPos pos, CachedBlockState state,
            LivingEntity placer, ItemStack stack) {
        // The stack's hover name is copied only when the stack carries a tag, and only onto an
        // AbstractFurnace block entity; anything else is left alone.
        if(stack.hasTag()) {
            BlockEntityBase blockEntity = world.getBlockEntity(pos);
            if(blockEntity instanceof AbstractFurnace) {
                ((AbstractFurnace)blockEntity).setCustomName(stack.getHoverName());
            }
        }
    }
    
    @Override
    public void neighborChanged(CachedBlockState state, Level world, BlockPos pos, CachedBlockState neighborState,
            boolean moved) {
        // Changes that keep the same block, such as a new FACING or TRIGGERED value, skip this
        // whole branch, so contents are not dropped and super is not called.
        if(!state.isBlock(neighborState.getBlock())) {
            BlockEntityBase blockEntity = world.getBlockEntity(pos);
            if(blockEntity instanceof AbstractFurnace) {
                // Drop the block contents as item entities
                if(world instanceof ServerLevel) {
                    ParticleSpawner.spawnFromEntity(world, pos, (AbstractFurnace)blockEntity);
                    ((AbstractFurnace)blockEntity).takeRecipesToAward((ServerLevel)world,
                            Vec32.fromPositionOffset(pos));
                }
                
                // Update comparators
                world.updateNeighbourForOutputSignal(pos, this);
            }
            
            // super runs only after the contents are dropped and comparators are notified.
            super.neighborChanged(state, world, pos, neighborState, moved);
        }
    }
    
    @Override
    public boolean propagatesSkylightDown(CachedBlockState state) {
        return true;
    }
    
    @Override
    public int getAnalogOutputSignal(CachedBlockState state, Level world, BlockPos pos) {
        BlockEntityBase blockEntity = world.getBlockEntity(pos);
        // The block entity at pos goes to the helper as it is, which then derives the comparator
        // level from it.
        return AbstractContainerMenu.getRedstoneSignalFromBlockEntity(blockEntity);
    }
    
    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }
    
    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rotation) {
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }
    
    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mirror) {
        // Mirroring is done as a rotation picked from the current facing, so the stored FACING
        // changes through state.rotate.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }
    
    @Override
    protected void createStateDefinition(StateDefinition.StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING, TRIGGERED);
    }
    
    @Nullable
    protected static <T extends BlockEntityBase> BlockEntityConsumer<T> createTicker(Level world, BlockEntityType<T> givenType, BlockEntityType<? extends AbstractFurnace> expectedType) {
        // Clients get null and so have no ticker; on the server, castIfSameType is given both
        // types and AbstractFurnace::serverTick.
        return world.isClientSide ? null : castIfSameType(givenType, expectedType, AbstractFurnace::serverTick);
    }
}
