/*
 * Netty inbound decoder that runs each received ByteBuf through a CipherBase wrapping the given
 * Cipher, and passes what it returns down the pipeline as one message.
 */
package app.core;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

import javax.crypto.Cipher;

public class CipherDecoder extends MessageToMessageDecoder<ByteBuf> {
   private final CipherBase cipherCodec;

   public CipherDecoder(Cipher cipher) {
      this.cipherCodec = new CipherBase(cipher);
   }

   @Override
   protected void decode(ChannelHandlerContext context, ByteBuf buf, List<Object> out) throws Exception {
      out.add(this.cipherCodec.decode(context, buf));
   }
}
