/*
 * Packet with no payload: reading and writing touch no bytes, and handle just passes it to the
 * listener.
 */
package app.core;

public class NoOpPacket implements Packet<EventListener3> {

	public NoOpPacket() {
	}

	public NoOpPacket(FriendlyByteBuf buf) {
	}

	@Override
	public void write(FriendlyByteBuf buf) {
	}

	@Override
	public void handle(EventListener3 listener) {
		listener.handle(this);
	}
}
