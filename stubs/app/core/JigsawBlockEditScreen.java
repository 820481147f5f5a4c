// Stand-in for the base game's jigsaw block editing screen (host class, not rebuilt): keeps the block, draws nothing.
package app.core;

public class JigsawBlockEditScreen extends Screen {
   private final JigsawBlockEntity jigsaw;

   public JigsawBlockEditScreen(JigsawBlockEntity jigsaw) {
      super(CommonComponents.EMPTY);
      this.jigsaw = jigsaw;
   }
}
