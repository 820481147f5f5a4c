// Stand-in for the base game's packet listener that receives game-mode change packets (host class, not rebuilt).
package app.core;

public interface GamePacketHandler extends PacketListener3 {
   default void handleChangeMode(ChangeModePacket packet) {}
}
