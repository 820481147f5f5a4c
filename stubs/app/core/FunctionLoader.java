// Stand-in for the base game's server function library (host class, not rebuilt): the loaded functions and their tags.
package app.core;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class FunctionLoader implements ReloadListener {
   private final Map<ResourceLocation, CommandFunction> functions = new HashMap<>();
   private final Map<ResourceLocation, Tag3<CommandFunction>> tags = new HashMap<>();
   public FunctionLoader(int permissionLevel, CommandDispatcher<CommandSource> dispatcher) {
   }

   /** The host reads the data pack's function files; the stand-in keeps the functions it holds. */
   @Override
   public CompletableFuture<Void> reload(ReloadListener.Stage stage, ResourceProvider resources, Profiler preparationsProfiler, Profiler reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
      return stage.wrap((Void) null);
   }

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
