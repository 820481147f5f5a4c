/*
 * The focus contract for narratable widgets: each widget reports one of three focus states, and
 * canFocus allows focus unless an implementer overrides it.
 */
package app.core;

public interface Focusable extends Narratable {
   FocusState getFocusState();

   default boolean canFocus() {
      return true;
   }

   public static enum FocusState {
      NONE,
      HOVERED,
      FOCUSED;

      /**
       * HOVERED does not count as focused; only FOCUSED does.
       */
      public boolean isFocused() {
         return this == FOCUSED;
      }
   }
}
