// Stand-in for the base game's open-book packet (server to client; sent by ServerPlayer, host class, not rebuilt).
package app.core;

public class OpenBookPacket implements Packet<ElementVisitor> {
    public final Hand hand;

    public OpenBookPacket(Hand hand) {
        this.hand = hand;
    }
}
