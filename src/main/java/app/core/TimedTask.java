/*
 * A world-reset task whose reset step asks the given client to reset the world to the id of the
 * template supplied at construction.
 */
package app.core;

public class TimedTask extends WorldResetTask {
   private final WorldTemplate server;

   public TimedTask(WorldTemplate server, long worldId, Component title, Runnable callback) {
      super(worldId, title, callback);
      this.server = server;
   }

   @Override
   protected void resetWorld(RealmsClient realmsClient, long worldId) throws RestoreException {
      realmsClient.resetWorld(worldId, this.server.id);
   }
}
