// Stand-in for the base game's packet listener that receives custom payload packets (host class, not rebuilt).
package app.core;

public interface PacketListener2 extends PacketListener3 {
   default void handle(CustomPayloadPacket packet) {}
}
