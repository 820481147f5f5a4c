/*
 * A wither-skeleton skull block on FacingShapeBlock2 whose explosion handling passes every call to
 * the shared witherSkeletonSkull block instance.
 */
package app.core;

import javax.annotation.Nullable;

public class WitherSkeletonBehavior extends FacingShapeBlock2 {
    protected WitherSkeletonBehavior(BlockProperties3.Properties2 props) {
        super(SkullBlock.SkullType.WITHER_SKELETON, props);
    }

    @Override
	public void onBlockExploded(Level level, BlockPos pos, CachedBlockState state, @Nullable LivingEntity entity, ItemStack drop) {
		Blocks.witherSkeletonSkull.onBlockExploded(level, pos, state, entity, drop);
	}
}
