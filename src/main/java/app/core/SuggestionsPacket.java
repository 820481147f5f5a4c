/*
 * Network packet carrying command-completion suggestions tagged with a transaction id. write sends
 * the id, the range start and length, then each suggestion's text and optional tooltip. The
 * reading constructor rebuilds them in that same order.
 */
package app.core;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.List;
import java.util.function.Function;

public class SuggestionsPacket implements Packet<ElementVisitor> {
   private final int transactionId;
   private final Suggestions suggestions;

   public SuggestionsPacket(int transactionId, Suggestions suggestions) {
      this.transactionId = transactionId;
      this.suggestions = suggestions;
   }

   public SuggestionsPacket(FriendlyByteBuf buf) {
      this.transactionId = buf.readVarInt();
      int i = buf.readVarInt();
      int j = buf.readVarInt();
      // Example: start 5 and length 3 give the range 5 to 8; every decoded suggestion shares this
      // one range.
      StringRange range = StringRange.between(i, i + j);
      List<Suggestion> list = buf.readCollection((Function<FriendlyByteBuf, Suggestion>) (reader) -> {
         String s = reader.readUtf();
         Component component = reader.readBoolean() ? reader.readComponent() : null;
         return new Suggestion(range, s, component);
      });
      this.suggestions = new Suggestions(range, list);
   }

   public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(this.transactionId);
      buf.writeVarInt(this.suggestions.getRange().getStart());
      buf.writeVarInt(this.suggestions.getRange().getLength());
      buf.writeCollection(this.suggestions.getList(), (writer, suggestion) -> {
         writer.writeUtf(suggestion.getText());
         // A boolean precedes the tooltip so the reader knows whether a component follows; a
         // missing tooltip decodes as null.
         writer.writeBoolean(suggestion.getTooltip() != null);
         if (suggestion.getTooltip() != null) {
            // The tooltip is a brigadier Message, so it is converted to a text component before it
            // is written.
            writer.writeComponent(ComponentUtils.asTextComponent(suggestion.getTooltip()));
         }

      });
   }

   public void handle(ElementVisitor visitor) {
      visitor.handleSuggestions(this);
   }

   public int getTransactionId() {
      return this.transactionId;
   }

   public Suggestions getSuggestions() {
      return this.suggestions;
   }
}
