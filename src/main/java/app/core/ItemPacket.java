/*
 * Carries a single Component over the network: one constructor reads it from a FriendlyByteBuf,
 * write puts it back in the same form, and handle passes the packet to an ElementVisitor.
 */
package app.core;

public class ItemPacket implements Packet<ElementVisitor>
{
    private final Component item;
    
    public ItemPacket(final Component item) {
        this.item = item;
    }
    
    public ItemPacket(final FriendlyByteBuf buffer) {
        this.item = buffer.readComponent();
    }
    
    @Override
    public void write(final FriendlyByteBuf buf) {
        buf.writeComponent(this.item);
    }
    
    @Override
    public void handle(final ElementVisitor handler) {
        handler.handleItemPacket(this);
    }
    
    public Component getItem() {
        return this.item;
    }
}
