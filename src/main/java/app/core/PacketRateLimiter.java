/*
 * Checks the average received-packet rate of a serverbound connection on each tick and cuts the
 * connection off once it passes a fixed per-second limit. When over the limit it logs a warning
 * and sends a packet carrying the disconnect message. It disconnects only when that send
 * completes, and marks the connection read-only.
 */
package app.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PacketRateLimiter extends Connection {
   private static final Logger LOGGER = LogManager.getLogger();
   private static final Component RATE_LIMIT_MESSAGE = new TranslatableText("disconnect.exceeded_packet_rate");
   private final int maxPacketsPerSecond;

   public PacketRateLimiter(int maxPacketsPerSecond) {
      super(PacketDirection.SERVERBOUND);
      this.maxPacketsPerSecond = maxPacketsPerSecond;
   }

   @Override
   protected void tick() {
      super.tick();
      float packetRate = this.getAverageReceivedPackets();
      // The rate and the limit are compared as floats. With a limit of 100, an average of 100.5
      // triggers the cutoff but exactly 100 does not.
      if (packetRate > (float)this.maxPacketsPerSecond) {
         LOGGER.warn("Player exceeded rate-limit (sent {} packets per second)", packetRate);
         this.send(new EntityDataPacket(RATE_LIMIT_MESSAGE), (future) -> {
            this.disconnect(RATE_LIMIT_MESSAGE);
         });
         this.setReadOnly();
      }

   }
}
