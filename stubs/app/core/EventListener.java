// Stand-in for the base game's packet listener that receives channel payload packets (host class, not rebuilt).
package app.core;

public interface EventListener extends PacketListener3 {
   default void handle(ChannelPayloadPacket packet) { this.onChunkEvent(packet); }

   default void onChunkEvent(ChannelPayloadPacket packet) {}

   default void send(Component message) {}

   default void onRemove(Component message) {}

   default boolean isActive() { return true; }

   default void onEvent(Component event) {}

   /** The connection this listener serves. */
   default Connection getChunk() { return null; }
}
