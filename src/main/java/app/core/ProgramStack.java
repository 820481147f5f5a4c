/*
 * Bounded last-in-first-out stack of NodeState values: push fails past 100 entries, and pop fails
 * when the stack is empty.
 */
package app.core;

import java.util.ArrayDeque;
import java.util.Deque;

public class ProgramStack {
   private final Deque<NodeState> stack = new ArrayDeque<>();

   public void push(NodeState state) {
      this.stack.addLast(state);
      // The check runs after adding, so the 101st push throws.
      if (this.stack.size() > 100) {
         throw new RuntimeException("Program stack overflow: " + this.stack.size());
      }
   }

   public NodeState pop() {
      if (this.stack.isEmpty()) {
         throw new RuntimeException("Program stack empty");
      } else {
         return this.stack.pollLast();
      }
   }
}
