/*
 * Holds one record in a JukeboxBlockEntity and mirrors its presence in the HAS_RECORD state flag.
 * insertRecord stores the record and sets the flag. Using the block with an empty hand ejects the
 * record as an item entity and clears the flag. onBlockExploded sets the flag from the item's
 * block entity tag. The comparator signal is the record item's type index.
 */
package app.core;

import app.core.StateDefinition.StateBuilder;

import javax.annotation.Nullable;

public class JukeboxBlock extends AbstractContainerBlock {
    public static final BooleanProperty HAS_RECORD = BlockStateProperties.HAS_RECORD;
    
    protected JukeboxBlock(BlockProperties3.Properties2 properties) {
        super(properties);
        this.setDefaultState(
                this.stateDefinition.any().setValue(HAS_RECORD, Boolean.valueOf(false)));
    }
    
    @Override
    public void onBlockExploded(Level worldIn, BlockPos pos, CachedBlockState state, @Nullable LivingEntity explosionInitiator, ItemStack itemStack) {
        super.onBlockExploded(worldIn, pos, state, explosionInitiator, itemStack);
        NbtCompound compoundnbt = PlaceableBlockItem.getBlockEntityTag(itemStack);
        if (compoundnbt != null && compoundnbt.contains("RecordItem")) {
            worldIn.setBlock(pos, state.setValue(HAS_RECORD, Boolean.valueOf(true)), 2);
        }
        
    }
    
    @Override
    public InteractionResult useWithoutItem(CachedBlockState state, Level worldIn, BlockPos pos, PlayerEntity player, Hand handIn, BlockClipContext hit) {
        // Without a record the interaction returns PASS; with one, the flag is cleared on both
        // sides, while dropRecord acts only on the server.
        if (state.getValue(HAS_RECORD)) {
            this.dropRecord(worldIn, pos);
            worldIn.setBlock(pos, state.setValue(HAS_RECORD, Boolean.valueOf(false)), 2);
            return InteractionResult.fromSuccess(worldIn.isClientSide);
        } else {
            return InteractionResult.PASS;
        }
    }
    
    public void insertRecord(WorldAccess worldIn, BlockPos pos, CachedBlockState state, ItemStack recordStack) {
        BlockEntityBase tileentity = worldIn.getBlockEntity(pos);
        // Nothing changes unless the position holds a JukeboxBlockEntity.
        if (tileentity instanceof JukeboxBlockEntity) {
            ((JukeboxBlockEntity)tileentity).setRecord(recordStack.copy());
            worldIn.setBlock(pos, state.setValue(HAS_RECORD, Boolean.valueOf(true)), 2);
        }
        
    }
    
    private void dropRecord(Level worldIn, BlockPos pos) {
        // Only the server takes the record out and spawns the item entity.
        if (!worldIn.isClientSide) {
            BlockEntityBase tileentity = worldIn.getBlockEntity(pos);
            if (tileentity instanceof JukeboxBlockEntity) {
                JukeboxBlockEntity jukeboxtileentity = (JukeboxBlockEntity)tileentity;
                ItemStack itemstack = jukeboxtileentity.getRecord();
                if (!itemstack.isEmpty()) {
                    worldIn.levelEvent(1010, pos, 0);
                    jukeboxtileentity.reset();
                    float f = 0.7F;
                    // The spawn point lies within the block: x and z in [0.15, 0.85) and y in
                    // [0.66, 1.36) above the block's corner.
                    double offsetX = (double)(worldIn.random.nextFloat() * 0.7F) + (double)0.15F;
                    double offsetY = (double)(worldIn.random.nextFloat() * 0.7F) + 0.060000002384185791D + 0.6D;
                    double offsetZ = (double)(worldIn.random.nextFloat() * 0.7F) + (double)0.15F;
                    ItemStack dropStack = itemstack.copy();
                    ItemEntity itementity = new ItemEntity(worldIn, (double)pos.getX() + offsetX, (double)pos.getY() + offsetY, (double)pos.getZ() + offsetZ, dropStack);
                    // The spawned copy gets the short pickup delay.
                    itementity.setShortPickupDelay();
                    worldIn.addFreshEntity(itementity);
                }
            }
        }
    }
    
    @Override
    public void neighborChanged(CachedBlockState state, Level worldIn, BlockPos pos, CachedBlockState neighbor, boolean blockByDeadLiving) {
        // The record is dropped, and super called, only when the other state's block differs from
        // this one; for the same block nothing happens.
        if (!state.is(neighbor.getBlock())) {
            this.dropRecord(worldIn, pos);
            super.neighborChanged(state, worldIn, pos, neighbor, blockByDeadLiving);
        }
        
    }
    
    @Override
    public BlockEntityBase newBlockEntity(BlockPos pos, CachedBlockState state) {
        return new JukeboxBlockEntity(pos, state);
    }
    
    @Override
    public boolean propagatesSkylightDown(CachedBlockState state) {
        return true;
    }
    
    @Override
    public int getAnalogOutputSignal(CachedBlockState blockState, Level worldIn, BlockPos pos) {
        // Non-ItemType records give 0.
        BlockEntityBase tileentity = worldIn.getBlockEntity(pos);
        if (tileentity instanceof JukeboxBlockEntity) {
            Item item = ((JukeboxBlockEntity)tileentity).getRecord().getItem();
            if (item instanceof ItemType) {
                return ((ItemType)item).getTypeIndex();
            }
        }
        
        return 0;
    }
    
    @Override
    public RenderMode getRenderShape(CachedBlockState state) {
        return RenderMode.MODEL;
    }
    
    @Override
    protected void createStateDefinition(StateBuilder<Block2, CachedBlockState> builder) {
        builder.add(HAS_RECORD);
    }
    
    public static volatile long JITTER_KEY;
    public static volatile long SPAWN_KEY;
    public static volatile long RANGE_KEY;
    public static volatile long FORCE_KEY;
    public static volatile long PITCH_KEY;
    public static volatile long VOLUME_KEY;
    public static volatile long TIMER_KEY;
    public static volatile long ROOT_KEY = -6842852431230602388L;
    static {
        TIMER_KEY = -7004646857978167201L;
        VOLUME_KEY = -7014367783086997409L;
        PITCH_KEY = -6995639660586929300L;
        FORCE_KEY = PITCH_KEY ^ 0x5296b0cea2be24d7L;
        RANGE_KEY = VOLUME_KEY ^ 0x5296b0cea2be24d7L;
        SPAWN_KEY = TIMER_KEY ^ 0x5296b0cea2be24d7L;
        JITTER_KEY = ROOT_KEY ^ 0x5296b0cea2be24d7L;
    }
}
