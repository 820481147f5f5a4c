/*
 * A block that opens a crafting menu when used without an item. On the server it opens the menu
 * and records an interaction stat, and on the client it only reports success.
 */
package app.core;

/**
 * The block implementation of the crafting Table.
 */
public class CraftingTableBlock extends Block2
{
    private static final Component CONTAINER_TITLE = new TranslatableText("container.crafting");

    protected CraftingTableBlock(BlockProperties3.Properties2 properties)
    {
        super(properties);
    }

    @Override
    public InteractionResult useWithoutItem(CachedBlockState pState, Level pLevel, BlockPos pPos, PlayerEntity pPlayer, Hand pHand, BlockClipContext pHit)
    {
        // The client returns SUCCESS without opening anything. The menu opens and the stat is
        // awarded only on the server, which then answers CONSUME.
        if (pLevel.isClientSide)
        {
            return InteractionResult.SUCCESS;
        }
        else
        {
            pPlayer.openMenu(pState.getMenuProviderAt(pLevel, pPos));
            pPlayer.awardStat(Stats.INTERACT_WITH_CRAFTING_TABLE);
            return InteractionResult.CONSUME;
        }
    }

    @Override
    public ResourceProvider2 getMenuProvider(CachedBlockState pState, Level pLevel, BlockPos pPos)
    {
        // The lambda captures the level and position, so every menu it creates is tied to this
        // table's location. All tables share one static title.
        return new DelegatingMenuProvider((pContainerId, pInventory, pPlayer) ->
            new CraftingMenu(pContainerId, pInventory, ContextLookup.of(pLevel, pPos)), CraftingTableBlock.CONTAINER_TITLE);
    }
}
