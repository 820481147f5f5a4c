package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class SharedBuffer {
    private static final int maxBufferSize = 8388608; // 8 MB
    private static final int defaultBufferSize = 2097152; // 2 MB

    private final BufferBuilder buffer;

    /**
     * This is built once at class load with the 2 MB default, and every getInstance caller shares
     * this one buffer.
     */
    private static final SharedBuffer INSTANCE = new SharedBuffer();

    /**
     * Returns the shared instance. Asserts that it is called from the game thread or during
     * initialization.
     */
    public static SharedBuffer getInstance() {
        RenderSystem.assertOnGameThreadOrInit();
        return INSTANCE;
    }

    public SharedBuffer(int size) {
        this.buffer = new BufferBuilder(size);
    }

    public SharedBuffer() {
        this(defaultBufferSize);
    }

    /**
     * Clears the buffer's dirty quads if present, finishes the current primitive and hands the
     * buffer to the releaser.
     */
    public void free() {
        if (buffer.dirtyQuads != null) {
            FlagSets.clearFlags(buffer.dirtyQuads);
        }

        // The primitive is finished before the hand-off, so the releaser never receives one
        // half-built.
        buffer.finishPrimitive();
        BufferReleaser.release(buffer);
    }

    public BufferBuilder getBuffer() {
        return buffer;
    }
}
