/*
 * Network packet carrying one map's id, scale, tracking flag, an optional decoration list and an
 * optional color patch. The buffer constructor reads fields in exactly the order write emits them,
 * so the two must change together. apply merges only the parts that were sent into a MapSavedData,
 * and handle passes the packet to the handler.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import javax.annotation.Nullable;

public class MapDataPacket implements Packet<PacketHandler2> {
	private final int mapId;
	private final byte scale;
	private final boolean trackingPosition;
	@Nullable
	private final List<MapDecoration> decorations;
	@Nullable
	private final MapSavedData.MapPatch colorPatch;

	public MapDataPacket(int mapId, byte scale, boolean trackingPosition, @Nullable Collection<MapDecoration> collection,
			@Nullable MapSavedData.MapPatch colorPatch) {
		this.mapId = mapId;
		this.scale = scale;
		this.trackingPosition = trackingPosition;
		// Copies the collection so later changes by the caller don't alter what is sent; null
		// means no decorations are sent.
		this.decorations = collection != null ? Lists.newArrayList(collection) : null;
		this.colorPatch = colorPatch;
	}

	public MapDataPacket(FriendlyByteBuf buf) {
		this.mapId = buf.readVarInt();
		this.scale = buf.readByte();
		this.trackingPosition = buf.readBoolean();
		// A leading boolean tells whether a decoration list follows.
		if (buf.readBoolean()) {
			this.decorations = buf.readList((Function<FriendlyByteBuf, MapDecoration>) (buffer) -> {
				MapDecoration.MapDecorationType type = buffer.readEnum(MapDecoration.MapDecorationType.class);
				// Per decoration: type, x, y, rotation kept to its low 4 bits (0–15), then an
				// optional name behind its own boolean flag.
				return new MapDecoration(type, buffer.readByte(), buffer.readByte(), (byte) (buffer.readByte() & 15), buffer.readBoolean() ? buffer.readComponent() : null);
			});
		} else {
			this.decorations = null;
		}

		// Width doubles as the presence flag: 0 means no patch, so height, start and colors are
		// only read when it is non-zero.
		short width = buf.readUnsignedByte();
		if (width > 0) {
			short height = buf.readUnsignedByte();
			short startX = buf.readUnsignedByte();
			short startY = buf.readUnsignedByte();
			byte[] colors = buf.readByteArray();
			this.colorPatch = new MapSavedData.MapPatch(startX, startY, width, height, colors);
		} else {
			this.colorPatch = null;
		}

	}

	@Override
	public void write(FriendlyByteBuf buf) {
		buf.writeVarInt(this.mapId);
		buf.writeByte(this.scale);
		buf.writeBoolean(this.trackingPosition);
		if (this.decorations != null) {
			buf.writeBoolean(true);
			buf.writeCollection(this.decorations, (friendlyByteBuf, mapDecoration) -> {
				friendlyByteBuf.writeEnum(mapDecoration.getDecorationType());
				friendlyByteBuf.writeByte(mapDecoration.getX());
				friendlyByteBuf.writeByte(mapDecoration.getY());
				friendlyByteBuf.writeByte(mapDecoration.getRot() & 15);
				if (mapDecoration.getName() != null) {
					friendlyByteBuf.writeBoolean(true);
					friendlyByteBuf.writeComponent(mapDecoration.getName());
				} else {
					friendlyByteBuf.writeBoolean(false);
				}

			});
		} else {
			buf.writeBoolean(false);
		}

		if (this.colorPatch != null) {
			// Written as single bytes and read back unsigned, so values 0 to 255 survive the round
			// trip; a width of 128, for example, reads back as 128.
			buf.writeByte(this.colorPatch.width);
			buf.writeByte(this.colorPatch.height);
			buf.writeByte(this.colorPatch.startX);
			buf.writeByte(this.colorPatch.startY);
			buf.writeByteArray(this.colorPatch.mapColors);
		} else {
			// A lone zero byte marks the patch as absent.
			buf.writeByte(0);
		}

	}

	@Override
	public void handle(PacketHandler2 handler) {
		handler.handleMapData(this);
	}

	public int getMapId() {
		return this.mapId;
	}

	/**
	 * Parts the sender left null leave the matching parts of data unchanged.
	 */
	public void apply(MapSavedData data) {
		if (this.decorations != null) {
			data.setDecorations(this.decorations);
		}

		if (this.colorPatch != null) {
			this.colorPatch.applyTo(data);
		}

	}

	public byte getScale() {
		return this.scale;
	}

	public boolean isTrackingPosition() {
		return this.trackingPosition;
	}
}
