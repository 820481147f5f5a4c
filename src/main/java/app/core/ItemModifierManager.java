/*
 * Loads item modifiers from JSON resources under "item_modifiers" and serves them by id. On each
 * reload, apply parses every entry; a JSON array becomes one composite built by
 * LootItemFunctions.compose. Entries that fail to parse are logged and skipped. The remaining
 * modifiers are validated against shared item and function lookups, any problems are logged, and
 * the new immutable map then replaces the old one in a single assignment. Lookups made between
 * reloads see the previous map, and before the first reload the map is empty.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ItemModifierManager extends JsonDataLoader {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final Gson GSON = GsonFactory.createWorldBuilder().create();
   private final ItemSource3 itemSource;
   private final LootTables functionSource;
   /**
    * Replaced as a whole by apply and never changed in place, so readers never see a partly built
    * map.
    */
   private Map<ResourceLocation, ChainedFunction> modifiers = ImmutableMap.of();

   public ItemModifierManager(ItemSource3 itemSource, LootTables functionSource) {
      super(GSON, "item_modifiers");
      this.itemSource = itemSource;
      this.functionSource = functionSource;
   }

   @Nullable
   public ChainedFunction getModifier(ResourceLocation id) {
      // Returns null for an unknown id.
      return this.modifiers.get(id);
   }

   public ChainedFunction getModifierOrDefault(ResourceLocation id, ChainedFunction modifier) {
      return this.modifiers.getOrDefault(id, modifier);
   }

   @Override
   protected void apply(Map<ResourceLocation, JsonElement> map, ResourceProvider resourceProvider, Profiler profiler) {
      // Keys come from the input map, so each id is put into the builder at most once and build
      // does not reject duplicates.
      ImmutableMap.Builder<ResourceLocation, ChainedFunction> builder = ImmutableMap.builder();
      map.forEach((id, element) -> {
         try {
            // an array of functions is chained into a single modifier
            if (element.isJsonArray()) {
               ChainedFunction[] lootItemFunctions = GSON.fromJson(element, ChainedFunction[].class);
               builder.put(id, new CompositeModifier(lootItemFunctions));
            } else {
               builder.put(id, GSON.fromJson(element, ChainedFunction.class));
            }
         } catch (Exception e) {
            LOGGER.error("Couldn't parse item modifier {}", id, e);
         }

      });
      Map<ResourceLocation, ChainedFunction> map2 = builder.build();
      ModifierChain validationContext = new ModifierChain(LootContextParamSets.GENERIC, this.itemSource::get, this.functionSource::get);
      map2.forEach((id, modifier) -> {
         modifier.validate(validationContext);
      });
      // Validation problems are warnings only; the modifiers that caused them are still installed.
      validationContext.copyAttributes().forEach((key, problem) -> {
         LOGGER.warn("Found item modifier validation problem in {}: {}", key, problem);
      });
      this.modifiers = map2;
   }

   public Set<ResourceLocation> getModifierIds() {
      return Collections.unmodifiableSet(this.modifiers.keySet());
   }

   static class CompositeModifier implements ChainedFunction {
      protected final ChainedFunction[] modifiers;
      private final BiFunction<ItemStack, LootContext, ItemStack> composed;

      public CompositeModifier(ChainedFunction[] lootItemFunctions) {
         this.modifiers = lootItemFunctions;
         this.composed = LootItemFunctions.compose(lootItemFunctions);
      }

      @Override
      public ItemStack apply(ItemStack itemStack, LootContext lootContext) {
         return this.composed.apply(itemStack, lootContext);
      }

      @Override
      public Command getTransform() {
         // A composite cannot report a transform. Asking for one always throws
         // UnsupportedOperationException.
         throw new UnsupportedOperationException();
      }
   }
}
