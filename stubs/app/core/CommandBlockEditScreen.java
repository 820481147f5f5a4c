// Stand-in for the base game's command block editing screen (host class, not rebuilt): keeps the block, draws nothing.
package app.core;

public class CommandBlockEditScreen extends Screen {
   private final CommandChainBlock commandBlock;

   public CommandBlockEditScreen(CommandChainBlock commandBlock) {
      super(CommonComponents.EMPTY);
      this.commandBlock = commandBlock;
   }
}
