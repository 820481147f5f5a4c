/*
 * Packet holding two booleans, enabled and hidden. It is built from values or decoded from a
 * buffer in the same order write uses, and accept passes it to the handler's handleFlags.
 */
package app.core;

public class FlagsPacket implements Packet<PacketHandler> {

    private final boolean enabled;
    private final boolean hidden;

    public FlagsPacket(boolean enabled, boolean hidden) {
        this.enabled = enabled;
        this.hidden = hidden;
    }

    public FlagsPacket(FriendlyByteBuf buf) {
        // The read order must match write: enabled first, then hidden.
        this.enabled = buf.readBoolean();
        this.hidden = buf.readBoolean();
    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(this.enabled);
        buf.writeBoolean(this.hidden);
    }

    @Override
    public void accept(PacketHandler handler) {
        handler.handleFlags(this);
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
