// Stand-in for the base game's one-value chunk palette (host class, not rebuilt).
package app.core;

import java.util.List;
import java.util.function.Predicate;

public class SingleValuePalette<T> implements PaletteAccessor<T> {
   private final IdRegistry2<T> registry;
   private final IndexedScorer<T> resizer;
   private T value;

   public SingleValuePalette(IdRegistry2<T> registry, IndexedScorer<T> resizer, List<T> values) {
      this.registry = registry;
      this.resizer = resizer;
      this.value = values.isEmpty() ? null : values.get(0);
   }

   public static <A> PaletteAccessor<A> create(int bits, IdRegistry2<A> registry, IndexedScorer<A> resizer, List<A> values) {
      return new SingleValuePalette<>(registry, resizer, values);
   }

   public int idFor(T value) {
      if (this.value == null || this.value == value) {
         this.value = value;
         return 0;
      }
      return this.resizer.score(1, value);
   }

   public boolean contains(Predicate<T> predicate) {
      return this.value != null && predicate.test(this.value);
   }

   /**
    * Any id gives the value, null when unset; the base game's palette throws unless the id is 0
    * and a value is set.
    */
   public T get(int id) {
      return this.value;
   }

   public void read(FriendlyByteBuf buf) {
      this.value = this.registry.getById(buf.readVarInt());
   }

   public void write(FriendlyByteBuf buf) {
      buf.writeVarInt(this.registry.indexOf(this.value));
   }

   public int getSerializedSize() {
      return FriendlyByteBuf.getVarIntSize(this.registry.indexOf(this.value));
   }

   public int getSize() {
      return 1;
   }

   public PaletteAccessor<T> copy() {
      return this;
   }
}
