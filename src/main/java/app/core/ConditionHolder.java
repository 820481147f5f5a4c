package app.core;

/** Something with an on/off state written as text ("true" is on), such as a switch option. */
public interface ConditionHolder {
   String getState();

   static boolean isSatisfied(String state) {
      return "true".equals(state);
   }
}
