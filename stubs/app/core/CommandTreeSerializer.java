// Stand-in for the base game's command-tree JSON report writer (host code, not rebuilt): each node's type, children and executable flag.
package app.core;

import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandTreeSerializer {
   public static <S> JsonObject serialize(CommandDispatcher<S> dispatcher, CommandNode<S> node) {
      JsonObject json = new JsonObject();
      if (node instanceof RootCommandNode) {
         json.addProperty("type", "root");
      } else if (node instanceof LiteralCommandNode) {
         json.addProperty("type", "literal");
      } else if (node instanceof ArgumentCommandNode) {
         // Argument nodes get no parser or properties keys, and no node gets a redirect entry,
         // unlike the game's report.
         json.addProperty("type", "argument");
      } else {
         json.addProperty("type", "unknown");
      }

      JsonObject children = new JsonObject();
      for (CommandNode<S> child : node.getChildren()) {
         children.add(child.getName(), serialize(dispatcher, child));
      }
      if (children.size() > 0) {
         json.add("children", children);
      }
      if (node.getCommand() != null) {
         json.addProperty("executable", true);
      }
      return json;
   }
}
