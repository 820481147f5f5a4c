/*
 * Describes an inclusive box between two corner positions and hands out a fresh BoxIterator over
 * the positions between them on each iterator() call.
 */
package app.core;

import java.util.Iterator;

public class BoxIterable implements Iterable {
   public final BlockPos min;
   public final BlockPos max;

   public BoxIterable(BlockPos min, BlockPos max){
      this.min = min;
      this.max = max;
   }

   @Override
   public Iterator iterator() {
      return new BoxIterator(this);
   }
}
