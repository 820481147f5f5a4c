/*
 * Carries one string over the network. The buffer constructor reads it as UTF, write sends it out
 * in the same form, and handle passes the packet to its visitor.
 */
package app.core;

public class StringPayload implements Packet<ObjectVisitor> {
	private final String text;

	public StringPayload(String string) {
		this.text = string;
	}

	public StringPayload(FriendlyByteBuf friendlyByteBuf) {
		this.text = friendlyByteBuf.readUtf();
	}

	@Override
	public void write(FriendlyByteBuf friendlyByteBuf) {
		friendlyByteBuf.writeUtf(this.text);
	}

	@Override
	public void handle(ObjectVisitor objectVisitor) {
		objectVisitor.visit(this);
	}

	public String getText() {
		return this.text;
	}
}
