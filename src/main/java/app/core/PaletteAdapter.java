package app.core;

import java.util.List;
import java.util.function.Predicate;

/**
 * Palette backed directly by the registry; it holds no state of its own.
 */
public class PaletteAdapter<T> implements PaletteAccessor<T> {
   private final IdRegistry2<T> list;

   public PaletteAdapter(IdRegistry2<T> p_63331_) {
      this.list = p_63331_;
   }

   public static <A> PaletteAccessor<A> create(int p_63334_, IdRegistry2<A> p_63335_, IndexedScorer<A> p_63336_, List<A> p_63337_) {
      // The bit count, scorer and value list are ignored.
      return new PaletteAdapter<>(p_63335_);
   }

   @Override
   public int idFor(T p_63344_) {
      int i = this.list.indexOf(p_63344_);
      // Values absent from the registry map to id 0, never -1.
      return i == -1 ? 0 : i;
   }

   @Override
   public boolean contains(Predicate<T> p_63339_) {
      return true;
   }

   @Override
   public T get(int p_63341_) {
      T t = this.list.getById(p_63341_);
      if (t == null) {
         // Ids the registry does not know throw instead of returning null.
         throw new PaletteIndexException(p_63341_);
      } else {
         return t;
      }
   }

   @Override
   public void read(FriendlyByteBuf p_63347_) {
   }

   @Override
   public void write(FriendlyByteBuf p_63349_) {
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
