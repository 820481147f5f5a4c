package app.core;

public class TimedTask extends WorldResetTask {
   private final ServerData server;

   public TimedTask(ServerData server, long worldId, Component title, Runnable callback) {
      super(worldId, title, callback);
      this.server = server;
   }

   /**
    * Resets worldId with this.server.id; a RestoreException passes straight to the caller.
    */
   @Override
   protected void execute(RealmsClient realmsClient, long worldId) throws RestoreException {
      realmsClient.resetWorld(worldId, this.server.id);
   }
}
