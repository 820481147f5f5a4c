// Stand-in for the base game's cipher helper of the network connection (host class, not rebuilt): deciphers the bytes of a buffer with the given cipher.
package app.core;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;

public class CipherBase {
    private final Cipher cipher;

    public CipherBase(Cipher cipher) {
        this.cipher = cipher;
    }

    private static byte[] readAll(ByteBuf buf) {
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    /** Deciphers the readable bytes into a new buffer. */
    public ByteBuf decode(ChannelHandlerContext context, ByteBuf in) throws ShortBufferException {
        byte[] bytes = readAll(in);
        ByteBuf out = context.alloc().heapBuffer(this.cipher.getOutputSize(bytes.length));
        out.writerIndex(this.cipher.update(bytes, 0, bytes.length, out.array(), out.arrayOffset()));
        return out;
    }
}
