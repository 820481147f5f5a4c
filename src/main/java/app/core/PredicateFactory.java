/*
 * Block-position predicates tested against a WorldGenLevel and serialized through a codec that
 * dispatches on each predicate's ConditionType. Static factories build the concrete conditions.
 * Overloads without an offset delegate with the zero offset. Varargs and two-argument combinators
 * wrap their arguments with List.of before building the all-of or any-of form.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.function.BiPredicate;

public interface PredicateFactory extends BiPredicate<WorldGenLevel, BlockPos> {
   /**
    * Encoding writes getType() as the discriminator and decoding uses that type's codec, so each
    * implementation must return a ConditionType present in the registry.
    */
   Codec<PredicateFactory> CODEC = Registries.CONDITION_TYPE.codec().dispatch(PredicateFactory::getType, ConditionType::codec);
   /**
    * Both defaults test the position itself: the first for air only, the second for air or water.
    */
   PredicateFactory ONLY_IN_AIR_PREDICATE = matchingBlock(Blocks.air, BlockPos.ZERO);
   PredicateFactory ONLY_IN_AIR_OR_WATER_PREDICATE = matchingBlocks(List.of(Blocks.air, Blocks.water), BlockPos.ZERO);

   ConditionType<?> getType();

   static PredicateFactory allOf(List<PredicateFactory> list) {
      return new AllOfCondition(list);
   }

   static PredicateFactory anyOf(PredicateFactory... args) {
      // List.of rejects null elements, so a null argument throws NullPointerException here rather
      // than when the predicate is tested.
      return anyOf(List.of(args));
   }

   static PredicateFactory allOf(PredicateFactory... args) {
      return allOf(List.of(args));
   }

   static PredicateFactory allOf(PredicateFactory first, PredicateFactory second) {
      return allOf(List.of(first, second));
   }

   static PredicateFactory anyOf(List<PredicateFactory> conditions) {
      return new AnyOfCondition2(conditions);
   }

   static PredicateFactory anyOf(PredicateFactory first, PredicateFactory second) {
      return anyOf(List.of(first, second));
   }

   static PredicateFactory matchingBlocks(List<Block2> blocks, BlockPos2 offset) {
      return new MatchingBlocksPredicate(offset, blocks);
   }

   static PredicateFactory matchingBlocks(List<Block2> blocks) {
      return matchingBlocks(blocks, BlockPos2.ZERO);
   }

   static PredicateFactory matchingBlock(Block2 block, BlockPos2 offset) {
      // Single-block and single-fluid forms wrap the value in a one-element list and then behave
      // exactly like the list forms.
      return matchingBlocks(List.of(block), offset);
   }

   static PredicateFactory matchingTag(Tag3<Block2> tag, BlockPos2 offset) {
      return new TagMatchRule(offset, tag);
   }

   static PredicateFactory matchingTag(Tag3<Block2> tag) {
      return matchingTag(tag, BlockPos2.ZERO);
   }

   static PredicateFactory matchingFluids(List<NatureFeature> fluids, BlockPos2 offset) {
      return new MatchingFluidsPredicate(offset, fluids);
   }

   static PredicateFactory matchingFluid(NatureFeature fluid, BlockPos2 offset) {
      return matchingFluids(List.of(fluid), offset);
   }

   static PredicateFactory not(PredicateFactory predicate) {
      return new InvertedPredicate(predicate);
   }

   static PredicateFactory replaceable(BlockPos2 offset) {
      return new ReplaceableFeature(offset);
   }

   static PredicateFactory replaceable() {
      return replaceable(BlockPos2.ZERO);
   }

   static PredicateFactory matchingState(CachedBlockState state, BlockPos2 offset) {
      return new MatchingStatePredicate(offset, state);
   }

   static PredicateFactory directional(BlockPos2 offset, Direction direction) {
      return new PlacementFilter(offset, direction);
   }

   static PredicateFactory directional(Direction direction) {
      return directional(BlockPos2.ZERO, direction);
   }

   static PredicateFactory solid(BlockPos2 offset) {
      return new SolidBlock(offset);
   }

   static PredicateFactory solid() {
      return solid(BlockPos2.ZERO);
   }

   static PredicateFactory outsideWorld(BlockPos2 offset) {
      return new OutsideWorldPredicate(offset);
   }

   static PredicateFactory alwaysTrue() {
      // Returns a shared singleton instead of creating a new object.
      return AlwaysTrueCondition.INSTANCE;
   }
}
