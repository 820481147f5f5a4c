// Stand-in for the base game's block state provider: picks the block a feature places at a position (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.Random;

public abstract class BlockStateProvider {
    /** Stand-in codec: the host decodes providers by type; the stand-in reads none. */
    public static final Codec<BlockStateProvider> CODEC = Codec.unit(() -> null);

    protected BlockStateProviderType<?> getType() {
        return null;
    }

    /** The state for the position. Subclasses name it getState or generate; each reads through to the other. */
    public CachedBlockState getState(Random random, BlockPos pos) {
        return this.generate(random, pos);
    }

    public CachedBlockState generate(Random random, BlockPos pos) {
        return this.getState(random, pos);
    }
}
