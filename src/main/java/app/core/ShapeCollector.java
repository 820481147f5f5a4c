/*
 * Gathers TextLookup values in insertion order and merges them on request, giving null or
 * TextLookup.EMPTY when nothing was added; clear lets one collector be reused.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.List;

import javax.annotation.Nullable;

public class ShapeCollector {
   private final List<TextLookup> shapes = Lists.newArrayList();

   public void add(TextLookup shape) {
      this.shapes.add(shape);
   }

   @Nullable
   public TextLookup combineOrNull() {
      if (this.shapes.isEmpty()) {
         return null;
      }
      // A lone entry is returned as it is rather than wrapped by firstOf.
      return this.shapes.size() == 1 ? this.shapes.get(0) : TextLookup.firstOf(this.shapes);
   }

   public TextLookup combineOrEmpty() {
      TextLookup shape = combineOrNull();
      return shape != null ? shape : TextLookup.EMPTY;
   }

   public void clear() {
      this.shapes.clear();
   }
}
