// Stand-in for the renderer's entity-or-block-entity type holder (host-side helper, not rebuilt): holds one of two values.
package app.core;

import java.util.Optional;

public final class TypePair<A, B> {
   private final A first;
   private final B second;

   private TypePair(A first, B second) {
      this.first = first;
      this.second = second;
   }

   public static <A, B> TypePair<A, B> of(A first) {
      return new TypePair<>(first, null);
   }

   public static <A, B> TypePair<A, B> ofSecond(B second) {
      return new TypePair<>(null, second);
   }

   public Optional<A> getFirst() {
      return Optional.ofNullable(this.first);
   }

   public Optional<B> getSecond() {
      return Optional.ofNullable(this.second);
   }
}
