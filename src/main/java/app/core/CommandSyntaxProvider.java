/*
 * Builds the command tree for every command selection and writes it through
 * CachedJsonWriter.writeIfChanged, using the hash cache, to reports/commands.json under the pack
 * output folder. The JSON comes from serializing the dispatcher from its root.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Path;

public class CommandSyntaxProvider implements CachedJsonWriter {
   /**
    * HTML escaping is disabled so characters such as < and > in command syntax stay literal in the
    * report.
    */
   private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
   private final PackOutput output;

   public CommandSyntaxProvider(PackOutput output) {
      this.output = output;
   }

   @Override
   public void run(HashCache cache) throws IOException {
      Path path = this.output.getOutputFolder().resolve("reports/commands.json");
      CommandDispatcher<CommandSource> commandDispatcher = new Commands(Commands.CommandSelection.ALL).getDispatcher();
      CachedJsonWriter.writeIfChanged(GSON, cache, CommandTreeSerializer.serialize(commandDispatcher, commandDispatcher.getRoot()), path);
   }

   @Override
   public String getName() {
      return "Command Syntax";
   }
}
