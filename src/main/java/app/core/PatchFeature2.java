/*
 * Grows a patch of block columns around an origin. place samples half-spans from spreadXZ and then
 * walks every cell of that rectangle. For each cell it moves along the configured direction
 * through transparent blocks, then back through solid ones, to reach an empty spot next to a
 * sturdy face, and grows a column there. Cells whose column took hold are collected, and decorate
 * may then run a processor on each one. The feature counts as placed only when at least one column
 * grew.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

public class PatchFeature2 extends Feature<PatchConfig> {
    public PatchFeature2(Codec<PatchConfig> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeatureContext<PatchConfig> context) {
        WorldGenLevel world = context.getLevel();
        PatchConfig config = context.getConfig();
        Random random = context.getRandom();
        BlockPos pos = context.getOrigin();

        Predicate<CachedBlockState> groundPredicate = buildPredicate(config);

        // The +1 widens each half-span; e.g. a sample of 2 gives x = 3, so i runs from -3 to 3
        // over 7 columns.
        int x = config.spreadXZ.sample(random) + 1;
        int z = config.spreadXZ.sample(random) + 1;

        Set<BlockPos> positions = findPositions(world, config, random, pos, groundPredicate, x, z);
        this.decorate(context, world, config, random, positions, x, z);

        return !positions.isEmpty();
    }

    protected Set<BlockPos> findPositions(WorldGenLevel world, PatchConfig config, Random random, BlockPos origin, Predicate<CachedBlockState> groundPredicate, int x, int z) {
        BlockPos.MutablePos mutablePos = origin.toVec3i();
        BlockPos.MutablePos mutablePos2 = mutablePos.toVec3i();
        Direction direction = config.direction.get();
        Direction direction2 = direction.getOpposite();
        Set<BlockPos> positions = new HashSet<>();

        for (int i = -x; i <= x; ++i) {
            boolean onEdgeX = (i == -x || i == x);
            for (int j = -z; j <= z; ++j) {
                boolean onEdgeZ = (j == -z || j == z);
                boolean onEdge = (onEdgeX || onEdgeZ);
                boolean onCorner = (onEdgeX && onEdgeZ);
                boolean onSide = (onEdge && !onCorner);
                // corners are skipped, other border cells are kept only with edgeChance
                if (!onCorner && (!onSide || (config.edgeChance != 0.0F && !(random.nextFloat() > config.edgeChance)))) {
                    mutablePos.setWithOffset(origin, i, 0, j);
                    int r;
                    // Both walks stop after maxSteps moves even if the block condition still
                    // holds, which bounds the search in tall open or solid stretches.
                    for (r = 0; world.matchesAt(mutablePos, BlockProperties3.BlockStateBase::isTransparent) && r < config.maxSteps; ++r) {
                        mutablePos.moveOne(direction);
                    }

                    for (r = 0; world.matchesAt(mutablePos, state -> !state.isTransparent()) && r < config.maxSteps; ++r) {
                        mutablePos.moveOne(direction2);
                    }

                    mutablePos2.set(mutablePos, config.direction.get());
                    CachedBlockState cached = world.getStateAt(mutablePos2);
                    // The column is started only where mutablePos is empty and the block at
                    // mutablePos2 shows a sturdy face toward the opposite of the configured
                    // direction.
                    if (world.isEmptyBlock(mutablePos) && cached.isFaceSturdy(world, mutablePos2, config.direction.get().getOpposite())) {
                        // The extra roll only adds one; e.g. a count sample of 3 with a successful
                        // roll gives n = 4.
                        int n = config.count.sample(random) + (((config.extraCountChance > 0.0F) && (random.nextFloat() < config.extraCountChance)) ? 1 : 0);
                        // The copy is taken first because growColumn moves mutablePos2 as it
                        // places blocks.
                        BlockPos pos = mutablePos2.immutable();

                        if (growColumn(world, config, groundPredicate, random, mutablePos2, n)) {
                            positions.add(pos);
                        }
                    }
                }
            }
        }
        return positions;
    }

    protected void decorate(FeatureContext<PatchConfig> context, WorldGenLevel world, PatchConfig config, Random random, Set<BlockPos> positions, int x, int z) {
        for (BlockPos pos : positions) {
            // Each recorded position rolls processorChance on its own, so with 0.5 about half of
            // them get the processor.
            if ((config.processorChance > 0.0F) && (random.nextFloat() < config.processorChance)) {
                this.applyProcessor(world, config, context.getChunkGenerator(), random, pos);
            }
        }
    }

    protected boolean applyProcessor(WorldGenLevel world, PatchConfig config, ChunkGenerator chunkGenerator, Random random, BlockPos pos) {
        // The processor is placed one block from the column base, opposite to the configured
        // direction.
        return config.processor.get().place(world, chunkGenerator, random, pos.relative(config.direction.get().getOpposite()));
    }

    protected boolean growColumn(WorldGenLevel world, PatchConfig config, Predicate<CachedBlockState> groundPredicate, Random random, BlockPos.MutablePos pos, int count) {
        // With count 0 nothing is placed and the method still returns true, so the position is
        // recorded anyway.
        for (int j = 0; j < count; ++j) {
            CachedBlockState state = config.stateProvider.getState(random, pos);
            CachedBlockState existing = world.getStateAt(pos);
            if (!state.isBlock(existing.getBlock())) {
                if (!groundPredicate.test(existing)) {
                    // A ground failure at the first cell reports no column; after at least one
                    // placement the partial column still counts as grown.
                    return j != 0;
                }
                // Flag 2 is passed to setBlock unchanged for every placed block, and pos then
                // moves one step along the configured direction.
                world.setBlock(pos, state, 2);
                pos.moveOne(config.direction.get());
            }
        }
        return true;
    }

    private static Predicate<CachedBlockState> buildPredicate(PatchConfig config) {
        Tag3<Block2> tag = BlockTags3.getCollection().getTag(config.tag);
        // If the configured tag is not found, every state is accepted as ground.
        return tag == null ? (state -> true) : (state -> state.matchesState(tag));
    }
}
