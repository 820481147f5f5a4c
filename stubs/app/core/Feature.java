// Stand-in for the base game's world-generation feature: places itself from a context, with shared block helpers (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.function.Predicate;

public abstract class Feature<C extends EntryProvider> {
    public static final Feature<EntryProvider> FLOWER = named();
    public static final Feature<EntryProvider> FILL_LAYER = named();
    private final Codec<ConfiguredFeature2<C, Feature<C>>> configuredCodec;

    public Feature(Codec<C> codec) {
        this.configuredCodec = codec == null ? null : codec.fieldOf("config").xmap(config -> new ConfiguredFeature2<>(this, config), ConfiguredFeature2::config).codec();
    }

    private static Feature<EntryProvider> named() {
        return new Feature<EntryProvider>(null) {
            @Override
            public boolean place(FeatureContext<EntryProvider> context) {
                return false;
            }
        };
    }

    public abstract boolean place(FeatureContext<C> context);

    public Codec<ConfiguredFeature2<C, Feature<C>>> configuredCodec() {
        return this.configuredCodec;
    }

    public ConfiguredFeature2<C, Feature<C>> configured(C config) {
        return new ConfiguredFeature2<>(this, config);
    }

    public boolean place(C config, WorldGenLevel level, ChunkGenerator generator, java.util.Random random, BlockPos origin) {
        return this.place(new FeatureContext<>(java.util.Optional.empty(), level, generator, random, origin, config));
    }

    protected void setBlock(WorldAccess level, BlockPos pos, CachedBlockState state) {
        level.setBlock(pos, state, 3);
    }

    /** A block a blob settles on: dirt. */
    protected static boolean isBlockedState(CachedBlockState state) {
        return isDirt(state);
    }

    /** A block a blob settles on: stone. */
    protected static boolean isSupportState(CachedBlockState state) {
        return state.isBlock(Blocks.stone);
    }

    /** Dirt-like ground a plant or tree may stand on; the stand-in knows dirt and grass. */
    public static boolean isDirt(CachedBlockState state) {
        Block2 block = state.getBlock();
        return block == Blocks.dirt || block == Blocks.grassBlock;
    }

    /** The host marks a placed fluid for an update; the stand-in has no chunk to mark. */
    /** After a block is placed: the blocks above it are marked for post-processing. */
    protected void afterPlace(WorldGenLevel level, BlockPos pos) {
        markForPostProcessing(level, pos.above());
    }

    public static void markForPostProcessing(WalkPlanner level, BlockPos pos) {
    }

    public static boolean isEmptyBlock(GenContext2 level, BlockPos pos) {
        return level.hasMatchingState(pos, CachedBlockState::isAir);
    }

    public static boolean isAir(GenContext2 level, BlockPos pos) {
        return level.hasMatchingState(pos, CachedBlockState::isAir);
    }

    public static boolean isSolid(GenContext2 level, BlockPos pos) {
        return level.hasMatchingState(pos, state -> !state.isAir());
    }

    /** Whether a tree may grow into the state: air or a replaceable block (plants, snow layers). */
    public static boolean isReplaceable(CachedBlockState state) {
        return state.isAir() || state.getMaterial().isReplaceable();
    }

    public static Predicate<CachedBlockState> isReplaceable(Object blocks) {
        return state -> state.isAir();
    }

    /** The replace filter a feature builds from its "cannot replace" blocks. */
    protected static Predicate<CachedBlockState> buildFilter(Object blocks) {
        return isReplaceable(blocks);
    }

    /** Sets the state only where the block there passes the filter. */
    protected void placeBlock(WorldAccess level, BlockPos pos, CachedBlockState state, Predicate<CachedBlockState> canReplace) {
        if (canReplace.test(level.getStateAt(pos))) {
            level.setBlock(pos, state, 2);
        }
    }
}
