/*
 * Feature type that passes its codec, selector and optional decoration stage to EntityAccess, and
 * widens the box from the superclass's modify through inflate(12).
 */
package app.core;

import com.mojang.serialization.Codec;

public abstract class LimitedFeature<C extends EntryProvider> extends EntityAccess<C> {
    public LimitedFeature(Codec<C> codec, StructureSelector<C> selector) {
        super(codec, selector);
    }

    public LimitedFeature(Codec<C> codec, StructureSelector<C> selector, GenerationStep.Decoration stage) {
        super(codec, selector, stage);
    }

    @Override
    public BoundingBox modify(BoundingBox box) {
        return super.modify(box).inflate(12);
    }
}
