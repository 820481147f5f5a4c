/*
 * Serializes a command tree into a byte buffer and rebuilds it from one. On write, assignIds
 * numbers every node reachable from the root, following both children and redirect targets, and
 * orderedNodes lays the nodes out by id. writeNode then emits each node's flag byte, child ids,
 * optional redirect id and type-specific payload, and the root's id is written last. On read,
 * readNode turns each record into a NodeEntry that holds a builder and raw indices. resolve then
 * builds entries pass by pass until every one has a node, because a node can be built only once
 * its redirect target exists and linked only once all its children exist.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.collect.Queues;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMaps;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Nullable;

public class CommandTreePacket implements Packet<PacketHandler2> {
   /**
    * The low two bits of the flag byte hold the node type, one of the three type constants below,
    * and bits 4, 8 and 16 are independent flags; for example an executable argument node with
    * custom suggestions writes 2 | 4 | 16 = 22.
    */
   private static final byte TYPE_MASK = 3;
   private static final byte EXECUTABLE_FLAG = 4;
   private static final byte REDIRECT_FLAG = 8;
   private static final byte SUGGESTIONS_FLAG = 16;
   private static final byte ROOT_TYPE = 0;
   private static final byte LITERAL_TYPE = 1;
   private static final byte ARGUMENT_TYPE = 2;
   /**
    * Supplied directly when sending, or rebuilt by the reading constructor.
    */
   private final RootCommandNode<SuggestionSource> root;

   public CommandTreePacket(RootCommandNode<SuggestionSource> root) {
      this.root = root;
   }

   public CommandTreePacket(FriendlyByteBuf buf) {
      // Entries keep the writer's id order, so child and redirect indices read inside each record
      // are positions in this list.
      List<CommandTreePacket.NodeEntry> list = buf.readList(CommandTreePacket::readNode);
      resolve(list);
      // The trailing varint is the root's index, written last by write; the cast relies on that
      // entry having a null builder, which makes tryBuild create a RootCommandNode for it.
      this.root = (RootCommandNode)list.get(buf.readVarInt()).node;
   }

   @Override
   public void write(FriendlyByteBuf buf) {
      // Ids must exist before any node is written, because writeNode refers to children and
      // redirect targets only by id.
      Object2IntMap<CommandNode<SuggestionSource>> object2intmap = assignIds(this.root);
      buf.writeCollection(orderedNodes(object2intmap), (output, node) -> {
         writeNode(output, node, object2intmap);
      });
      buf.writeVarInt(object2intmap.get(this.root));
   }

   /**
    * A working copy lets finished entries be removed while tryBuild still looks nodes up by index
    * in the full list. Each pass must complete at least one entry; a pass with no progress, such
    * as two entries redirecting to each other, can never finish and ends with
    * IllegalStateException instead of looping forever.
    */
   private static void resolve(List<CommandTreePacket.NodeEntry> entries) {
      List<CommandTreePacket.NodeEntry> list = Lists.newArrayList(entries);

      while (!list.isEmpty()) {
         if (!list.removeIf((entry) -> {
            return entry.tryBuild(entries);
         })) {
            throw new IllegalStateException("Server sent an impossible command tree");
         }
      }

   }

   /**
    * Breadth-first from the root; the containsKey check gives each node exactly one id even when
    * it is reached again as another node's child or through a redirect, and it stops cycles from
    * being queued endlessly.
    */
   private static Object2IntMap<CommandNode<SuggestionSource>> assignIds(RootCommandNode<SuggestionSource> rootNode) {
      Object2IntMap<CommandNode<SuggestionSource>> object2intmap = new Object2IntOpenHashMap<>();
      Queue<CommandNode<SuggestionSource>> queue = Queues.newArrayDeque();
      queue.add(rootNode);
      CommandNode<SuggestionSource> commandnode;
      while((commandnode = queue.poll()) != null) {
         if (!object2intmap.containsKey(commandnode)) {
            // The current map size is the next free id, so ids are dense from 0 in visit order and
            // the root, polled first, always gets 0.
            int i = object2intmap.size();
            object2intmap.put(commandnode, i);
            queue.addAll(commandnode.getChildren());
            if (commandnode.getRedirect() != null) {
               queue.add(commandnode.getRedirect());
            }
         }
      }

      return object2intmap;
   }

   /**
    * Inverts the id map into a list whose index equals the id, so the write order matches the
    * indices the reader resolves.
    */
   private static List<CommandNode<SuggestionSource>> orderedNodes(Object2IntMap<CommandNode<SuggestionSource>> nodeIds) {
      ObjectArrayList<CommandNode<SuggestionSource>> objectarraylist = new ObjectArrayList<>(nodeIds.size());
      // Growing the list to its full size first, with null slots, lets set place each node at its
      // id whatever order the map iterates in; with dense ids every slot gets filled.
      objectarraylist.size(nodeIds.size());

      for(Object2IntMap.Entry<CommandNode<SuggestionSource>> entry : Object2IntMaps.fastIterable(nodeIds)) {
         objectarraylist.set(entry.getIntValue(), entry.getKey());
      }

      return objectarraylist;
   }

   /**
    * Fields are read in exactly the order writeNode writes them: flags, child ids, a redirect id
    * only when bit 8 is set, then the type payload. The redirect index 0 is only a placeholder,
    * since tryBuild reads it only when bit 8 is set.
    */
   private static CommandTreePacket.NodeEntry readNode(FriendlyByteBuf buf) {
      byte flags = buf.readByte();
      int[] children = buf.readVarIntArray();
      int i = (flags & 8) != 0 ? buf.readVarInt() : 0;
      ArgumentBuilder<SuggestionSource, ?> argumentbuilder = createBuilder(buf, flags);
      return new CommandTreePacket.NodeEntry(argumentbuilder, flags, i, children);
   }

   /**
    * Returns null for type 0, for type 3, and when the argument type deserializes to null;
    * tryBuild treats any null builder as a root node.
    */
   @Nullable
   private static ArgumentBuilder<SuggestionSource, ?> createBuilder(FriendlyByteBuf buf, byte flags) {
      int i = flags & 3;
      if (i == 2) {
         String s = buf.readUtf();
         ArgumentType<?> argumenttype = ArgumentSerializers.deserialize(buf);
         if (argumenttype == null) {
            return null;
         } else {
            RequiredArgumentBuilder<SuggestionSource, ?> requiredargumentbuilder = RequiredArgumentBuilder.argument(s, argumenttype);
            if ((flags & 16) != 0) {
               requiredargumentbuilder.suggests(SuggestionProviders.getProvider(buf.readResourceLocation()));
            }

            return requiredargumentbuilder;
         }
      } else {
         // Type 1 reads the literal text; every other type left here yields no builder.
         return (ArgumentBuilder<SuggestionSource, ?>)(i == 1 ? LiteralArgumentBuilder.<SuggestionSource>literal(buf.readUtf()) : null);
      }
   }

   /**
    * Writes one node record; nodeIds must already hold every child and redirect target, which
    * assignIds guarantees for nodes reachable from the root.
    */
   private static void writeNode(FriendlyByteBuf buf, CommandNode<SuggestionSource> node, Map<CommandNode<SuggestionSource>, Integer> nodeIds) {
      byte flags = 0;
      if (node.getRedirect() != null) {
         flags = (byte)(flags | 8);
      }

      if (node.getCommand() != null) {
         flags = (byte)(flags | 4);
      }

      if (node instanceof RootCommandNode) {
         // OR with 0 leaves the bits unchanged; a root is recognised on read by its type bits
         // being 0.
         flags = (byte)(flags | 0);
      } else if (node instanceof ArgumentCommandNode) {
         flags = (byte)(flags | 2);
         if (((ArgumentCommandNode)node).getCustomSuggestions() != null) {
            flags = (byte)(flags | 16);
         }
      } else {
         // Only the three node classes checked here have a wire form, so any other class stops the
         // write.
         if (!(node instanceof LiteralCommandNode)) {
            throw new UnsupportedOperationException("Unknown node type " + node);
         }

         flags = (byte)(flags | 1);
      }

      buf.writeByte(flags);
      // The child count followed by the ids is the shape readVarIntArray consumes on the reading
      // side.
      buf.writeVarInt(node.getChildren().size());

      for(CommandNode<SuggestionSource> commandnode : node.getChildren()) {
         buf.writeVarInt(nodeIds.get(commandnode));
      }

      if (node.getRedirect() != null) {
         buf.writeVarInt(nodeIds.get(node.getRedirect()));
      }

      // The payload order must match createBuilder: name, then argument type, then the optional
      // suggestion id.
      if (node instanceof ArgumentCommandNode) {
         ArgumentCommandNode<SuggestionSource, ?> argumentcommandnode = (ArgumentCommandNode<SuggestionSource, ?>)node;
         buf.writeUtf(argumentcommandnode.getName());
         ArgumentSerializers.serialize(buf, argumentcommandnode.getType());
         if (argumentcommandnode.getCustomSuggestions() != null) {
            buf.writeResourceLocation(SuggestionProviders.getName(argumentcommandnode.getCustomSuggestions()));
         }
      } else if (node instanceof LiteralCommandNode) {
         buf.writeUtf(((LiteralCommandNode)node).getLiteral());
      }

   }

   @Override
   public void handle(PacketHandler2 handler) {
      handler.handleCommands(this);
   }

   public RootCommandNode<SuggestionSource> getRoot() {
      return this.root;
   }

   /**
    * Decoded form of one node record, which keeps the builder and the raw indices until resolve
    * can link them; node is set once and then reused on later passes.
    */
   static class NodeEntry {
      @Nullable
      private final ArgumentBuilder<SuggestionSource, ?> builder;
      private final byte flags;
      private final int redirectIndex;
      private final int[] childIndices;
      @Nullable
      public CommandNode<SuggestionSource> node;

      public NodeEntry(@Nullable ArgumentBuilder<SuggestionSource, ?> builder, byte flags, int redirectIndex, int[] childIndices) {
         this.builder = builder;
         this.flags = flags;
         this.redirectIndex = redirectIndex;
         this.childIndices = childIndices;
      }

      /**
       * Returns true only when the node is built and all of its children are attached. Building
       * comes first and needs only the redirect target, so other entries can redirect to this node
       * early. A false return from the child check leaves node set, so the next pass goes straight
       * to linking and never builds the node twice.
       */
      public boolean tryBuild(List<CommandTreePacket.NodeEntry> entries) {
         if (this.node == null) {
            if (this.builder == null) {
               this.node = new RootCommandNode<>();
            } else {
               if ((this.flags & 8) != 0) {
                  if (entries.get(this.redirectIndex).node == null) {
                     return false;
                  }

                  this.builder.redirect(entries.get(this.redirectIndex).node);
               }

               if ((this.flags & 4) != 0) {
                  // The received command does nothing and returns 0; its only role is to mark the
                  // node as executable.
                  this.builder.executes((context) -> {
                     return 0;
                  });
               }

               this.node = this.builder.build();
            }
         }

         // All children are checked before any is attached, so a partial failure never leaves some
         // children added and a later retry adding them again.
         for(int i : this.childIndices) {
            if (entries.get(i).node == null) {
               return false;
            }
         }

         for(int j : this.childIndices) {
            CommandNode<SuggestionSource> commandnode = entries.get(j).node;
            // Entries that resolved to a root node are not attached as children.
            if (!(commandnode instanceof RootCommandNode)) {
               this.node.addChild(commandnode);
            }
         }

         return true;
      }
   }
}
