// Stand-in for the base game's threading check errors (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public final class Errors {
   private Errors() {}

   /** The error for an object touched from two threads at once; the caller throws it. */
   public static RuntimeException concurrentAccess(String name, @Nullable Thread other) {
      return new IllegalStateException("Accessing " + name + " from multiple threads" + (other == null ? "" : " (other thread: " + other.getName() + ")"));
   }
}
