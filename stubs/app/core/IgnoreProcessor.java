// Stand-in for the base game's block-ignoring structure processor: drops template blocks of listed kinds; the stand-in's instances list none (host class, not rebuilt).
package app.core;

public class IgnoreProcessor extends NeighborStateUpdater {
    public static final IgnoreProcessor DEFAULT_IGNORED = new IgnoreProcessor();
    public static final IgnoreProcessor LEGACY_IGNORED = new IgnoreProcessor();

    @Override
    public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader world, BlockPos pos, BlockPos neighborPos, StructureTemplate.BlockInfo neighborState, StructureTemplate.BlockInfo state, SettingsBuilder settings) {
        return state;
    }

    @Override
    protected LootItemFunctionType<?> createBlockEntity() {
        return LootItemFunctionType.BLOCK_IGNORE;
    }
}
