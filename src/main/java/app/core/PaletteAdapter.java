/*
 * Exposes an IdRegistry2 directly as a palette: ids are the registry's indices and lookups go
 * straight to it. There is no per-instance state beyond the registry, so read and write do
 * nothing, the serialized size is fixed, and copy returns the same object.
 */
package app.core;

import java.util.List;
import java.util.function.Predicate;

public class PaletteAdapter<T> implements PaletteAccessor<T> {
   private final IdRegistry2<T> list;

   public PaletteAdapter(IdRegistry2<T> registry) {
      this.list = registry;
   }

   public static <A> PaletteAccessor<A> create(int bits, IdRegistry2<A> registry, IndexedScorer<A> resizer, List<A> values) {
      return new PaletteAdapter<>(registry);
   }

   @Override
   public int idFor(T value) {
      int i = this.list.indexOf(value);
      // A value not in the registry (indexOf returns -1) gets id 0 instead of an error.
      return i == -1 ? 0 : i;
   }

   @Override
   public boolean contains(Predicate<T> predicate) {
      return true;
   }

   @Override
   public T get(int id) {
      // Unknown ids fail with PaletteIndexException rather than returning null.
      T t = this.list.getById(id);
      if (t == null) {
         throw new PaletteIndexException(id);
      } else {
         return t;
      }
   }

   @Override
   public void read(FriendlyByteBuf buf) {
   }

   @Override
   public void write(FriendlyByteBuf buf) {
   }

   @Override
   public int getSerializedSize() {
      return FriendlyByteBuf.bitsFor(0);
   }

   @Override
   public int getSize() {
      return this.list.size();
   }

   @Override
   public PaletteAccessor<T> copy() {
      return this;
   }
}
