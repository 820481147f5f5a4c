/*
 * Carries a single Component as a network packet. The buffer constructor reads it in the same form
 * that write emits, and handle passes the packet to the listener's handleContainerPayload.
 */
package app.core;

public class ContainerPayload implements Packet<ElementVisitor>
{
    private final Component component;

    public ContainerPayload(Component component)
    {
        this.component = component;
    }

    public ContainerPayload(FriendlyByteBuf buf)
    {
        this.component = buf.readComponent();
    }

    @Override
    public void write(FriendlyByteBuf buf)
    {
        buf.writeComponent(component);
    }

    @Override
    public void handle(ElementVisitor listener)
    {
        listener.handleContainerPayload(this);
    }

    public Component getComponent()
    {
        return component;
    }
}
