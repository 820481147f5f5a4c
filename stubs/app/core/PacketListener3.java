// Stand-in for the base game's packet listener base interface (host class, not rebuilt).
package app.core;

public interface PacketListener3 {
   default void onDisconnect(Component reason) {}

   default boolean isAcceptingMessages() { return true; }

   default boolean shouldPropagateHandlingExceptions() { return true; }
}
