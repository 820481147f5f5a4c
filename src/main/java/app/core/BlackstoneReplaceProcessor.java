/*
 * Turns stone and cobblestone family blocks in a structure into blackstone counterparts, one block
 * at a time. The per-block hook looks up the incoming block in a fixed source-to-target map. It
 * leaves unmapped blocks untouched. For mapped blocks it builds the target's default state and
 * copies stair facing, stair half and slab type from the source. A single shared instance serves
 * every use, and a data-free codec hands back that same instance.
 */
package app.core;

import com.google.common.collect.Maps;
import com.mojang.serialization.Codec;

import java.util.Map;

public class BlackstoneReplaceProcessor extends NeighborStateUpdater {
    /**
     * The codec writes no data and always decodes to INSTANCE. The supplier runs only at decode
     * time, after class initialisation has set INSTANCE.
     */
    public static final Codec<BlackstoneReplaceProcessor> CODEC = Codec.unit(() -> {
        return BlackstoneReplaceProcessor.INSTANCE;
    });
    public static final BlackstoneReplaceProcessor INSTANCE = new BlackstoneReplaceProcessor();
    /**
     * Plain and mossy variants map to the same target, so the mapping is many-to-one. Any block
     * missing from this map gives null on lookup.
     */
    private final Map<Block2, Block2> BLOCK_MAP = Util.make(Maps.newHashMap(), (map) -> {
        map.put(Blocks.cobblestone, Blocks.blackstone);
        map.put(Blocks.mossyCobblestone, Blocks.blackstone);
        map.put(Blocks.stone, Blocks.polishedBlackstone);
        map.put(Blocks.stoneBricks, Blocks.polishedBlackstoneBricks);
        map.put(Blocks.mossyStoneBricks, Blocks.polishedBlackstoneBricks);
        map.put(Blocks.cobblestoneStairs, Blocks.blackstoneStairs);
        map.put(Blocks.mossyCobblestoneStairs, Blocks.blackstoneStairs);
        map.put(Blocks.stoneStairs, Blocks.polishedBlackstoneStairs);
        map.put(Blocks.stoneBrickStairs, Blocks.polishedBlackstoneBrickStairs);
        map.put(Blocks.mossyStoneBrickStairs, Blocks.polishedBlackstoneBrickStairs);
        map.put(Blocks.cobblestoneSlab, Blocks.blackstoneSlab);
        map.put(Blocks.mossyCobblestoneSlab, Blocks.blackstoneSlab);
        map.put(Blocks.smoothStoneSlab, Blocks.polishedBlackstoneSlab);
        map.put(Blocks.stoneSlab, Blocks.polishedBlackstoneSlab);
        map.put(Blocks.stoneBrickSlab, Blocks.polishedBlackstoneBrickSlab);
        map.put(Blocks.mossyStoneBrickSlab, Blocks.polishedBlackstoneBrickSlab);
        map.put(Blocks.stoneBrickWall, Blocks.polishedBlackstoneBrickWall);
        map.put(Blocks.mossyStoneBrickWall, Blocks.polishedBlackstoneBrickWall);
        map.put(Blocks.cobblestoneWall, Blocks.blackstoneWall);
        map.put(Blocks.mossyCobblestoneWall, Blocks.blackstoneWall);
        map.put(Blocks.chiseledStoneBricks, Blocks.chiseledPolishedBlackstone);
        map.put(Blocks.crackedStoneBricks, Blocks.crackedPolishedBlackstoneBricks);
        map.put(Blocks.ironBars, Blocks.chain);
    });

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private BlackstoneReplaceProcessor() {
    }

    @Override
    public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader reader, BlockPos pos, BlockPos pivot, StructureTemplate.BlockInfo original, StructureTemplate.BlockInfo current, SettingsBuilder settings) {
        // The lookup uses the block type, not the full state, so every state of a mapped block is
        // converted.
        Block2 block = this.BLOCK_MAP.get(current.state.getBlock());
        if (block == null) {
            return current;
        } else {
            CachedBlockState blockstate = current.state;
            // Starting from the target's default state means only the three properties copied
            // below survive. Anything else, such as wall connections, takes the target's defaults.
            CachedBlockState blockstate1 = block.defaultBlockState();
            // Only the source is checked for the property, so each mapped pair must share it. For
            // example, a north-facing, top-half cobblestone stair becomes a north-facing, top-half
            // blackstone stair.
            if (blockstate.hasProperty(StairBlock.FACING)) {
                blockstate1 = blockstate1.setValue(StairBlock.FACING, blockstate.getValue(StairBlock.FACING));
            }

            if (blockstate.hasProperty(StairBlock.HALF)) {
                blockstate1 = blockstate1.setValue(StairBlock.HALF, blockstate.getValue(StairBlock.HALF));
            }

            if (blockstate.hasProperty(BlockStateProperties.SLAB_TYPE)) {
                blockstate1 = blockstate1.setValue(BlockStateProperties.SLAB_TYPE, blockstate.getValue(BlockStateProperties.SLAB_TYPE));
            }

            // Keeps the original position and block-entity data and swaps only the state.
            return new StructureTemplate.BlockInfo(current.pos, blockstate1, current.nbt);
        }
    }


    /**
     * Returns the registered type constant that identifies this processor.
     */
    @Override
    protected LootItemFunctionType<?> createBlockEntity() {
        return LootItemFunctionType.BLACKSTONE_REPLACE;
    }
}
