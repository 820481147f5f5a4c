/*
 * Overloads handle to receive each of two packet types.
 */
package app.core;

public interface EventListener3 extends Callback2 {
    void handle(LongPacket2 clientboundLoginCompressionPacket);

    void handle(NoOpPacket clientboundCustomQueryPacket);
}
