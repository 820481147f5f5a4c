// Stand-in for the base game's Ogg audio stream (host class, not rebuilt): hands out the stream's bytes as they are, in a fixed format; decodes nothing.
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public class AudioDecoder implements AudioStream {
   private static final AudioFormat FORMAT = new AudioFormat(44100.0F, 16, 1, true, false);
   private final InputStream input;

   public AudioDecoder(InputStream input) throws IOException {
      this.input = input;
   }

   @Override
   public AudioFormat getFormat() {
      return FORMAT;
   }

   /** Up to size bytes of the stream; an empty buffer at its end. */
   @Override
   public ByteBuffer read(int size) throws IOException {
      byte[] bytes = this.input.readNBytes(size);
      ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
      buffer.put(bytes).flip();
      return buffer;
   }

   /** The rest of the stream. */
   public ByteBuffer readAll() throws IOException {
      byte[] bytes = this.input.readAllBytes();
      ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
      buffer.put(bytes).flip();
      return buffer;
   }

   @Override
   public void close() throws IOException {
      this.input.close();
   }
}
