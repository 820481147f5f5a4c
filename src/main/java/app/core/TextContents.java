/*
 * Pairs a value with a visitor that feeds its text to a string consumer; the factories cover a
 * plain string, one component and a list of components, and EMPTY emits nothing.
 */
package app.core;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class TextContents<T> {
   private final T value;
   private final BiConsumer<Consumer<String>, T> visitor;
   public static final TextContents<?> EMPTY = new TextContents<>(Singleton.INSTANCE, (go, d) -> {
   });

   private TextContents(T value, BiConsumer<Consumer<String>, T> visitor) {
      this.value = value;
      this.visitor = visitor;
   }

   public static TextContents<?> ofString(String text) {
      // Consumer::accept passes the string through unchanged.
      return new TextContents<>(text, Consumer::accept);
   }

   public static TextContents<?> ofComponent(Component text) {
      return new TextContents<>(text, (go, c) -> {
         go.accept(c.getString());
      });
   }

   /**
    * Each component is emitted separately, in list order.
    */
   public static TextContents<?> ofComponents(List<Component> texts) {
      return new TextContents<>(texts, (go, l) -> {
         l.stream().map(Component::getString).forEach(go);
      });
   }

   public void visit(Consumer<String> out) {
      this.visitor.accept(out, this.value);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof TextContents)) {
         return false;
      } else {
         TextContents<?> other = (TextContents)o;
         // Visitors are compared by identity, so two contents are equal only when they share one
         // visitor object and hold equal values.
         return other.visitor == this.visitor && other.value.equals(this.value);
      }
   }

   @Override
   public int hashCode() {
      return 31 * this.value.hashCode() + this.visitor.hashCode();
   }
}
