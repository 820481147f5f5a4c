/*
 * Network packet carrying a channel name, a 16-bit value and a payload type, with the current
 * protocol version stamped in when built for sending. The buffer constructor reads the fields in
 * the same order write emits them, which the two must keep in step.
 */
package app.core;

public class ChannelPayloadPacket implements Packet<EventListener> {
  private static final int MAX_CHANNEL_LENGTH = 255;
  private final int protocolVersion;
  private final String channel;
  private final int value;
  private final PayloadType dataType;

  public ChannelPayloadPacket(String channel, int value, PayloadType dataType) {
    protocolVersion = DebugFlags.current().getProtocolVersion();

    this.channel = channel;
    this.value = value;
    this.dataType = dataType;
  }

  public ChannelPayloadPacket(FriendlyByteBuf buf) {
    protocolVersion = buf.readVarInt();
    channel = buf.readUtf(MAX_CHANNEL_LENGTH);
    // write sends only the low 16 bits and this read yields 0 to 65535, so larger or negative
    // values do not survive the round trip.
    value = buf.readUnsignedShort();
    dataType = PayloadType.byId(buf.readVarInt());
  }

  @Override
  public void write(FriendlyByteBuf buf) {
    buf.writeVarInt(this.protocolVersion);
    buf.writeUtf(this.channel);
    buf.writeShort(this.value);
    buf.writeVarInt(this.dataType.getId());
  }

  @Override
  public void handle(EventListener listener) {
    listener.handle(this);
  }

  public PayloadType getDataType() {
    return dataType;
  }

  public int getProtocolVersion() {
    return protocolVersion;
  }

  public String getChannel() {
    return channel;
  }

  public int getValue() {
    return value;
  }
}
