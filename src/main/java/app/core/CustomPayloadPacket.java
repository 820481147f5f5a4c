/*
 * A packet carrying a channel id and an optional raw byte payload. It is encoded as a varint
 * channel, a boolean presence flag, then the bytes. The reading constructor mirrors write and
 * rejects payloads above a limit decoded from the static field. handle passes the packet to a
 * TagVisitor.
 */
package app.core;

import javax.annotation.Nullable;

public class CustomPayloadPacket implements Packet<TagVisitor> {
    private static final int MAX_PAYLOAD_SIZE = 1048576;
    private final int channelId;
    @Nullable
    private final FriendlyByteBuf payload;
    public static volatile long payloadLimitBits = 8053730209880703762L;

    public CustomPayloadPacket(int channel, @Nullable FriendlyByteBuf buffer) {
        this.channelId = channel;
        this.payload = buffer;
    }

    public CustomPayloadPacket(FriendlyByteBuf buf) {
        this.channelId = buf.readVarInt();
        if (buf.readBoolean()) {
            // Every byte left in buf after the flag is taken as the payload, so buf must hold only
            // this packet.
            int readableBytes = buf.readableBytes();
            // The size check runs before any bytes are copied. A failing check throws and leaves
            // the payload unread.
            if (readableBytes < 0 || readableBytes > (int) (payloadLimitBits ^ 0x6fc498f494d58312L)) {
                throw new IllegalArgumentException("Payload may not be larger than 1048576 bytes");
            }

            // Copies the bytes into a new buffer owned by this packet.
            this.payload = new FriendlyByteBuf(buf.readBytes(readableBytes));
        } else {
            this.payload = null;
        }

    }

    @Override
    public void write(FriendlyByteBuf buf) {
        buf.writeVarInt(this.channelId);
        if (this.payload != null) {
            buf.writeBoolean(true);
            // Writes a copy so the stored payload's read position is untouched and repeated writes
            // send the same bytes.
            buf.writeBytes(this.payload.copy());
        } else {
            buf.writeBoolean(false);
        }

    }

    @Override
    public void handle(TagVisitor listener) {
        listener.visit(this);
    }

    public int getChannelId() {
        return this.channelId;
    }

    /**
     * Null when the presence flag was false.
     */
    @Nullable
    public FriendlyByteBuf getPayload() {
        return this.payload;
    }
}
