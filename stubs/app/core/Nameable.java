// Stand-in for the base game's nameable interface (host interface, not rebuilt): the first-commit LabeledObject (custom name) with a display name.
package app.core;

public interface Nameable extends LabeledObject {
   Component getDisplayName();

   @Override
   default Component getName() {
      return this.getDisplayName();
   }
}
