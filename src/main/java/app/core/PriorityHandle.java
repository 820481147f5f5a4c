/*
 * Wraps a goal with a priority and an active flag, forwarding the other goal calls to the wrapped
 * goal. The priority and the flag are kept XOR-masked with a random salt chosen once per class
 * load, and they are read back only through the static helpers. Equality and hash depend only on
 * the delegate, so two handles for the same goal are equal whatever their priorities.
 */
package app.core;

import java.util.EnumSet;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

public class PriorityHandle extends Goal {
   private final Goal delegate;
   private final int encodedPriority;
   /**
    * Encodes 0, so a new handle starts inactive.
    */
   private int flags = 0 ^ (int)SALT;
   // priority and active flag are kept XOR-masked with this value
   private static final long SALT = ThreadLocalRandom.current().nextLong();

   public PriorityHandle(int priority, Goal goal) {
      // XOR with the same salt twice restores the value: priority 3 is stored as 3 ^ salt, and
      // decodePriority returns 3.
      this.encodedPriority = priority ^ (int)SALT;
      this.delegate = goal;
   }

   public boolean shouldPreempt(PriorityHandle other) {
      // A lower number means a higher priority. A handle with priority 5 yields to one with
      // priority 2, but only if its delegate is interruptable.
      return this.isInterruptable() && other.getPriority() < this.getPriority();
   }

   @Override
   public boolean canUse() {
      return this.delegate.canUse();
   }

   @Override
   public boolean canContinueToUse() {
      return this.delegate.canContinueToUse();
   }

   @Override
   public boolean isInterruptable() {
      return this.delegate.isInterruptable();
   }

   @Override
   public void start() {
      // Guarded by the flag, so repeated start calls run the delegate's start once until stop is
      // called.
      if (!readActive(this)) {
         writeActive(this, true);
         this.delegate.start();
      }
   }

   @Override
   public void stop() {
      // Likewise, stop reaches the delegate only on a change from active to inactive.
      if (readActive(this)) {
         writeActive(this, false);
         this.delegate.stop();
      }
   }

   @Override
   public boolean requiresUpdateEveryTick() {
      return this.delegate.requiresUpdateEveryTick();
   }

   @Override
   protected int adjustedTick(int ticks) {
      return this.delegate.adjustedTick(ticks);
   }

   @Override
   public void tick() {
      this.delegate.tick();
   }

   @Override
   public void setFlags(EnumSet<Goal.GoalFlag> goalFlags) {
      this.delegate.setFlags(goalFlags);
   }

   @Override
   public EnumSet<Goal.GoalFlag> getFlags() {
      return this.delegate.getFlags();
   }

   public boolean isActive() {
      return readActive(this);
   }

   public int getPriority() {
      return decodePriority(this);
   }

   public Goal getDelegate() {
      return this.delegate;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if (this == other) {
         return true;
      } else {
         return other != null && this.getClass() == other.getClass() ? this.delegate.equals(((PriorityHandle)other).delegate) : false;
      }
   }

   @Override
   public int hashCode() {
      return this.delegate.hashCode();
   }

   public static int decodePriority(PriorityHandle handle) {
      return handle.encodedPriority ^ (int)SALT;
   }

   public static boolean readActive(PriorityHandle handle) {
      // Unmasks the flag and tests only its lowest bit.
      return ((handle.flags ^ (int)SALT) & 1) != 0;
   }

   public static void writeActive(PriorityHandle handle, boolean active) {
      handle.flags = (active ? 1 : 0) ^ (int)SALT;
   }
}
