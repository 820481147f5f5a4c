/*
 * Base for block-state predicates that look at the block at a fixed offset from the position being
 * tested. Subclasses give only matchesState, and their codecs reuse offsetCodec so the offset is
 * optional and defaults to ZERO.
 */
package app.core;

import com.mojang.datafixers.Products;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public abstract class OffsetPredicate implements PredicateFactory {
    protected final BlockPos2 offset;

    protected static <P extends OffsetPredicate> Products.P1<RecordCodecBuilder.Mu<P>, BlockPos2> offsetCodec(final RecordCodecBuilder.Instance<P> instance) {
        // The offset is limited by codecInRange(16), and it falls back to ZERO when the field is
        // absent.
        return instance.group(BlockPos2.codecInRange(16).optionalFieldOf("offset", BlockPos2.ZERO).forGetter(wq -> wq.offset));
    }

    protected OffsetPredicate(final BlockPos2 offset) {
        this.offset = offset;
    }

    @Override
    public final boolean test(final WorldGenLevel worldGenLevel, final BlockPos blockPos) {
        // test is final, so every subclass checks the state at position plus offset and cannot
        // change where it looks.
        return this.matchesState(worldGenLevel.getBlockState(blockPos.offset(this.offset)));
    }

    protected abstract boolean matchesState(final CachedBlockState cachedBlockState);
}
