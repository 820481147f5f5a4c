/*
 * Audio source that reports its sample format and hands out its data as byte buffers, and is
 * closed when done.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public interface AudioStream extends Closeable {
	AudioFormat getFormat();

	ByteBuffer read(int size) throws IOException;
}
