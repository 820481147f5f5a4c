// Stand-in for the base game's multipart baked model (host class, not rebuilt): the quads of every part whose predicate holds for the state.
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

import javax.annotation.Nullable;

public class PredicatedFeatureList implements BlockDropSource {
    private final List<Predicate<CachedBlockState>> predicates;
    private final List<BlockDropSource> parts;

    public PredicatedFeatureList(List<Predicate<CachedBlockState>> predicates, List<BlockDropSource> parts) {
        this.predicates = predicates;
        this.parts = parts;
    }

    @Override
    public List<BakedQuadData> getDrops(@Nullable CachedBlockState state, @Nullable Direction side, Random random) {
        List<BakedQuadData> quads = new ArrayList<>();
        for (int i = 0; i < this.parts.size(); i++) {
            if (state != null && this.predicates.get(i).test(state)) {
                quads.addAll(this.parts.get(i).getDrops(state, side, random));
            }
        }
        return quads;
    }

    /**
     * The base game reads these properties from the first part once, when the model is built, and
     * fails there on an empty list. This stub asks the first part on every call, so an empty list
     * fails only when a property is asked for.
     */
    private BlockDropSource first() {
        return this.parts.get(0);
    }

    @Override
    public boolean requiresTool() {
        return this.first().requiresTool();
    }

    @Override
    public boolean isFixed() {
        return this.first().isFixed();
    }

    @Override
    public boolean isSilky() {
        return this.first().isSilky();
    }

    @Override
    public boolean isEmpty() {
        return this.first().isEmpty();
    }

    @Override
    public BakedQuad getLootTable() {
        return this.first().getLootTable();
    }

    @Override
    public ResourceKey getKey() {
        return this.first().getKey();
    }

    @Override
    public ItemOverrides getOverrides() {
        return this.first().getOverrides();
    }

    public static class Builder {
        private final List<Predicate<CachedBlockState>> predicates = new ArrayList<>();
        private final List<BlockDropSource> parts = new ArrayList<>();

        public void addFeature(Predicate<CachedBlockState> predicate, BlockDropSource part) {
            this.predicates.add(predicate);
            this.parts.add(part);
        }

        /** Null when no part was added. */
        @Nullable
        public BlockDropSource build() {
            return this.parts.isEmpty() ? null : new PredicatedFeatureList(this.predicates, this.parts);
        }
    }
}
