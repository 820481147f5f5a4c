// Stand-in for the base game's inactive profiler (host class, not rebuilt): every call does nothing.
package app.core;

import java.util.Collections;
import java.util.Set;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public final class EmptyHolder implements ResourceProvider3 {
   public static final EmptyHolder INSTANCE = new EmptyHolder();
   /** The same instance, under the name the profiler holders compare against. */
   public static final EmptyHolder EMPTY = INSTANCE;

   private EmptyHolder() {
   }

   @Override
   public void startTick() {
   }

   @Override
   public void endTick() {
   }

   @Override
   public void push(String name) {
   }

   @Override
   public void push(String name, int count) {
   }

   @Override
   public void push2(Supplier<String> nameSupplier) {
   }

   @Override
   public void push(Supplier<String> nameSupplier, int count) {
   }

   @Override
   public void addListener(MetricType metric) {
   }

   @Override
   public void pop() {
   }

   @Override
   public void popPush(String name) {
   }

   @Override
   public void popPush(Supplier<String> nameSupplier) {
   }

   /** No results: the shared empty source. */
   @Override
   public Origin getSourceTable() {
      return EmptyLevelData.INSTANCE;
   }

   @Override
   public TimedValue.Entry findEntry(String path) {
      return null;
   }

   @Override
   public Set<Pair<String, MetricType>> getEntries() {
      return Collections.emptySet();
   }
}
