// Stand-in for the base game's narratable GUI entry (host interface, not rebuilt): its focus state and its narration.
package app.core;

public interface NarratableEntry extends Narratable {
   NarratableEntry.FocusState getFocusState();

   enum FocusState {
      NONE,
      HOVERED,
      FOCUSED;

      public boolean isFocused() {
         return this == FOCUSED;
      }
   }
}
