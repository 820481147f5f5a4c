/*
 * Carves winding tunnels through the listed stone, soil and nether blocks using ten segments and a
 * randomly sampled radius. Carved positions near the bottom of the generation range are filled
 * with lava, and those above it with cave air.
 */
package app.core;

import com.google.common.collect.ImmutableSet;
import com.mojang.serialization.Codec;

import java.util.Random;
import java.util.function.Function;

import org.apache.commons.lang3.mutable.MutableBoolean;

public class RandomSpawnFeature extends WindingFeature {
    public RandomSpawnFeature(Codec<DiskFeatureConfig2> config) {
        super(config);
        // Blocos que podem ser substituídos.
        this.replaceableBlocks = ImmutableSet.<Block2>of(Blocks.stone
                , Blocks.granite
                , Blocks.diorite
                , Blocks.andesite
                , Blocks.dirt
                , Blocks.coarseDirt
                , Blocks.podzol
                , Blocks.grassBlock,
                Blocks.netherrack,
                Blocks.soulSand,
                Blocks.soulSoil,
                Blocks.crimsonNylium,
                Blocks.warpedNylium,
                Blocks.netherWartBlock,
                Blocks.warpedWartBlock,
                Blocks.basalt,
                Blocks.blackstone);
        this.replaceableFluids = ImmutableSet.<NatureFeature>of(Fluids.LAVA, Fluids.WATER);
    }

    @Override
    protected int getSegmentCount() {
        return 10;
    }

    @Override
    protected float sampleRadius(Random random) {
        // The radius is built from two uniform floats, so it falls in [0, 6) and clusters toward
        // the middle; nextFloat values 0.5 and 0.25 give (1.0 + 0.25) * 2 = 2.5.
        return (random.nextFloat() * 2.0F + random.nextFloat()) * 2.0F;
    }

    @Override
    protected double getStepScale() {
        // The value is derived from keyA, so changing keyA changes the step scale.
        return Double.longBitsToDouble(keyA ^ 0x918007500b14e5dL);
    }

    @Override
    protected boolean carveBlock(
    		CarvingContext config,
            DiskFeatureConfig2 blockconfig,
            BaseChunk ichunkreader,
            Function<BlockPos, Biome> function,
            Placement bitset,
            BlockPos.MutablePos blockpos_mutable,
            BlockPos.MutablePos blockpos_mutable1,
            Aquifer aquiferinterface,
            MutableBoolean mutableboolean
    ) {
        // Positions that fail canReplace are left untouched and report false.
        if (this.canReplace(ichunkreader.getBlockState(blockpos_mutable))) {
        	CachedBlockState iblockstate;

            // The lowest 32 layers are filled with lava: with a minimum generation Y of -64, Y -33
            // and below get lava, while Y -32 and above get cave air.
            if (blockpos_mutable.getY() <= config.getMinGenY() + 31) {
            	iblockstate =  LAVA_STATE.createLegacyBlock();
            }
            else {
            	iblockstate =  CAVE_AIR_STATE;
            }

            ichunkreader.setBlockState(blockpos_mutable, iblockstate, false);

            return true;
        }

        return false;
    }

    public static volatile long keyA = 5263582567012060765L;
}
