// Stand-in for the base game's server function library (host class, not rebuilt): the loaded functions and their tags.
package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class FunctionLoader {
   private final Map<ResourceLocation, CommandFunction> functions = new HashMap<>();
   private final Map<ResourceLocation, Tag3<CommandFunction>> tags = new HashMap<>();

   public Optional<CommandFunction> getFunction(ResourceLocation id) {
      return Optional.ofNullable(this.functions.get(id));
   }

   public Tag3<CommandFunction> getTag(ResourceLocation id) {
      return this.getTags().getTag(id);
   }

   public Map<ResourceLocation, CommandFunction> getFunctions() {
      return this.functions;
   }

   public Registry<CommandFunction> getTags() {
      return Registry.fromMap(this.tags);
   }
}
