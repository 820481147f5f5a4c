// Stand-in for the base game's structure block editing screen (host class, not rebuilt): keeps the block, draws nothing.
package app.core;

public class StructureBlockEditScreen extends Screen {
   private final StructureBlock2 structure;

   public StructureBlockEditScreen(StructureBlock2 structure) {
      super(CommonComponents.EMPTY);
      this.structure = structure;
   }
}
