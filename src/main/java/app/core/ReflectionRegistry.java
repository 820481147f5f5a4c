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

   /** Resolves every registered entry now. */
   public static synchronized void resolveAll() {
      for (Tickable2 entry : new ArrayList<>(entries)) {
         entry.tick();
      }
   }

   public static synchronized int size() {
      return entries.size();
   }
}
