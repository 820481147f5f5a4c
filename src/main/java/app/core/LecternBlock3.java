/*
 * Defines a block whose shape, drops and updates come from a MovingBlockEntity stored at its
 * position. Each of these looks the entity up and falls back to an empty result when none is
 * there. newBlockEntity returns null, so the entity must be built through the static createEntity
 * factory and placed by the caller. Ticking is handed to MovingBlockEntity::tickPiston for the
 * piston block-entity type. When the block is removed, it also removes a powered RedstoneWire
 * found on the side opposite its FACING.
 */
package app.core;

import app.core.StateDefinition.StateBuilder;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class LecternBlock3 extends AbstractContainerBlock {
    /**
     * This is the same property object as RedstoneWire.FACING, so both blocks read and rotate one
     * shared facing value.
     */
    public static final EnumOption FACING = RedstoneWire.FACING;
    /**
     * Assigned in the static block at the end of the class, from BlockStateProperties.PISTON_TYPE.
     */
    public static final NamedEnumSet<StairShape> VARIANT;

    public LecternBlock3(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(VARIANT, StairShape.DEFAULT));
    }

    @Override
    @Nullable
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return null;
    }

    public static BlockEntityBase createEntity(BlockPos pos, CachedBlockState state, CachedBlockState pushedBlock, Direction facing, boolean extending, boolean source) {
        return new MovingBlockEntity(pos, state, pushedBlock, facing, extending, source);
    }

    @Override
    @Nullable
    public <T extends BlockEntityBase> BlockEntityConsumer<T> getTicker(Level level, CachedBlockState state, BlockEntityType<T> tf) {
        // A ticker is returned only through castIfSameType, which matches the requested type
        // against BlockEntityType.PISTON.
        return castIfSameType(tf, BlockEntityType.PISTON, MovingBlockEntity::tickPiston);
    }

    @Override
    public void neighborChanged(CachedBlockState state, Level world, BlockPos pos, CachedBlockState neighbor, boolean b) {
        // Only a neighbour of a different block type triggers an update. The moving entity is then
        // asked to refresh, if one exists here.
        if (!state.is(neighbor.getBlock())) {
            BlockEntityBase blockEntity = world.getBlockEntity(pos);
            if (blockEntity instanceof MovingBlockEntity) {
                ((MovingBlockEntity)blockEntity).updatePiston();
            }

        }
    }

    @Override
    public void onRemoved(WorldAccess level, BlockPos pos, CachedBlockState state) {
        // This is the cell behind the block, one step opposite its FACING. A wire there is removed
        // only when it is powered.
        BlockPos blockPos = pos.relative(state.getValue(FACING).getOpposite());
        CachedBlockState blockState = level.getBlockState(blockPos);
        if (blockState.getBlock() instanceof RedstoneWire && blockState.getValue(RedstoneWire.POWERED)) {
            level.removeBlock(blockPos, false);
        }

    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState pState, Level pLevel, BlockPos pPos, PlayerEntity pPlayer, Hand pHand, BlockClipContext pHit) {
        // On the server, a block with no entity behind it removes itself when clicked and consumes
        // the interaction. On the client, or when an entity exists, the click passes on.
        if (!pLevel.isClientSide && pLevel.getBlockEntity(pPos) == null) {
            pLevel.removeBlock(pPos, false);
            return InteractionResult.CONSUME;
        } else {
            return InteractionResult.PASS;
        }
    }

    @Override
    public List<ItemStack> getDrops(CachedBlockState state, LootContext.Builder builder) {
        // The position comes from the loot ORIGIN parameter, cast to Vector3. Drops are those of
        // the state the moving entity carries, and there are none when no entity is found.
        MovingBlockEntity pushedBlockEntity = this.getMovingEntity(builder.getLevel(), new BlockPos((Vector3) builder.getParameter(LootContextParams.ORIGIN)));
        return pushedBlockEntity == null ? Collections.emptyList() : pushedBlockEntity.getPistonState().getDropsFor(builder);
    }

    @Override
    public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        // The block has no collision of its own; only the visual shape reflects the moving entity.
        return VoxelShapes.emptyShape();
    }

    @Override
    public VoxelShape getVisualShapeWithContext(CachedBlockState state, WalkPlanner level, BlockPos pos, CollisionContext context) {
        MovingBlockEntity pushedBlockEntity = this.getMovingEntity(level, pos);
        return pushedBlockEntity != null ? pushedBlockEntity.getCollisionShape(level, pos) : VoxelShapes.emptyShape();
    }

    @Nullable
    private MovingBlockEntity getMovingEntity(WalkPlanner blockGetter, BlockPos pos) {
        // Any block entity that is not a MovingBlockEntity counts as absent, so every caller gets
        // null.
        BlockEntityBase blockEntity = blockGetter.getTile(pos);
        return blockEntity instanceof MovingBlockEntity ? (MovingBlockEntity)blockEntity : null;
    }

    @Override
    public ItemStack getCloneItemStack(WalkPlanner level, BlockPos pos, CachedBlockState state) {
        // Pick-block yields an empty stack, so this block cannot be cloned as an item.
        return ItemStack.EMPTY;
    }

    @Override
    public CachedBlockState rotate(CachedBlockState state, Rotation rot) {
        return state.setValue(FACING, rot.rotate(state.getValue(FACING)));
    }

    @Override
    public CachedBlockState mirror(CachedBlockState state, Mirror mir) {
        // Unlike rotate, mirroring writes the facing back through withFacing instead of setValue.
        return state.withFacing(mir.mirror(state.getValue(FACING)));
    }

    @Override
    protected void createStateDefinition(StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(FACING, VARIANT);
    }

    @Override
    public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType path) {
        // Reports false for every path type.
        return false;
    }

    static {
        VARIANT = BlockStateProperties.PISTON_TYPE;
    }
}
