/*
 * Tests whether a position shifted by a fixed offset lies within the level's build height; the
 * offset comes from the optional "offset" field, defaulting to BlockPos.ZERO.
 */
package app.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public class OutsideWorldPredicate implements PredicateFactory {
    public static final Codec<OutsideWorldPredicate> CODEC = RecordCodecBuilder.create(
        instance -> instance.group(
                BlockPos2.codecInRange(16).optionalFieldOf("offset", BlockPos.ZERO).forGetter(predicate -> predicate.area)
            )
            .apply(instance, OutsideWorldPredicate::new)
    );
    private final BlockPos2 area;

    public OutsideWorldPredicate(BlockPos2 pArea) {
        this.area = pArea;
    }

    @Override
    public boolean test(WorldGenLevel pLevel, BlockPos pPos) {
        // Returns true when the shifted position is inside the build height.
        return !pLevel.isOutsideBuildHeight(pPos.offset(this.area));
    }

    @Override
    public ConditionType<?> getType() {
        return ConditionType.INSIDE_WORLD_BOUNDS;
    }
}
