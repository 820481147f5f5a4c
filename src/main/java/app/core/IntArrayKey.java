/*
 * Wraps an int array as a key that hashes and compares by content, for use in maps and sets. The
 * array is cloned both on construction and by copyElements, so changes made outside cannot alter a
 * key's hash or equality.
 */
package app.core;

public class IntArrayKey {
   private final int[] elements;
   private int cachedHash = 0;

   public IntArrayKey(int[] elements) {
      this.elements = elements.clone();
   }

   public IntArrayKey(int a, int b) {
      this(new int[]{a, b});
   }

   public IntArrayKey(int a, int b, int c) {
      this(new int[]{a, b, c});
   }

   public IntArrayKey(int a, int b, int c, int d) {
      this(new int[]{a, b, c, d});
   }

   @Override
   public int hashCode() {
      // The hash is computed lazily and cached, with 0 meaning not yet computed, so an array whose
      // hash is 0 is recomputed on every call. It starts at 7 and folds in h = 31*h + e: [1,2]
      // gives 7*31+1 = 218, then 218*31+2 = 6760.
      if (this.cachedHash == 0) {
         this.cachedHash = 7;

         for(int i = 0; i < this.elements.length; ++i) {
            int j = this.elements[i];
            this.cachedHash = 31 * this.cachedHash + j;
         }
      }

      return this.cachedHash;
   }

   @Override
   public boolean equals(Object o) {
      if (o == null) {
         return false;
      } else if (o == this) {
         return true;
      } else if (!(o instanceof IntArrayKey)) {
         return false;
      } else {
         IntArrayKey other = (IntArrayKey)o;
         int[] is = other.getElements();
         // Two keys are equal only when they have the same length and the same value at every
         // index.
         if (is.length != this.elements.length) {
            return false;
         } else {
            for(int i = 0; i < this.elements.length; ++i) {
               if (this.elements[i] != is[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }

   /**
    * Being private, this reads another key's array without cloning it.
    */
   private int[] getElements() {
      return this.elements;
   }

   public int[] copyElements() {
      return this.elements.clone();
   }

   @Override
   public String toString() {
      return "[" + Feature2.arrayToString(this.elements) + "]";
   }
}
