// Stand-in for the base game's chunk palette interface (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.function.Predicate;

public interface PaletteAccessor<T> {
   int idFor(T value);

   boolean contains(Predicate<T> predicate);

   T get(int id);

   void read(FriendlyByteBuf buf);

   void write(FriendlyByteBuf buf);

   int getSerializedSize();

   int getSize();

   PaletteAccessor<T> copy();

   interface PaletteFactory {
      <A> PaletteAccessor<A> create(int bits, IdRegistry2<A> registry, IndexedScorer<A> resizer, List<A> values);
   }
}
