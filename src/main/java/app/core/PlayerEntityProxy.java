/*
 * A player-type skull block that hands explosion handling and drop lists to Blocks.playerHead, so
 * both follow whatever that block does.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class PlayerEntityProxy extends FacingShapeBlock2
{
    protected PlayerEntityProxy(BlockProperties3.Properties2 properties)
    {
        super(SkullBlock.SkullType.PLAYER, properties);
    }

    @Override
    public void onBlockExploded(Level level, BlockPos blockPos, CachedBlockState tageEntity, @Nullable LivingEntity entity, ItemStack entity2)
    {
        // Passes every argument through unchanged, including the nullable entity.
        Blocks.playerHead.onBlockExploded(level, blockPos, tageEntity, entity, entity2);
    }

    @Override
    public List<ItemStack> getDrops(CachedBlockState state, LootContext.Builder builder)
    {
        return Blocks.playerHead.getDrops(state, builder);
    }
}
