/*
 * Provides one shared condition whose test accepts every world position; its codec stores no data
 * and always decodes back to that single INSTANCE, which the static block creates before the
 * codec.
 */
package app.core;

import com.mojang.serialization.Codec;

public class AlwaysTrueCondition implements PredicateFactory {
    public static AlwaysTrueCondition INSTANCE;
    public static final Codec<AlwaysTrueCondition> CODEC;

    private AlwaysTrueCondition() {
    }

    @Override
    public boolean test(final WorldGenLevel reader, final BlockPos pos) {
        return true;
    }

    @Override
    public ConditionType<?> getType() {
        return ConditionType.TRUE;
    }


    static {
        AlwaysTrueCondition.INSTANCE = new AlwaysTrueCondition();
        CODEC = Codec.unit(() -> AlwaysTrueCondition.INSTANCE);
    }
}
