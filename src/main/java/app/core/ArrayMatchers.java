/*
 * Static membership tests over arrays. Each method returns true as soon as one element matches the
 * given value, and false once the array is used up. Every method treats a null array as no filter
 * and returns true, so a null array matches everything while an empty array matches nothing.
 */
package app.core;

public class ArrayMatchers {
   /**
    * Asks each matcher to test the whole state. For example, with two matchers where only the
    * second accepts the state, the loop returns true on its second pass.
    */
   public static boolean matchesState(CachedBlockState state, IdMetadataMatcher[] matchers) {
      if (matchers == null) {
         return true;
      } else {
         for(int i = 0; i < matchers.length; ++i) {
            if (matchers[i].matches(state)) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean matchesPosition(int blockId, int metadata, IdMetadataMatcher[] matchers) {
      if (matchers == null) {
         return true;
      } else {
         for(int i = 0; i < matchers.length; ++i) {
            if (matchers[i].matches(blockId, metadata)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Compares block ids only, so any metadata the matchers carry plays no part here.
    */
   public static boolean matchesId(int blockId, IdMetadataMatcher[] matchers) {
      if (matchers == null) {
         return true;
      } else {
         for(int i = 0; i < matchers.length; ++i) {
            if (matchers[i].getBlockId() == blockId) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean containsInt(int value, int[] values) {
      if (values == null) {
         return true;
      } else {
         for(int i = 0; i < values.length; ++i) {
            if (values[i] == value) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Uses reference identity rather than equals, so an equal but distinct quad does not match.
    */
   public static boolean containsObject(BakedQuad quad, BakedQuad[] quads) {
      if (quads == null) {
         return true;
      } else {
         for(int i = 0; i < quads.length; ++i) {
            if (quads[i] == quad) {
               return true;
            }
         }

         return false;
      }
   }

   public static boolean matchesType(Biome entry, RegistryEntryRef[] refs) {
      if (refs == null) {
         return true;
      } else {
         for(int i = 0; i < refs.length; ++i) {
            RegistryEntryRef wildcardtype = refs[i];
            // Null entries are skipped rather than dereferenced, and the resolved entry is
            // compared by reference.
            if (wildcardtype != null && wildcardtype.get() == entry) {
               return true;
            }
         }

         return false;
      }
   }
}
