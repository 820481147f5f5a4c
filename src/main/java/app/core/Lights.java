/*
 * Decides whether a block entity stands alone or pairs with a neighbour as a two-part block, then
 * hands the outcome to a caller-supplied visitor. combine inspects the block's own state and its
 * neighbour and returns a CombineResult. Callers then call apply with a Combiner, which receives
 * both halves, one entity, or nothing. A pair is ordered by each half's ChestType, whichever half
 * was queried.
 */
package app.core;

import java.util.function.BiPredicate;
import java.util.function.Function;

public class Lights
{
    // Pairs the block entity at pos with its neighbour when both halves form a matching double block
    public static <S extends BlockEntityBase> Lights.CombineResult<S> combine(BlockEntityType<S> blockEntityType, Function<CachedBlockState, Lights.ChestType> chestTypeGetter, Function<CachedBlockState, Direction> directionGetter, EnumOption property, CachedBlockState state, WorldAccess world, BlockPos pos, BiPredicate<WorldAccess, BlockPos> blockedCheck)
    {
        S blockentitybase = blockEntityType.getBlockEntity(world, pos);

        if (blockentitybase == null)
        {
            // With no block entity at pos, the result calls the combiner's none, so apply is never
            // handed a null entity.
            return Lights.Combiner::none;
        }
        else if (blockedCheck.test(world, pos))
        {
            // A blocked origin yields none even though its block entity exists.
            return Lights.Combiner::none;
        }
        else
        {
            Lights.ChestType chesttype = chestTypeGetter.apply(state);
            boolean isSingle = chesttype == Lights.ChestType.SINGLE;
            boolean isFirst = chesttype == Lights.ChestType.FIRST;

            if (isSingle)
            {
                return new Lights.CombineResult.SingleResult<>(blockentitybase);
            }
            else
            {
                // The partner is looked for one step in the direction the state reports, so a
                // state facing east checks pos.relative(east).
                BlockPos blockpos = pos.relative(directionGetter.apply(state));
                CachedBlockState blockstate = world.getBlockState(blockpos);

                if (blockstate.is(state.getBlock()))
                {
                    Lights.ChestType neighbourType = chestTypeGetter.apply(blockstate);

                    // Pairing needs the neighbour to be the other kind of half (FIRST with SECOND)
                    // and to have the same value for the given property. Two FIRST halves side by
                    // side each stay single.
                    if (neighbourType != Lights.ChestType.SINGLE && chesttype != neighbourType && blockstate.getValue(property) == state.getValue(property))
                    {
                        // A blocked partner suppresses the whole block, whereas a neighbour that
                        // fails to match falls back to a single result.
                        if (blockedCheck.test(world, blockpos))
                        {
                            return Lights.Combiner::none;
                        }

                        S s = blockEntityType.getBlockEntity(world, blockpos);

                        if (s != null)
                        {
                            // Ordering by isFirst makes both halves give the same pair: queried
                            // from a SECOND half, the neighbour s becomes firstHalf.
                            S firstHalf = isFirst ? blockentitybase : s;
                            S secondHalf = isFirst ? s : blockentitybase;
                            return new Lights.CombineResult.PairResult<>(firstHalf, secondHalf);
                        }
                    }
                }

                // Reached when the neighbour is another block, fails the match, or has no block
                // entity.
                return new Lights.CombineResult.SingleResult<>(blockentitybase);
            }
        }
    }

    public interface CombineResult<S>
    {
        <T> T apply(Lights.Combiner<? super S, T> combiner);

        public static final class PairResult<S> implements Lights.CombineResult<S>
        {
            private final S first;
            private final S second;

            public PairResult(S first, S second)
            {
                this.first = first;
                this.second = second;
            }

            @Override
            public <T> T apply(Lights.Combiner<? super S, T> combiner)
            {
                return combiner.combine(this.first, this.second);
            }
        }

        public static final class SingleResult<S> implements Lights.CombineResult<S>
        {
            private final S value;

            public SingleResult(S value)
            {
                this.value = value;
            }

            @Override
            public <T> T apply(Lights.Combiner<? super S, T> combiner)
            {
                return combiner.single(this.value);
            }
        }
    }

    /**
     * Visitor for a CombineResult. Each apply calls one method: combine for a pair, single for a
     * lone entity, none when there is nothing.
     */
    public interface Combiner<S, T>
    {
        T combine(S first, S second);

        T single(S value);

        T none();
    }

    public static enum ChestType
    {
        SINGLE,
        FIRST,
        SECOND;
    }
}
