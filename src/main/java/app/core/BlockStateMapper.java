/*
 * Maps each block state to a BlockDropSource that the provider looks up by a Position built from
 * the block's registry key and its property string. rebuild fills the cache for every possible
 * state of every registered block. Until it runs, or for any state it did not cover, lookups fall
 * back to the provider's default section, and getModel returns that source's getLootTable result.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

public class BlockStateMapper {
    /**
     * Identity map: a lookup hits only for the exact state instance stored by rebuild, not for an
     * equal but distinct object.
     */
    private final Map<CachedBlockState, BlockDropSource> stateCache = Maps.newIdentityHashMap();
    private final RenderDataCache provider;

    public BlockStateMapper(RenderDataCache provider) {
        this.provider = provider;
    }

    public BakedQuad getModel(CachedBlockState state) {
        return this.getCachedModel(state).getLootTable();
    }

    public BlockDropSource getCachedModel(CachedBlockState state) {
        BlockDropSource model = this.stateCache.get(state);
        if (model == null) {
            model = this.provider.getDefaultSection();
        }

        return model;
    }

    public RenderDataCache getProvider() {
        return this.provider;
    }

    public void rebuild() {
        // Cleared first so that states no longer registered do not keep old entries.
        this.stateCache.clear();
        for(Block2 block : Registries.BLOCK) {
            block.getStateDefinition().getPossibleStates().forEach(state -> {
                this.stateCache.put(state, this.provider.getSection(locationFor(state)));
            });
        }
    }

    public static Position locationFor(CachedBlockState state) {
        return createLocation(Registries.BLOCK.getKey(state.getBlock()), state);
    }

    public static Position createLocation(ResourceLocation id, CachedBlockState state) {
        return new Position(id, toPropertyString(state.getValues()));
    }

    /**
     * Joins properties as name=value pairs separated by commas, in the map's iteration order; for
     * example facing→north and half→top give "facing=north,half=top", and an empty map gives an
     * empty string.
     */
    public static String toPropertyString(Map<StateProperty<?>, Comparable<?>> properties) {
        StringBuilder builder = new StringBuilder();

        for(Map.Entry<StateProperty<?>, Comparable<?>> entry : properties.entrySet()) {
            if (builder.length() != 0) {
                builder.append(',');
            }

            // Raw types let the wildcard key and value be passed to valueToString together.
            StateProperty property = (StateProperty)entry.getKey();
            builder.append(property.getName());
            builder.append('=');
            builder.append(valueString(property, (Comparable)entry.getValue()));
        }

        return builder.toString();
    }

    private static <T extends Comparable<T>> String valueString(StateProperty<T> property, Comparable<?> value) {
        return ((StateProperty)property).valueToString(value);
    }
}
