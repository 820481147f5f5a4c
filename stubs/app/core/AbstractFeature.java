// Stand-in for the base game's trunk placer: base height and two random extras, the trunk type, and the log and dirt placement helpers (host class, not rebuilt).
package app.core;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public abstract class AbstractFeature {
    protected final int baseHeight;
    protected final int heightRandA;
    protected final int heightRandB;

    protected AbstractFeature(int baseHeight, int heightRandA, int heightRandB) {
        this.baseHeight = baseHeight;
        this.heightRandA = heightRandA;
        this.heightRandB = heightRandB;
    }

    /** The codec fields every trunk placer shares: base_height, height_rand_a, height_rand_b. */
    protected static <P extends AbstractFeature> Products.P3<RecordCodecBuilder.Mu<P>, Integer, Integer, Integer> fieldGroup(RecordCodecBuilder.Instance<P> instance) {
        return instance.group(
                com.mojang.serialization.Codec.intRange(0, 32).fieldOf("base_height").forGetter(placer -> placer.baseHeight),
                com.mojang.serialization.Codec.intRange(0, 24).fieldOf("height_rand_a").forGetter(placer -> placer.heightRandA),
                com.mojang.serialization.Codec.intRange(0, 24).fieldOf("height_rand_b").forGetter(placer -> placer.heightRandB));
    }




    protected abstract FeatureType<?> type();

    /** Places the trunk and returns where foliage attaches. */
    public abstract List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, int height, BlockPos pos, EntryProvider config);

    public int getTreeHeight(Random random) {
        return this.baseHeight + random.nextInt(this.heightRandA + 1) + random.nextInt(this.heightRandB + 1);
    }

    /** Whether a trunk block may go here: air or a replaceable block. */
    protected static boolean isFree(GenContext2 level, BlockPos pos) {
        return level.hasMatchingState(pos, state -> state.isAir() || state.getMaterial().isReplaceable());
    }

    /** Puts dirt under the trunk. */
    protected static void setDirtAt(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos pos, EntryProvider config) {
        blockSetter.accept(pos, Blocks.dirt.defaultBlockState());
    }

    protected static void placeRoot(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos pos, EntryProvider config) {
        setDirtAt(level, blockSetter, random, pos, config);
    }

    protected static void placeBlock(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos pos, EntryProvider config) {
        setDirtAt(level, blockSetter, random, pos, config);
    }

    /** Places one log from the tree's trunk provider if the position is free. */
    protected static boolean placeLog(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos pos, EntryProvider config) {
        if (isFree(level, pos) && config instanceof TreeConfiguration) {
            blockSetter.accept(pos, ((TreeConfiguration) config).trunkProvider.getState(random, pos));
            return true;
        }
        return false;
    }

    protected static void placeBase(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos pos, EntryProvider config) {
        setDirtAt(level, blockSetter, random, pos, config);
    }


    /** Places one log, changed by the given function (e.g. its axis), if the position is free. */
    protected static boolean setBlock(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos pos, EntryProvider config,
                                      java.util.function.Function<CachedBlockState, CachedBlockState> change) {
        if (isFree(level, pos) && config instanceof TreeConfiguration) {
            blockSetter.accept(pos, change.apply(((TreeConfiguration) config).trunkProvider.getState(random, pos)));
            return true;
        }
        return false;
    }

    protected static void tryPlace(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, BlockPos pos, EntryProvider config) {
        placeLog(level, blockSetter, random, pos, config);
    }
}
