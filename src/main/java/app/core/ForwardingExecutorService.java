/*
 * ExecutorService that passes every call, unchanged, to the executor returned by delegate(), which
 * subclasses supply. delegate() is called again for each method, so each call goes to whatever
 * executor it returns at that moment. Results, exceptions and interrupts come straight from the
 * delegate. A subclass can override single methods to add behaviour while the rest keep
 * forwarding.
 */
package app.core;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public abstract class ForwardingExecutorService implements ExecutorService {
   /**
    * Must not return null: every method calls directly on the result, so a null delegate makes
    * each call throw NullPointerException.
    */
   protected abstract ExecutorService delegate();

   @Override
   public void execute(Runnable runnable) {
      this.delegate().execute(runnable);
   }

   @Override
   public void shutdown() {
      // Shutdown, termination state and waiting all go to the delegate, so the delegate owns the
      // lifecycle.
      this.delegate().shutdown();
   }

   @Override
   public List<Runnable> shutdownNow() {
      return this.delegate().shutdownNow();
   }

   @Override
   public boolean isShutdown() {
      return this.delegate().isShutdown();
   }

   @Override
   public boolean isTerminated() {
      return this.delegate().isTerminated();
   }

   @Override
   public boolean awaitTermination(long l, TimeUnit timeUnit) throws InterruptedException {
      return this.delegate().awaitTermination(l, timeUnit);
   }

   @Override
   public <T> Future<T> submit(Callable<T> callable) {
      return this.delegate().submit(callable);
   }

   @Override
   public <T> Future<T> submit(Runnable runnable, T object) {
      return this.delegate().submit(runnable, object);
   }

   @Override
   public Future<?> submit(Runnable runnable) {
      return this.delegate().submit(runnable);
   }

   @Override
   public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
      return this.delegate().invokeAll(collection);
   }

   @Override
   public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long l, TimeUnit timeUnit) throws InterruptedException {
      return this.delegate().invokeAll(collection, l, timeUnit);
   }

   @Override
   public <T> T invokeAny(Collection<? extends Callable<T>> collection) throws InterruptedException, ExecutionException {
      return this.delegate().invokeAny(collection);
   }

   @Override
   public <T> T invokeAny(Collection<? extends Callable<T>> collection, long l, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.delegate().invokeAny(collection, l, timeUnit);
   }
}
