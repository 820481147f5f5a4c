// Stand-in for the base game's threading check errors (host class, not rebuilt).
package app.core;

import javax.annotation.Nullable;

public final class Errors {
   private final String name;

   private Errors() { this.name = null; }

   /** Instance use: a guard for one object (the name is used in the error); lock/unlock mark its use. */
   public Errors(String name) { this.name = name; }

   public void lock() {}

   public void unlock() {}

   /** The error for an object touched from two threads at once; the caller throws it. */
   public static RuntimeException concurrentAccess(String name, @Nullable Thread other) {
      return new IllegalStateException("Accessing " + name + " from multiple threads" + (other == null ? "" : " (other thread: " + other.getName() + ")"));
   }
}
