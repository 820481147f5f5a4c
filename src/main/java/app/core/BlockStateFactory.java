/*
 * Holds one section of blocks and its biome grid, sized by the section constants. It wraps a
 * block-state container and a biome container and keeps three running counters alongside them.
 * recalculateCounts rebuilds the counters in full, and replaceBlockState then keeps them current
 * per edit, so isEmpty and the ticking checks read a field instead of scanning. readData,
 * writeData and getSerializedSize share one byte layout, and fillFromGenerator writes biomes while
 * holding the biome container's lock.
 */
package app.core;

import java.util.function.Predicate;

public class BlockStateFactory
{
    public static final int SECTION_WIDTH = 16;
    public static final int SECTION_DEPTH = 16;
    /**
     * 16 * 16 * 16 = 4096 block positions, which fits in the short counters below since their
     * maximum is 32767.
     */
    public static final int BLOCKS_PER_SECTION = SECTION_WIDTH * SECTION_WIDTH * SECTION_DEPTH;
    /**
     * Bytes in one short: 16 bits / 8 = 2, the width of the count that writeData writes first.
     */
    public static final int SHORT_SIZE = Short.SIZE / Byte.SIZE;
    /**
     * World Y of the section's lowest block layer, from sectionToBlockY.
     */
    private final int yOffset;
    private short nonEmptyBlockCount;
    private short fluidBlockCount;
    /**
     * Counts blocks with a non-empty fluid state; recalculateCounts adds only those whose fluid
     * state randomly ticks.
     */
    private short lightBlockCount;
    private final PalettedContainer<CachedBlockState> blockStates;
    private final PalettedContainer<Biome> biomes;

    /**
     * Derives the counters by a full scan, so they match the containers passed in.
     */
    public BlockStateFactory(int i, PalettedContainer<CachedBlockState> chunkSectionBlockStateContainer, PalettedContainer<Biome> chunkSectionBiomeContainer)
    {
        yOffset = sectionToBlockY(i);
        blockStates = chunkSectionBlockStateContainer;
        biomes = chunkSectionBiomeContainer;
        recalculateCounts();
    }

    /**
     * Creates fresh containers that default to air and to the registry's default biome; no recount
     * runs, so the counters keep their zero defaults.
     */
    public BlockStateFactory(int i, Registries<Biome> biome)
    {
        yOffset = sectionToBlockY(i);
        blockStates = new PalettedContainer<>(Block2.blockRegistry, Blocks.air.defaultBlockState(), PalettedContainer.Strategy.SECTION_STATES);
        biomes = new PalettedContainer<>(biome, biome.getValue(BiomeKeys.DEFAULT), PalettedContainer.Strategy.SECTION_BIOMES);
    }

    public static int sectionToBlockY(int i)
    {
        // A shift by 4 multiplies by 16: section 3 starts at block Y 48, and section -1 starts at
        // -16 because the shift keeps the sign.
        return i << 4;
    }

    public CachedBlockState getBlockState(int i, int j, int k)
    {
        return blockStates.get(i, j, k);
    }

    public FluidState getFluidState(int i, int j, int k)
    {
        return blockStates.get(i, j, k).getFluidState();
    }

    public void lock()
    {
        blockStates.lock();
    }

    public void unlock()
    {
        blockStates.unlock();
    }

    public CachedBlockState setBlockState(int i, int j, int k, CachedBlockState blockState)
    {
        return replaceBlockState(i, j, k, blockState, true);
    }

    /**
     * Swaps a state in and returns the old one, first removing the old state's share of each
     * counter and then adding the new state's share.
     */
    public CachedBlockState replaceBlockState(int i, int j, int k, CachedBlockState blockState, boolean bl)
    {
        CachedBlockState blockState2;
        // The flag picks the container's getAndSet or getAndSetRaw; either way the previous state
        // comes back for the counter update.
        if (bl)
        {
            blockState2 = blockStates.getAndSet(i, j, k, blockState);
        }
        else
        {
            blockState2 = blockStates.getAndSetRaw(i, j, k, blockState);
        }

        FluidState fluidState = blockState2.getFluidState();
        FluidState fluidState2 = blockState.getFluidState();
        // Example: replacing a liquid block with a non-air, non-liquid block whose fluid state is
        // empty leaves nonEmptyBlockCount unchanged and lowers fluidBlockCount by 1; it lowers
        // lightBlockCount by 1 only if the old fluid state was non-empty.
        if (!blockState2.isAir())
        {
            nonEmptyBlockCount--;
            if (blockState2.isLiquid())
            {
                fluidBlockCount--;
            }
        }

        if (!fluidState.isEmpty())
        {
            lightBlockCount--;
        }

        if (!blockState.isAir())
        {
            nonEmptyBlockCount++;
            if (blockState.isLiquid())
            {
                fluidBlockCount++;
            }
        }

        if (!fluidState2.isEmpty())
        {
            lightBlockCount++;
        }

        return blockState2;
    }

