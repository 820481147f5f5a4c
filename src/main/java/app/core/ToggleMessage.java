/*
 * Network packet carrying one boolean. write puts it into the buffer, the buffer constructor reads
 * it back in the same order, and handle passes the message to the visitor.
 */
package app.core;

public class ToggleMessage implements Packet<ObjectVisitor> {
    private final boolean enabled;

    public ToggleMessage(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void handle(ObjectVisitor objectVisitor) {
        objectVisitor.visit(this);
    }

    public ToggleMessage(FriendlyByteBuf buf) {
        this.enabled = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(this.enabled);
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
