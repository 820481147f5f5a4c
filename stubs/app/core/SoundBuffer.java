// Stand-in for the base game's loaded sound (host class, not rebuilt): keeps the sound's bytes and format until released; uploads nothing.
package app.core;

import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public class SoundBuffer {
   private ByteBuffer data;
   private final AudioFormat format;

   public SoundBuffer(ByteBuffer data, AudioFormat format) {
      this.data = data;
      this.format = format;
   }

   /** Drops the kept bytes. */
   public void release() {
      this.data = null;
   }
}