    public boolean isEmpty()
    {
        return nonEmptyBlockCount == 0;
    }

    public boolean hasOnlyAir()
    {
        return isEmpty();
    }

    public boolean hasTickingContent()
    {
        return hasTickingFluids() || hasLightBlocks();
    }

    public boolean hasTickingFluids()
    {
        return fluidBlockCount > 0;
    }

    public boolean hasLightBlocks()
    {
        return lightBlockCount > 0;
    }

    public int getBaseY()
    {
        return yOffset;
    }

    public void recalculateCounts()
    {
        // The reset is needed because the callback below only adds.
        nonEmptyBlockCount = 0;
        fluidBlockCount = 0;
        lightBlockCount = 0;
        // The container reports each distinct state with the number of positions holding it, so
        // each counter grows by that number rather than by 1 per block.
        blockStates.count((blockState, integer) -> {
            FluidState fluidState = blockState.getFluidState();
            if (!blockState.isAir())
            {
                nonEmptyBlockCount += (integer);
                if (blockState.isLiquid())
                {
                    fluidBlockCount += (integer);
                }
            }

            if (!fluidState.isEmpty())
            {
                if (fluidState.isRandomlyTicking())
                {
                    lightBlockCount += (integer);
                }
            }
        });
    }

    public PalettedContainer<CachedBlockState> getBlockStates()
    {
        return blockStates;
    }

    public PalettedContainer<Biome> getBiomes()
    {
        return biomes;
    }

    public void readData(FriendlyByteBuf arg)
    {
        // Reads in the order writeData writes: the short count, then block states, then biomes.
        nonEmptyBlockCount = arg.readShort();
        blockStates.read(arg);
        biomes.read(arg);
    }

    public void writeData(FriendlyByteBuf arg)
    {
        arg.writeShort(nonEmptyBlockCount);
        blockStates.write(arg);
        biomes.write(arg);
    }

    public int getSerializedSize()
    {
        // 2 bytes for the count plus each container's own size.
        return SHORT_SIZE + blockStates.getSerializedSize() + biomes.getSerializedSize();
    }

    public boolean anyBlockMatches(Predicate<CachedBlockState> predicate)
    {
        return blockStates.contains(predicate);
    }

    public Biome getBiome(int i, int j, int k)
    {
        return biomes.get(i, j, k);
    }

    /**
     * Fills the 4x4x4 biome grid by sampling, with i and j as the quart X and Z of the section's
     * corner.
     */
    public void fillFromGenerator(ShapeSampler mobSpawnRule, ClimateSampling.ClimateSampler climateSampler, int i, int j)
    {
        PalettedContainer<Biome> palettedContainer = getBiomes();
        // The lock is held for the whole fill and released in finally, so an exception from sample
        // still unlocks.
        palettedContainer.lock();

        try
        {
            // Converts the base block Y to quart units, the same scale as i and j.
            int k = BiomeCoords.toQuart(getBaseY());
            int l = 4;

            for (int m = 0; m < l; ++m)
            {
                for (int n = 0; n < l; ++n)
                {
                    for (int o = 0; o < l; ++o)
                    {
                        // Local indices pick the cell while sampling uses world quart positions;
                        // for example, local (1,2,3) samples (i+1, k+2, j+3).
                        palettedContainer.getAndSetRaw(m, n, o, mobSpawnRule.sample(i + m, k + n, j + o, climateSampler));
                    }
                }
            }
        }
        finally
        {
            palettedContainer.unlock();
        }

    }

    public short getNonEmptyBlockCount()
    {
        return nonEmptyBlockCount;
    }
}
