/*
 * Places a simple tree in three steps: place draws a height, canPlaceTree checks the site, and
 * then a subclass lays the foliage before the trunk is filled in. One mutable cursor is created
 * for each placement and passed through all three steps. Each step moves the cursor before it
 * reads or writes through it. Subclasses supply the radius for each layer, which the clearance
 * scan uses, and the foliage shape itself.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public abstract class AbstractTreeFeature extends Feature<TreeConfiguration>
{

    public AbstractTreeFeature(Codec<TreeConfiguration> config)
    {
        super(config);
    }

    /**
     * Fills the column from pos up to baseHeight - 1 and leaves any cell that already renders
     * solid untouched, so blocks placed earlier survive. Each block's state comes from
     * trunkProvider given the base position, not the cursor.
     */
    protected void placeTrunk(WorldAccess level, Random random, BlockPos pos, TreeConfiguration config, int baseHeight, BlockPos.MutablePos cursor)
    {
        for (int i = 0; i < baseHeight; ++i)
        {
            cursor.setFrom(pos).move(Direction.UP, i);
            if (!level.getStateAt(cursor).isSolidRender(level, cursor))
            {
                this.setBlock(level, cursor, config.trunkProvider.getState(random, pos));
            }
        }

    }

    /**
     * The base height is 4 to 6, and one draw in twelve doubles it. For example, nextInt(3)=2
     * followed by a doubling gives 12, so results fall in 4-6 or 8-12.
     */
    protected int getTreeHeight(Random random)
    {
        int i = random.nextInt(3) + 4;
        if (random.nextInt(12) == 0)
        {
            i *= 2;
        }

        return i;
    }

    protected boolean canPlaceTree(WorldAccess level, BlockPos pos, int treeHeight, BlockPos.MutablePos cursor, TreeConfiguration config)
    {
        int i = pos.getY();
        // Rejects origins that are too low or too high. With a minimum build height of 0 the
        // origin needs y >= 1, and a 6-tall tree at y 60 needs 67 < max build height.
        if (i >= level.getMinBuildHeight() + 1 && i + treeHeight + 1 < level.getMaxBuildHeight())
        {
            CachedBlockState blockState = level.getStateAt(pos.below());
            if (!isDirt(blockState) && !blockState.is(BlockTags3.TREE_SOIL))
            {
                return false;
            }
            else
            {
                // Scans layers 0 through treeHeight inclusive. Each layer is a square of side 2k+1
                // around the column, so k=2 checks 25 cells. Any block that is neither air nor
                // replaceable fails the whole site.
                for (int j = 0; j <= treeHeight; ++j)
                {
                    int k = this.getFoliageRadius(-1, -1, config.foliageHeight, j);

                    for (int l = -k; l <= k; ++l)
                    {
                        for (int m = -k; m <= k; ++m)
                        {
                            CachedBlockState blockState2 = level.getStateAt(cursor.setWithOffset((BlockPos2) pos, l, j, m));
                            if (!blockState2.isAir() && !blockState2.is(BlockTags3.REPLACEABLE))
                            {
                                return false;
                            }
                        }
                    }
                }

                return true;
            }
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean place(FeatureContext<TreeConfiguration> context)
    {
        WorldGenLevel worldGenLevel = context.getLevel();
        BlockPos blockPos = context.getOrigin();
        Random random = context.getRandom();
        TreeConfiguration treeConfiguration = context.getConfig();
        int i = this.getTreeHeight(random);
        BlockPos.MutablePos mutable = new BlockPos.MutablePos();
        if (!this.canPlaceTree(worldGenLevel, blockPos, i, mutable, treeConfiguration))
        {
            return false;
        }
        else
        {
            // Foliage goes first. Because placeTrunk skips solid-rendering cells, foliage in the
            // trunk column is overwritten only if it does not render solid.
            this.placeFoliage(worldGenLevel, random, blockPos, i, mutable, treeConfiguration);
            this.placeTrunk(worldGenLevel, random, blockPos, treeConfiguration, i, mutable);
            return true;
        }
    }

    protected abstract int getFoliageRadius(int min, int max, int baseRadius, int radius);

    protected abstract void placeFoliage(WorldAccess level, Random random, BlockPos pos, int treeHeight, BlockPos.MutablePos cursor, TreeConfiguration config);
}
