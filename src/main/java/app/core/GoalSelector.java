/*
 * Schedules an entity's goals by priority and by the control flags each goal claims. tick first
 * stops running goals that hold a disabled flag or can no longer continue, then drops inactive
 * entries from the flag-to-goal map. Next it starts each idle goal whose flags are all enabled and
 * free or preemptible and whose canUse passes, taking those flags from their previous holders.
 * Finally it ticks every active goal. Goals sit in an insertion-ordered set, so every pass visits
 * them in the order they were added; the two counters are stored XOR-masked with a random
 * per-class key.
 */
package app.core;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Sets;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GoalSelector {
   private static final Logger LOGGER = LogManager.getLogger();
   public static volatile long noGoalPriorityKey = 3853734994041112150L;
   // Placeholder handle that never runs; used when no goal holds a flag.
   private static final PriorityHandle NO_GOAL = new PriorityHandle((int) (noGoalPriorityKey ^ 0x357b378f5daff9a9L), new Goal() {
      @Override
      public boolean canUse() {
         return false;
      }
   }) {
      @Override
      public boolean isActive() {
         return false;
      }
   };
   /**
    * Maps each control flag to the handle currently holding it, with at most one handle per flag.
    */
   private final Map<Goal.GoalFlag, PriorityHandle> activeGoals = new EnumMap<>(Goal.GoalFlag.class);
   /**
    * Iteration follows insertion order, not priority.
    */
   private final Set<PriorityHandle> goals = Sets.newLinkedHashSet();
   private final Supplier<Profiler> profilerSupplier;
   private final EnumSet<Goal.GoalFlag> disabledControls = EnumSet.noneOf(Goal.GoalFlag.class);
   // Both counters are stored XOR-masked with XOR_KEY.
   private int goalUpdateCount = 0 ^ (int) XOR_KEY;
   private int goalTickCount = 0 ^ (int) XOR_KEY;

   public GoalSelector(Supplier<Profiler> p) {
      // The counter starts at 3, written through the masked setter; XOR_KEY is static, so it is
      // already initialized before any instance exists.
      this.setGoalUpdateCountRaw(this, 3);
      this.profilerSupplier = p;
   }

   public void addGoal(int priority, Goal goal) {
      this.goals.add(new PriorityHandle(priority, goal));
   }

   @VisibleForTesting
   public void clearGoals() {
      this.goals.clear();
   }

   public void removeGoal(Goal goal) {
      // Stops active handles for this goal first, then removes every handle wrapping it; both
      // steps compare by identity, so a running goal gets its stop call before it disappears.
      this.goals.stream().filter(p -> p.getDelegate() == goal).filter(PriorityHandle::isActive).forEach(PriorityHandle::stop);
      this.goals.removeIf(p -> p.getDelegate() == goal);
   }

   /**
    * True if any of the handle's flags is in the set; a handle with no flags never matches.
    */
   private static boolean anyControlIn(PriorityHandle priority, EnumSet<Goal.GoalFlag> flags) {
      for(Goal.GoalFlag flag : priority.getFlags()) {
         if (flags.contains(flag)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Each flag's current holder, or NO_GOAL if the flag is free, must agree to be preempted; a
    * goal with no flags always passes.
    */
   private static boolean canStart(PriorityHandle priority, Map<Goal.GoalFlag, PriorityHandle> handles) {
      for(Goal.GoalFlag flag : priority.getFlags()) {
         PriorityHandle priorityhandle = handles.getOrDefault(flag, NO_GOAL);
         if (!priorityhandle.shouldPreempt(priority)) {
            return false;
         }
      }

      return true;
   }

   public void tick() {
      Profiler profiler = this.profilerSupplier.get();
      profiler.push("goalCleanup");

      for(PriorityHandle priority : this.goals) {
         // A running goal stops if any of its flags was disabled or it reports it cannot continue.
         if (priority.isActive() && (anyControlIn(priority, this.disabledControls) || !priority.canContinueToUse())) {
            priority.stop();
         }
      }

      // Pruning after the stops lets flags freed above count as free when starting goals below.
      Iterator<Map.Entry<Goal.GoalFlag, PriorityHandle>> iterator = this.activeGoals.entrySet().iterator();

      while(iterator.hasNext()) {
         if (!iterator.next().getValue().isActive()) {
            iterator.remove();
         }
      }

      profiler.endTick();
      profiler.push("goalUpdate");

      for(PriorityHandle handle : this.goals) {
         // canUse is checked last, so it only runs for idle goals whose flags are all enabled and
         // available.
         if (!handle.isActive() && !anyControlIn(handle, this.disabledControls) && canStart(handle, this.activeGoals) && handle.canUse()) {
            for(Goal.GoalFlag flag : handle.getFlags()) {
               PriorityHandle priorityhandle = this.activeGoals.getOrDefault(flag, NO_GOAL);
               // The displaced holder is stopped before its flag is reassigned; a goal holding
               // several flags is stopped once for each flag it loses.
               priorityhandle.stop();
               this.activeGoals.put(flag, handle);
            }

            // The goal starts only after it has taken all of its flags.
            handle.start();
         }
      }

      profiler.endTick();
      this.runGoals(true);
   }

   public void runGoals(boolean force) {
      Profiler profiler = this.profilerSupplier.get();
      profiler.push("goalTick");

      for(PriorityHandle handle : this.goals) {
         // With force false, only goals that ask for an update every tick are ticked.
         if (handle.isActive() && (force || handle.requiresUpdateEveryTick())) {
            handle.tick();
         }
      }

      profiler.endTick();
   }

   public Set<PriorityHandle> getGoals() {
      // Returns the live set, so changes made through it affect this selector directly.
      return this.goals;
   }

   public Stream<PriorityHandle> getRunningGoals() {
      return this.goals.stream().filter(PriorityHandle::isActive);
   }

   public void setGoalUpdateCount(int value) {
      this.setGoalUpdateCountRaw(this, value);
   }

   public void disableControl(Goal.GoalFlag goalFlag) {
      this.disabledControls.add(goalFlag);
   }

   public void enableControl(Goal.GoalFlag goalFlag) {
      this.disabledControls.remove(goalFlag);
   }

   public void setControl(Goal.GoalFlag goalFlag, boolean enable) {
      if (enable) {
         this.enableControl(goalFlag);
      } else {
         this.disableControl(goalFlag);
      }

   }

   /**
    * Random per class load. Counters are stored as value ^ key, and reading XORs again: (v ^ k) ^
    * k = v; the int cast keeps the low 32 bits on both paths.
    */
   private static final long XOR_KEY = ThreadLocalRandom.current().nextLong();

   public static int getTickCount(GoalSelector instance) {
      return (int) (instance.goalTickCount ^ XOR_KEY);
   }

   public static void setTickCount(GoalSelector instance, int value) {
      instance.goalTickCount = (int) (value ^ XOR_KEY);
   }

   public static int getGoalUpdateCount(GoalSelector instance) {
      return (int) (instance.goalUpdateCount ^ XOR_KEY);
   }

   public static void setGoalUpdateCountRaw(GoalSelector instance, int value) {
      instance.goalUpdateCount = (int) (value ^ XOR_KEY);
   }
}
