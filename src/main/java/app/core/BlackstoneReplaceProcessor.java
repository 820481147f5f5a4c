package app.core;

import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;

import java.util.Map;

/**
 * Singleton processor that swaps stone-family blocks for their blackstone counterparts.
 */
public class BlackstoneReplaceProcessor extends NeighborStateUpdater {
    /**
     * The supplier reads INSTANCE only when the codec is used. By then INSTANCE has been assigned,
     * even though it is declared below.
     */
    public static final Codec<BlackstoneReplaceProcessor> CODEC = Codec.unit(() -> {
        return BlackstoneReplaceProcessor.INSTANCE;
    });
    public static final BlackstoneReplaceProcessor INSTANCE = new BlackstoneReplaceProcessor();
    /**
     * Plain and mossy variants map to the same target. The mapping runs one way, and blackstone
     * blocks are not keys.
     */
    private final Map<Block2, Block2> BLOCK_MAP = Util.make(Maps.newHashMap(), (map) -> {
        map.put(Blocks3.cobblestone, Blocks3.blackstone);
        map.put(Blocks3.mossyCobblestone, Blocks3.blackstone);
        map.put(Blocks3.stone, Blocks3.polishedBlackstone);
        map.put(Blocks3.stoneBricks, Blocks3.polishedBlackstoneBricks);
        map.put(Blocks3.mossyStoneBricks, Blocks3.polishedBlackstoneBricks);
        map.put(Blocks3.cobblestoneStairs, Blocks3.blackstoneStairs);
        map.put(Blocks3.mossyCobblestoneStairs, Blocks3.blackstoneStairs);
        map.put(Blocks3.stoneStairs, Blocks3.polishedBlackstoneStairs);
        map.put(Blocks3.stoneBrickStairs, Blocks3.polishedBlackstoneBrickStairs);
        map.put(Blocks3.mossyStoneBrickStairs, Blocks3.polishedBlackstoneBrickStairs);
        map.put(Blocks3.cobblestoneSlab, Blocks3.blackstoneSlab);
        map.put(Blocks3.mossyCobblestoneSlab, Blocks3.blackstoneSlab);
        map.put(Blocks3.smoothStoneSlab, Blocks3.polishedBlackstoneSlab);
        map.put(Blocks3.stoneSlab, Blocks3.polishedBlackstoneSlab);
        map.put(Blocks3.stoneBrickSlab, Blocks3.polishedBlackstoneBrickSlab);
        map.put(Blocks3.mossyStoneBrickSlab, Blocks3.polishedBlackstoneBrickSlab);
        map.put(Blocks3.stoneBrickWall, Blocks3.polishedBlackstoneBrickWall);
        map.put(Blocks3.mossyStoneBrickWall, Blocks3.polishedBlackstoneBrickWall);
        map.put(Blocks3.cobblestoneWall, Blocks3.blackstoneWall);
        map.put(Blocks3.mossyCobblestoneWall, Blocks3.blackstoneWall);
        map.put(Blocks3.chiseledStoneBricks, Blocks3.chiseledPolishedBlackstone);
        map.put(Blocks3.crackedStoneBricks, Blocks3.crackedPolishedBlackstoneBricks);
        map.put(Blocks3.ironBars, Blocks3.chain);
    });

    private BlackstoneReplaceProcessor() {
    }

    @Override
    public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader reader, BlockPos pos, BlockPos pivot, StructureTemplate.BlockInfo original, StructureTemplate.BlockInfo current, SettingsBuilder settings) {
        // Blocks not in the map are returned as the same info object, unchanged.
        Block2 block = this.BLOCK_MAP.get(current.state.getBlock());
        if (block == null) {
            return current;
        } else {
            CachedBlockState blockstate = current.state;
            // The new state starts from the target's defaults. Only facing, stair half and slab
            // type are copied, so every other property takes the target's default value.
            CachedBlockState blockstate1 = block.defaultBlockState();
            if (blockstate.hasProperty(StairBlock.FACING)) {
                blockstate1 = blockstate1.setValue(StairBlock.FACING, (Direction) blockstate.getValue(StairBlock.FACING));
            }

            if (blockstate.hasProperty(StairBlock.HALF)) {
                blockstate1 = blockstate1.setValue(StairBlock.HALF, (Half) blockstate.getValue(StairBlock.HALF));
            }

            // Copying the slab type keeps top, bottom and double slabs as they were.
            if (blockstate.hasProperty(ShapeCache.HALF_PROPERTY)) {
                blockstate1 = blockstate1.setValue(ShapeCache.HALF_PROPERTY, (SlabType) blockstate.getValue(ShapeCache.HALF_PROPERTY));
            }

            // Position and block-entity data are carried over unchanged.
            return new StructureTemplate.BlockInfo(current.pos, blockstate1, current.nbt);
        }
    }


    @Override
    protected LootItemFunctionType<?> createBlockEntity() {
        return LootItemFunctionType.BLACKSTONE_REPLACE;
    }
}
