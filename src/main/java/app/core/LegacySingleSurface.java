/*
 * A single-template structure pool element whose placement settings use the legacy ignore
 * processor instead of the default one. Everything else comes from SinglePoolElement. The codec
 * reads the same three fields as the parent and builds instances through the protected
 * constructor.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Supplier;

public class LegacySingleSurface extends SinglePoolElement {
    public static final Codec<LegacySingleSurface> CODEC;

    protected LegacySingleSurface(final Either<ResourceLocation, StructureTemplate> template, final Supplier<ProcessorList> processors, final WeightedElementPool.Projection projection) {
        super(template, processors, projection);
    }

    @Override
    protected SettingsBuilder createFeatureState(final Rotation rotation, final BoundingBox bounds, final boolean keepJigsaws) {
        final SettingsBuilder settings = super.createFeatureState(rotation, bounds, keepJigsaws);
        // The legacy rule is added first and the default rule removed second, so the returned
        // settings end up without DEFAULT_IGNORED.
        settings.addRule(IgnoreProcessor.LEGACY_IGNORED);
        settings.removeRule(IgnoreProcessor.DEFAULT_IGNORED);
        return settings;
    }

    @Override
    public StructurePoolElementType<?> getType() {
        return StructurePoolElementType.LEGACY;
    }

    @Override
    public String toString() {
        return "LegacySingle[" + this.template + "]";
    }

    static {
        CODEC = RecordCodecBuilder.create(instance -> instance.group(templateCodec(), processorsCodec(), projectionCodec()).apply(instance, LegacySingleSurface::new));
    }
}
