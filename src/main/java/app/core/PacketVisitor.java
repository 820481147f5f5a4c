package app.core;

/**
 * There is one visit overload per packet type. A new packet type needs an overload here and in
 * every implementation.
 */
public interface PacketVisitor extends Callback2 {
    void visit(ConnectPacket cp);
    void visit(ChatPacket cp);
    void visit(ScorePacket cp);
    void visit(MapPacket cp);
    void visit(SoundPacket cp);

    // The packets that name this listener without a method of their own here.
    default void visit(PublicKeyPacket packet) {}
    default void visit(ComponentPacket packet) {}
}
