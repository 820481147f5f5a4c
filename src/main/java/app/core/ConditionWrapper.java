/*
 * Adapts a ConditionHolder to BoolProvider: on every evaluate call it tests the holder's current
 * state with ConditionHolder.isSatisfied, and toString shows the holder.
 */
package app.core;

public class ConditionWrapper implements BoolProvider, Lookup {

   private final ConditionHolder source;

   public ConditionWrapper(ConditionHolder source) {
      this.source = source;
   }

   @Override
   public boolean evaluate() {
      return ConditionHolder.isSatisfied(this.source.getState());
   }

   @Override
   public String toString() {
      return this.source + "";
   }
}
