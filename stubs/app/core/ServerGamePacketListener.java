// Stand-in for the base game's server-side game packet listener of one player (host class, not rebuilt): sends packets down its connection and keeps the last position it moved the player to.
package app.core;

import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

public class ServerGamePacketListener implements Callback2 {
   public final Connection connection;
   public final ServerPlayer player;
   private double x, y, z;
   private float yRot, xRot;

   public ServerGamePacketListener(Connection connection, ServerPlayer player) {
      this.connection = connection;
      this.player = player;
   }

   @Override
   public Connection getResult() { return this.connection; }

   /** Told when the connection closes; the stand-in keeps nothing of it. */
   @Override
   public void accept(Component reason) {}

   public Connection getConnection() { return this.connection; }

   public void send(Packet<?> packet) { this.connection.send(packet); }

   public void send(Packet<?> packet, GenericFutureListener<? extends Future<? super Void>> whenSent) { this.connection.send(packet, whenSent); }

   public void disconnect(Component reason) { this.connection.disconnect(reason); }


   /** Moves the player to the position (the client is told by a position packet in the host). */
   public void teleport(double x, double y, double z, float yRot, float xRot) {
      this.x = x; this.y = y; this.z = z; this.yRot = yRot; this.xRot = xRot;
   }

   /** Takes the player's current position as the last known one. */
   public void resetPosition() {
      this.x = this.player.getX(); this.y = this.player.getY(); this.z = this.player.getZ();
   }

   public double getX() { return this.x; }
   public double getY() { return this.y; }
   public double getZ() { return this.z; }
   public float getYRot() { return this.yRot; }
   public float getXRot() { return this.xRot; }
}
