// Stand-in for the base game's connection protocol (handshake, play, status, login) (host class, not rebuilt): its id and its packet table (empty here).
package app.core;

import java.util.Collections;
import java.util.Map;

public enum PayloadType {
   HANDSHAKING(-1),
   PLAY(0),
   STATUS(1),
   LOGIN(2);

   private final int id;

   PayloadType(int id) {
      this.id = id;
   }

   public int getId() { return this.id; }

   public static PayloadType byId(int id) {
      for (PayloadType type : values()) {
         if (type.id == id) return type;
      }
      return null;
   }

   /** Packet ids of this protocol in one direction, with their classes. */
   public Map<Integer, Class<?>> packetsFor(PacketDirection direction) { return Collections.emptyMap(); }
}
