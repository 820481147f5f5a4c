/*
 * An audio stream that loops its source. When the current decoder returns an empty buffer, it
 * closes that decoder and rewinds the buffered source to the mark set in the constructor. It then
 * opens a new decoder through the factory and reads again. Decoders get a wrapper whose close does
 * nothing, so only close() here closes the shared buffered stream.
 */
package app.core;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public class ResettableAudioStream implements AudioStream {
    private final StreamFactory streamFactory;
    private AudioStream delegate;
    private final BufferedInputStream bufferedStream;
    
    public ResettableAudioStream(StreamFactory streamFactory, InputStream source) throws IOException {
        this.streamFactory = streamFactory;
        this.bufferedStream = new BufferedInputStream(source);
        // reset in read works only while no more bytes than this mark limit have been read since
        // the mark; past that, BufferedInputStream.reset throws IOException.
        this.bufferedStream.mark((int)(ResettableAudioStream.markLimit ^ 0xc23740994864575eL));
        this.delegate = streamFactory.open(new NonClosingStream(this.bufferedStream));
    }
    
    @Override
    public AudioFormat getFormat() {
        return delegate.getFormat();
    }
    
    @Override
    public ByteBuffer read(int size) throws IOException {
        ByteBuffer buf = delegate.read(size);
        if (!buf.hasRemaining()) {
            delegate.close();
            bufferedStream.reset();
            delegate = streamFactory.open(new NonClosingStream(bufferedStream));
            // If the rewound stream also yields nothing, that empty buffer is returned as is.
            buf = delegate.read(size);
        }
        return buf;
    }
    
    @Override
    public void close() throws IOException {
        delegate.close();
        bufferedStream.close();
    }
    
    @FunctionalInterface
    public interface StreamFactory {
        AudioStream open(InputStream input) throws IOException;
    }
    
    /**
     * Shields the shared buffered stream from a decoder's close.
     */
    static class NonClosingStream extends FilterInputStream {
        public NonClosingStream(InputStream input) {
            super(input);
        }
        
        @Override
        public void close() {}
    }

    public static volatile long markLimit;

    static {
        markLimit = -4452018679825323871L;
    }
}
