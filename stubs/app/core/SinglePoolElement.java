// Stand-in for the base game's single-template jigsaw pool element: one structure template with its processors (host class, not rebuilt).
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

public class SinglePoolElement extends PoolElement {
    public static final Codec<SinglePoolElement> CODEC = RecordCodecBuilder.create(instance -> instance.group(templateCodec(), processorsCodec(), projectionCodec()).apply(instance, SinglePoolElement::new));
    protected final Either<ResourceLocation, StructureTemplate> template;
    protected final Supplier<ProcessorList> processors;

    protected SinglePoolElement(Either<ResourceLocation, StructureTemplate> template, Supplier<ProcessorList> processors, WeightedElementPool.Projection projection) {
        super(projection);
        this.template = template;
        this.processors = processors;
    }

    /** The template as its id; an inline template has none and is written as nothing. */
    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Either<ResourceLocation, StructureTemplate>> templateCodec() {
        return ResourceLocation.CODEC.<Either<ResourceLocation, StructureTemplate>>xmap(Either::left, either -> either.left().orElse(null)).fieldOf("location").forGetter(element -> element.template);
    }

    /** Stand-in: the processors are not written; read back as the empty list. */
    protected static <E extends SinglePoolElement> RecordCodecBuilder<E, Supplier<ProcessorList>> processorsCodec() {
        return Codec.<Supplier<ProcessorList>>unit(() -> () -> ProcessorLists.EMPTY).fieldOf("processors").forGetter(element -> element.processors);
    }

    /** Placement settings for the template: rotation and bounds. */
    protected SettingsBuilder createFeatureState(Rotation rotation, BoundingBox bounds, boolean keepJigsaws) {
        return new SettingsBuilder().withSurface(rotation).withLocator(bounds);
    }

    @Override
    public BlockPos2 createPlacement(TemplateManager templates, Rotation rotation) {
        return BlockPos.ZERO;
    }

    /** The template's jigsaw blocks; the stand-in's templates hold none. */
    @Override
    public List<StructureTemplate.BlockInfo> getPieces(TemplateManager templates, BlockPos pos, Rotation rotation, Random random) {
        return new ArrayList<>();
    }

    @Override
    public BoundingBox getBoundingBox(TemplateManager templates, BlockPos pos, Rotation rotation) {
        return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
    }

    /** Placing the template is the host's; the stand-in places nothing. */
    @Override
    public boolean place(TemplateManager templates, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, BlockPos pos, BlockPos origin, Rotation rotation, BoundingBox box, Random random, boolean keepJigsaws) {
        return false;
    }

    @Override
    public StructurePoolElementType<?> getType() {
        return StructurePoolElementType.SINGLE;
    }
}
