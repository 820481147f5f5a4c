/*
 * Builds a multipart block-state JSON for one block. The add methods append parts in call order. A
 * plain part writes only an "apply" list of variants, while a conditional part also writes a
 * "when" object from its condition. get prepares every part against the block's state definition
 * before any part is serialized, then wraps the array as {"multipart": [...]}.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Supplier;

public class MultipartBuilder implements JsonSerializableSupplier {
   private final Block2 block;
   /**
    * The list keeps insertion order, which becomes the order of the output array.
    */
   private final List<MultipartPart> parts = Lists.newArrayList();

   private MultipartBuilder(Block2 block) {
      this.block = block;
   }

   @Override
   public Block2 getSerializer() {
      return this.block;
   }

   public static MultipartBuilder create(Block2 block) {
      return new MultipartBuilder(block);
   }

   /**
    * The part holds the given list itself, so later changes to that list show up when get is
    * called.
    */
   public MultipartBuilder addPart(List<BlockStateVariant> variants) {
      this.parts.add(new MultipartPart(variants));
      return this;
   }

   public MultipartBuilder addSinglePart(BlockStateVariant variant) {
      return this.addPart(ImmutableList.of(variant));
   }

   public MultipartBuilder addConditionalPart(BlockStateCondition condition, List<BlockStateVariant> variants) {
      this.parts.add(new ConditionalPart(condition, variants));
      return this;
   }

   public MultipartBuilder addConditionalPartVarargs(BlockStateCondition condition, BlockStateVariant... variants) {
      return this.addConditionalPart(condition, ImmutableList.copyOf(variants));
   }

   public MultipartBuilder addConditionalSinglePart(BlockStateCondition condition, BlockStateVariant variant) {
      return this.addConditionalPart(condition, ImmutableList.of(variant));
   }

   @Override
   public JsonElement get() {
      StateDefinition<?, ?> stateDefinition = this.block.getStateDefinition();
      // All conditions are prepared before serialization starts, so each one sees the state
      // definition before its get is called.
      this.parts.forEach((part) -> {
         part.prepare(stateDefinition);
      });
      JsonArray array = new JsonArray();
      this.parts.stream().map(MultipartPart::get).forEach(array::add);
      JsonObject object = new JsonObject();
      object.add("multipart", array);
      return object;
   }

   /**
    * prepare and writeExtra are empty hooks, which leaves a plain part with only "apply".
    */
   static class MultipartPart implements Supplier<JsonElement> {
      private final List<BlockStateVariant> variants;

      public MultipartPart(List<BlockStateVariant> variants) {
         this.variants = variants;
      }

      public void prepare(StateDefinition<?, ?> stateDefinition) {
      }

      public void writeExtra(JsonObject object) {
      }

      @Override
      public JsonElement get() {
         JsonObject object = new JsonObject();
         // Running writeExtra first puts "when" ahead of "apply" in a conditional part's object.
         this.writeExtra(object);
         object.add("apply", BlockStateVariant.serializeList(this.variants));
         return object;
      }
   }

   static class ConditionalPart extends MultipartPart {
      private final BlockStateCondition condition;

      public ConditionalPart(BlockStateCondition condition, List<BlockStateVariant> variants) {
         super(variants);
         this.condition = condition;
      }

      @Override
      public void prepare(StateDefinition<?, ?> stateDefinition) {
         // The condition is prepared against the block's state definition, which get supplies
         // before serialization.
         this.condition.prepare(stateDefinition);
      }

      @Override
      public void writeExtra(JsonObject object) {
         object.add("when", this.condition.get());
      }
   }
}
