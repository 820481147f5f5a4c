/*
 * Steps through the box of a BoxIterable one position at a time. It reuses a single mutable
 * BranchingPosition, which it moves and returns on every call, so a caller that keeps a returned
 * position will see it change as iteration goes on.
 */
package app.core;

import com.google.common.collect.AbstractIterator;

public class BoxIterator extends AbstractIterator {
   private BranchingPosition current = null;
   public final BoxIterable boxIterable;

   public BoxIterator(BoxIterable boxIterable){
      this.boxIterable = boxIterable;
   }

   protected Object computeNext() {
      if (this.current == null) {
         // The first call places the cursor at min, giving it a branching depth of 3 for its
         // cached neighbour positions.
         this.current = new BranchingPosition(this.boxIterable.min.getX(), this.boxIterable.min.getY(), this.boxIterable.min.getZ(), 3);
         return this.current;
      } else if (this.current.equals(this.boxIterable.max)) {
         return this.endOfData();
      } else {
         int x = this.current.getX();
         int y = this.current.getY();
         int z = this.current.getZ();
         // X advances fastest, then Z, then Y, and each carry resets the lower axes to their min.
         // For min (0,0,0) and max (1,0,1) the order is (0,0,0), (1,0,0), (0,0,1), (1,0,1).
         if (x < this.boxIterable.max.getX()) {
            ++x;
         } else if (z < this.boxIterable.max.getZ()) {
            x = this.boxIterable.min.getX();
            ++z;
         } else if (y < this.boxIterable.max.getY()) {
            x = this.boxIterable.min.getX();
            z = this.boxIterable.min.getZ();
            ++y;
         }

         this.current.setPosition(x, y, z);
         return this.current;
      }
   }
}
