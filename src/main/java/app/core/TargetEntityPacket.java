/*
 * Packet carrying only an entity UUID: it is written and read as a UUID, dispatched to the
 * handler's visit, and resolved against a server level, where findEntity may return null.
 */
package app.core;

import java.util.UUID;

import javax.annotation.Nullable;

public class TargetEntityPacket implements Packet<PacketHandler> {
	private final UUID uuid;

	public TargetEntityPacket(final UUID uuid) {
		this.uuid = uuid;
	}

	public TargetEntityPacket(final FriendlyByteBuf buf) {
		this.uuid = buf.readUUID();
	}

	@Override
	public void write(final FriendlyByteBuf buf) {
		buf.writeUUID(this.uuid);
	}

	@Override
	public void handle(final PacketHandler handler) {
		handler.visit(this);
	}

	@Nullable
	public Entity2 findEntity(final ServerLevel level) {
		return level.getEntity(this.uuid);
	}
}
