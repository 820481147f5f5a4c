package app.core;

import java.util.function.Supplier;

/**
 * A container block whose block entity type is supplied lazily.
 */
public abstract class SupplierEntry<E extends BlockEntityBase> extends AbstractContainerBlock {
    /**
     * Supplies the block entity type.
     */
    protected final Supplier<BlockEntityType<? extends E>> typeSupplier;

    /**
     * The supplier is stored without being called, so the block entity type is resolved only when
     * needed, after this block is constructed.
     */
    protected SupplierEntry(BlockProperties3.Properties2 settings, Supplier<BlockEntityType<? extends E>> supplier) {
        super(settings);
        this.typeSupplier = supplier;
    }

    public abstract Lights.CombineResult<? extends ChestBlockEntity> createContainerProvider(CachedBlockState blockState,
    		Level world, BlockPos blockPos, boolean bl);
}
