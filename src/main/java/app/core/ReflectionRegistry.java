package app.core;

import java.util.ArrayList;
import java.util.List;

/** Every reflected class, method and constructor, so they can all be looked up at once. */
public final class ReflectionRegistry {
   private static final List<Tickable2> entries = new ArrayList<>();

   private ReflectionRegistry() {
   }

   public static synchronized void register(Tickable2 entry) {
      entries.add(entry);
   }
}
