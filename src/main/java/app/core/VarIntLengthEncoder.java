/*
 * Prefixes each outgoing buffer with its readable length as a VarInt, then copies the bytes after
 * it. It holds no per-connection state, which is why one instance may be shared across pipelines.
 */
package app.core;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

@ChannelHandler.Sharable
public class VarIntLengthEncoder extends MessageToByteEncoder<ByteBuf> {
	private static final int MAX_LENGTH_BYTES = 3;

	@Override
	protected void encode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, ByteBuf byteBuf2) {
		int i = byteBuf.readableBytes();
		int j = FriendlyByteBuf.getVarIntSize(i);
		// Three VarInt bytes carry 21 bits, so lengths above 2097151 are rejected. A 300-byte
		// message gets a 2-byte prefix.
		if (j > MAX_LENGTH_BYTES) {
			throw new IllegalArgumentException("unable to fit " + i + " into " + MAX_LENGTH_BYTES);
		} else {
			FriendlyByteBuf friendlyByteBuf = new FriendlyByteBuf(byteBuf2);
			// Reserving prefix and payload together avoids growing the output buffer twice.
			friendlyByteBuf.ensureWritable(j + i);
			friendlyByteBuf.writeVarInt(i);
			// Copying from the reader index with an explicit length leaves the source's reader
			// index unchanged.
			friendlyByteBuf.writeBytes(byteBuf, byteBuf.readerIndex(), i);
		}
	}
}
