/*
 * Carries a single int across the network. The buffer constructor and write must read and write
 * the same int, and handle passes the packet to the visitor.
 */
package app.core;

public class IntPacket3 implements Packet<ObjectVisitor> {
	private final int value;

	public IntPacket3(int w){
		this.value = w;
	}

	public IntPacket3(FriendlyByteBuf buf) {
		this.value = buf.readInt();
	}

	@Override
	public void write(FriendlyByteBuf buf) {
		buf.writeInt(this.value);
	}

	@Override
	public void handle(ObjectVisitor handler) {
		handler.visit(this);

	}

	public int value() {
		return this.value;
	}
}
