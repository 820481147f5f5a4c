/*
 * Builds a JSON report of every block in the block registry and writes it to reports/blocks.json
 * under the output folder. For each block, run lists each state property with all its value names,
 * then adds one entry per possible state with that state's property values, its numeric id and a
 * default flag. Each block's entry is keyed by its registry key. The file is written through
 * CachedJsonWriter.writeIfChanged with the supplied HashCache.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Path;

public class BlockListReport implements CachedJsonWriter {
   /**
    * Pretty printing makes the report indented; one shared instance serves every run.
    */
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
   private final PackOutput output;

   public BlockListReport(PackOutput output) {
      this.output = output;
   }

   @Override
   public void run(HashCache cache) throws IOException {
      JsonObject jsonobject = new JsonObject();

      for(Block2 block : Registries.BLOCK) {
         ResourceLocation resourcelocation = Registries.BLOCK.getKey(block);
         JsonObject jsonobject1 = new JsonObject();
         StateDefinition<Block2, CachedBlockState> statedefinition = block.getStateDefinition();
         // Blocks with no properties get no "properties" member at all, rather than an empty
         // object.
         if (!statedefinition.getProperties().isEmpty()) {
            JsonObject jsonobject2 = new JsonObject();

            for(StateProperty<?> property : statedefinition.getProperties()) {
               JsonArray jsonarray = new JsonArray();

               for(Comparable<?> comparable : property.getValues()) {
                  // Values go through the same Util.getPropertyName call used for each state
                  // below, so the names in this list match those in the state entries.
                  jsonarray.add(Util.getPropertyName(property, comparable));
               }

               jsonobject2.add(property.getName(), jsonarray);
            }

            jsonobject1.add("properties", jsonobject2);
         }

         JsonArray jsonarray1 = new JsonArray();

         for(CachedBlockState blockstate : statedefinition.getPossibleStates()) {
            JsonObject jsonobject3 = new JsonObject();
            JsonObject jsonobject4 = new JsonObject();

            for(StateProperty<?> property1 : statedefinition.getProperties()) {
               jsonobject4.addProperty(property1.getName(), Util.getPropertyName(property1, blockstate.getValue(property1)));
            }

            if (jsonobject4.size() > 0) {
               jsonobject3.add("properties", jsonobject4);
            }

            jsonobject3.addProperty("id", Block2.getId(blockstate));
            // This is an identity comparison, so only the state object returned by
            // defaultBlockState is marked. Other states carry no "default" member rather than
            // false.
            if (blockstate == block.defaultBlockState()) {
               jsonobject3.addProperty("default", true);
            }

            jsonarray1.add(jsonobject3);
         }

         jsonobject1.add("states", jsonarray1);
         jsonobject.add(resourcelocation.toString(), jsonobject1);
      }

      Path path1 = this.output.getOutputFolder().resolve("reports/blocks.json");
      CachedJsonWriter.writeIfChanged(GSON, cache, jsonobject, path1);
   }

   @Override
   public String getName() {
      return "Block List";
   }
}
