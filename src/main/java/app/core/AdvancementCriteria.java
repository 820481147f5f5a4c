/*
 * Reads a JSON array of LootCondition2 objects with Gson, then validates each one against a
 * ModifierChain built from the caller's ChainContext, using triggerRegistry::get for one lookup
 * and a lookup that always returns null for the other. Every problem reported after a validate
 * call is logged as a warning tagged with the string argument. The stored ResourceLocation is only
 * handed back by getSource.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AdvancementCriteria {
   private static final Logger logger = LogManager.getLogger();
   private final ResourceLocation source;
   private final ItemSource3 triggerRegistry;
   private final Gson gson = GsonFactory.createBaseBuilder().create();

   public AdvancementCriteria(ResourceLocation resourceLocation, ItemSource3 triggerRegistry) {
      this.source = resourceLocation;
      this.triggerRegistry = triggerRegistry;
   }

   /**
    * Validation problems are only logged, and the parsed array is returned whether or not any
    * warnings were written.
    */
   public final LootCondition2[] loadTriggers(JsonArray jsonArray, String string, ChainContext validationContext) {
      LootCondition2[] lootItemConditions = this.gson.fromJson(jsonArray, LootCondition2[].class);
      ModifierChain validationContext2 = new ModifierChain(validationContext, this.triggerRegistry::get, (location) -> {
         return null;
      });
      LootCondition2[] conditions = lootItemConditions;
      int length = lootItemConditions.length;

      for(int index = 0; index < length; ++index) {
         LootCondition2 lootItemCondition = conditions[index];
         lootItemCondition.validate(validationContext2);
         // Each key/value pair from copyAttributes becomes one warning line, formatted as
         // string/key followed by the value.
         validationContext2.copyAttributes().forEach((s, s2) -> {
            logger.warn("Found validation problem in advancement trigger {}/{}: {}", string, s, s2);
         });
      }

      return lootItemConditions;
   }

   public ResourceLocation getSource() {
      return this.source;
   }
}
