// Stand-in for the base game's packet listener that receives channel payload packets (host class, not rebuilt).
package app.core;

public interface EventListener extends Callback2 {
   default void handle(ChannelPayloadPacket packet) { this.onChunkEvent(packet); }

   default void onChunkEvent(ChannelPayloadPacket packet) {}

   default void send(Component message) {}

   default void onRemove(Component message) {}

   default boolean isActive() { return true; }

   default void onEvent(Component event) {}

   /** The connection this listener serves. */
   default Connection getChunk() { return null; }

   /** The packet listener's disconnect hook (Callback2's name): this listener's onEvent. */
   @Override
   default void accept(Component reason) { this.onEvent(reason); }

   /** The packet listener's connection (Callback2's name): this listener's getChunk. */
   @Override
   default Connection getResult() { return this.getChunk(); }
}
