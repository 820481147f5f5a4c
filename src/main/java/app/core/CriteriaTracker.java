/*
 * Keeps a list of test runs and a list of lifecycle listeners wired to each other. Adding a run
 * attaches every existing listener to it, and adding a listener attaches it to every existing run,
 * so the order of those calls does not matter. The count and entry methods select runs that have
 * an error, split into required and optional, or runs that are done. toProgressString renders one
 * character per run in insertion order.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

public class CriteriaTracker {
   private static final char EMPTY_CHAR = ' ';
   private static final char PENDING_CHAR = '_';
   private static final char PLUS_CHAR = '+';
   private static final char LOWER_X_CHAR = 'x';
   private static final char UPPER_X_CHAR = 'X';
   /**
    * The ArrayList keeps insertion order, and the characters of toProgressString follow that
    * order.
    */
   private final Collection<TestRun> entries = Lists.newArrayList();
   @Nullable
   private final Collection<LifecycleListener> listeners = Lists.newArrayList();

   public CriteriaTracker() {
   }

   public CriteriaTracker(Collection<TestRun> runs) {
      this.entries.addAll(runs);
   }

   public void add(TestRun run) {
      this.entries.add(run);
      this.listeners.forEach(run::addCallback);
   }

   public void addListener(LifecycleListener listener) {
      this.listeners.add(listener);
      this.entries.forEach(run -> run.addCallback(listener));
   }

   /**
    * Wraps the callback in a listener that ignores attach and detach and forwards only update
    * events. Because it goes through addListener, it fires for runs already present as well as for
    * runs added later.
    */
   public void addCompletionCallback(Consumer<TestRun> callback) {
      this.addListener(new LifecycleListener() {
         @Override
         public void onDetach(TestRun run) {
         }

         @Override
         public void onAttach(TestRun run) {
         }

         @Override
         public void onUpdate(TestRun run) {
            callback.accept(run);
         }
      });
   }

   public int countCompleted() {
      // Counts runs that both have an error and are required; getCompletedEntries applies the same
      // two filters.
      return (int)this.entries.stream().filter(TestRun::hasError).filter(TestRun::isRequired).count();
   }

   public int countInProgress() {
      return (int)this.entries.stream().filter(TestRun::hasError).filter(TestRun::isOptional).count();
   }

   public int countObtained() {
      return (int)this.entries.stream().filter(TestRun::isDone).count();
   }

   public boolean hasCompleted() {
      return this.countCompleted() > 0;
   }

   public boolean hasInProgress() {
      return this.countInProgress() > 0;
   }

   public Collection<TestRun> getCompletedEntries() {
      return this.entries.stream().filter(TestRun::hasError).filter(TestRun::isRequired).collect(Collectors.toList());
   }

   public Collection<TestRun> getInProgressEntries() {
      return this.entries.stream().filter(TestRun::hasError).filter(TestRun::isOptional).collect(Collectors.toList());
   }

   public int size() {
      return this.entries.size();
   }

   public boolean allCompleted() {
      // True when every run is done. With no runs both sides are 0, so an empty tracker reports
      // true.
      return this.countObtained() == this.size();
   }

   /**
    * Example: runs that are not started, succeeded, failed and required, failed and optional, and
    * started but pending give "[ +Xx_]". The checks run in that order, so a run that is not
    * started prints a space whatever its other flags.
    */
   public String toProgressString() {
      StringBuffer stringbuffer = new StringBuffer();
      stringbuffer.append('[');
      this.entries.forEach(run -> {
         if (!run.isStarted()) {
            stringbuffer.append(' ');
         } else if (run.isSuccess()) {
            stringbuffer.append('+');
         } else if (run.hasError()) {
            stringbuffer.append(run.isRequired() ? 'X' : 'x');
         } else {
            stringbuffer.append('_');
         }

      });
      stringbuffer.append(']');
      return stringbuffer.toString();
   }

   @Override
   public String toString() {
      return this.toProgressString();
   }
}
