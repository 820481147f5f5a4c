// Stand-in for the base game's inactive profiler (host class, not rebuilt): every call does nothing.
package app.core;

import java.util.function.Supplier;

public final class EmptyHolder implements Profiler {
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
}
