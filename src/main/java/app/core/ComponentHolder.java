/*
 * Carries one Hand value as a packet: write stores it with writeEnum, the buffer constructor reads
 * it back in that same layout, and accept dispatches the holder to a visitor.
 */
package app.core;

public class ComponentHolder implements Packet<ObjectVisitor> {
private final Hand component;

    public ComponentHolder(Hand component) {
        this.component = component;
    }

    public ComponentHolder(FriendlyByteBuf buf) {
        this.component = buf.readEnum(Hand.class);
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeEnum(this.component);
    }

    @Override
    public void accept(ObjectVisitor v) {
        v.visit(this);
    }

    public Hand getComponent() {
        return this.component;
    }
}
