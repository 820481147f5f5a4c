package app.core;

/**
 * There is one visit overload per packet type. A new packet type needs an overload here and in
 * every implementation.
 */
public interface PacketVisitor extends PacketListener3 {
    void visit(ConnectPacket cp);
    void visit(ChatPacket cp);
    void visit(ScorePacket cp);
    void visit(MapPacket cp);
    void visit(SoundPacket cp);
}
