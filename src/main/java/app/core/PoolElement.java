/*
 * Base type for structure-pool elements, each of which can lay out, bound and place its pieces for
 * a given position and rotation. CODEC reads an "element_type" field, looks that type up in the
 * POOL_ELEMENT_TYPES registry and hands decoding to the type's codec; on encode, getType chooses
 * the codec. Every element carries a projection, which subclasses serialize through
 * projectionCodec. The static helpers return functions from projection to element, so the
 * projection is supplied when the function is applied.
 */
package app.core;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public abstract class PoolElement {
   public static final Codec<PoolElement> CODEC = Registries.POOL_ELEMENT_TYPES.codec().dispatch("element_type", PoolElement::getType, StructurePoolElementType::codec);
   /**
    * Volatile, so a projection set on one thread is seen by getProjection on another. It is null
    * only if null was passed to the constructor or to withProjection, and getProjection then
    * throws.
    */
   @Nullable
   private volatile WeightedElementPool.Projection projection;

   protected static <E extends PoolElement> RecordCodecBuilder<E, WeightedElementPool.Projection> projectionCodec() {
      // Adds a "projection" field that is read into the constructor and written through
      // getProjection.
      return WeightedElementPool.Projection.CODEC.fieldOf("projection").forGetter(PoolElement::getProjection);
   }

   protected PoolElement(WeightedElementPool.Projection projection) {
      this.projection = projection;
   }

   public abstract BlockPos2 createPlacement(TemplateManager templates, Rotation rotation);

   public abstract List<StructureTemplate.BlockInfo> getPieces(TemplateManager templates, BlockPos pos, Rotation rotation, Random random);

   public abstract BoundingBox getBoundingBox(TemplateManager templates, BlockPos pos, Rotation rotation);

   public abstract boolean place(TemplateManager templates, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, BlockPos pos, BlockPos origin, Rotation rotation, BoundingBox box, Random random, boolean keepJigsaws);

   public abstract StructurePoolElementType<?> getType();

   public void postProcess(WorldAccess level, StructureTemplate.BlockInfo piece, BlockPos pos, Rotation rotation, Random random, BoundingBox box) {
   }

   public PoolElement withProjection(WeightedElementPool.Projection projection) {
      // Changes this element in place and returns it, so every holder of the same instance sees
      // the new projection.
      this.projection = projection;
      return this;
   }

   public WeightedElementPool.Projection getProjection() {
      WeightedElementPool.Projection projection = this.projection;
      // The field is read once into a local, so the null check and the return use the same value
      // even if another thread changes the field in between.
      if (projection == null) {
         throw new IllegalStateException();
      } else {
         return projection;
      }
   }

   public int getWeight() {
      return 1;
   }

   public static Function<WeightedElementPool.Projection, EmptyPoolElement> emptyProcessor() {
      return (projection) -> {
         return EmptyPoolElement.INSTANCE;
      };
   }

   public static Function<WeightedElementPool.Projection, SinglePoolElement> singleElement(String location) {
      return (projection) -> {
         // Each call of the returned function builds a new element; the processor list is supplied
         // lazily and is always ProcessorLists.EMPTY here.
         return new SinglePoolElement(Either.left(new ResourceLocation(location)), () -> {
            return ProcessorLists.EMPTY;
         }, projection);
      };
   }

   public static Function<WeightedElementPool.Projection, SinglePoolElement> singleElementWith(String location, ProcessorList processors) {
      return (projection) -> {
         return new SinglePoolElement(Either.left(new ResourceLocation(location)), () -> {
            return processors;
         }, projection);
      };
   }

   public static Function<WeightedElementPool.Projection, LegacySingleSurface> legacySingleElement(String location) {
      return (projection) -> {
         return new LegacySingleSurface(Either.left(new ResourceLocation(location)), () -> {
            return ProcessorLists.EMPTY;
         }, projection);
      };
   }

   public static Function<WeightedElementPool.Projection, LegacySingleSurface> legacySingleElementWith(String location, ProcessorList processors) {
      return (projection) -> {
         return new LegacySingleSurface(Either.left(new ResourceLocation(location)), () -> {
            return processors;
         }, projection);
      };
   }

   public static Function<WeightedElementPool.Projection, FeaturePoolElement> placedFeature(PlacedFeature feature) {
      return (projection) -> {
         return new FeaturePoolElement(() -> {
            return feature;
         }, projection);
      };
   }

   public static Function<WeightedElementPool.Projection, ListPoolElement> listElement(List<Function<WeightedElementPool.Projection, ? extends PoolElement>> factories) {
      return (projection) -> {
         // Every child factory receives the same projection as the list, and the children are
         // collected in factory order.
         return new ListPoolElement(factories.stream().map((factory) -> {
            return factory.apply(projection);
         }).collect(Collectors.toList()), projection);
      };
   }
}
