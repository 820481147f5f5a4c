/*
 * Editing screen for one BaseCommandBlock. init fills the command field from that block.
 * applyChanges sends an EntityTagPacket only when the logic belongs to a minecart. The packet
 * carries the minecart's entity id, the typed command text and the track-output flag.
 */
package app.core;

public class ContainerSyncScreen extends AbstractCommandBlockScreen {
   private final BaseCommandBlock container;

   public ContainerSyncScreen(BaseCommandBlock container) {
      this.container = container;
   }

   @Override
   public BaseCommandBlock getCommandBlockLogic() {
      return this.container;
   }

   @Override
   public int getPreviousOutputY() {
      return 150;
   }

   @Override
   protected void init() {
      super.init();
      this.commandInput.setValue(this.getCommandBlockLogic().getCommand());
   }

   @Override
   protected void applyChanges(BaseCommandBlock commandBlock) {
      // Any other BaseCommandBlock subtype falls through, so nothing is sent for it.
      if (commandBlock instanceof MinecartCommandBlock.CommandBlockLogic) {
         MinecartCommandBlock.CommandBlockLogic minecartcommandblock$minecartcommandblocklogic = (MinecartCommandBlock.CommandBlockLogic)commandBlock;
         this.minecraft.getConnection()
            .send(
               new EntityTagPacket(
                  minecartcommandblock$minecartcommandblocklogic.getMinecart().getId(),
                  this.commandInput.getValue(),
                  commandBlock.isTrackOutput()
               )
            );
      }
   }
}
