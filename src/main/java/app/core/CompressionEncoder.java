/*
 * Frames each outgoing Netty buffer behind a varint prefix. A payload shorter than threshold gets
 * a prefix of 0 and is copied raw. Otherwise the prefix is its uncompressed length and the body is
 * Deflate output, drained in 8192-byte chunks through one reused Deflater.
 */
package app.core;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

import java.util.zip.Deflater;

public class CompressionEncoder extends MessageToByteEncoder<ByteBuf> {
   private final byte[] buffer = new byte[8192];
   private final Deflater deflater;
   private int threshold;

   public CompressionEncoder(int i) {
      this.threshold = i;
      this.deflater = new Deflater();
   }

   @Override
   protected void encode(ChannelHandlerContext channelHandlerContext, ByteBuf byteBuf, ByteBuf byteBuf2) {
      int i = byteBuf.readableBytes();
         FriendlyByteBuf friendlyByteBuf = new FriendlyByteBuf(byteBuf2);
         // With threshold 256, a 100-byte payload is written as 0 then its 100 bytes, and a
         // 300-byte one as 300 then the deflated data.
         if(i < this.threshold) {
            friendlyByteBuf.writeVarInt(0);
            friendlyByteBuf.writeBytes(byteBuf);
         } else {
            byte[] bs = new byte[i];
            byteBuf.readBytes(bs);
            friendlyByteBuf.writeVarInt(bs.length);
            this.deflater.setInput(bs, 0, i);
            this.deflater.finish();

            while(!this.deflater.finished()) {
               int k = this.deflater.deflate(this.buffer);
               friendlyByteBuf.writeBytes(this.buffer, 0, k);
            }

            // Resetting lets the next packet start a fresh Deflate stream; a finished deflater
            // would report finished at once and emit nothing.
            this.deflater.reset();
         }
      

   }

   public int getThreshold() {
      return this.threshold;
   }

   public void setThreshold(int i) {
      this.threshold = i;
   }
}
