/*
 * Wraps LWJGL's default allocator so that off-heap memory comes back as ByteBuffers. A zero
 * address from malloc or realloc becomes an OutOfMemoryError instead of a buffer over address
 * zero.
 */
package app.core;

import java.nio.ByteBuffer;

import org.lwjgl.system.MemoryUtil;

public class NativeBuffers {
    private static final MemoryUtil.MemoryAllocator allocator = MemoryUtil.getAllocator(false);

    public static ByteBuffer allocate(int size) {
        long address = allocator.malloc(size);
        if (address == 0L) {
            throw new OutOfMemoryError("Failed to allocate " + size + " bytes");
        } else {
            return MemoryUtil.memByteBuffer(address, size);
        }
    }

    public static ByteBuffer reallocate(ByteBuffer buffer, int size) {
        // The returned buffer may sit at a new address, so callers must switch to it and stop
        // using the old one.
        long address = allocator.realloc(MemoryUtil.memAddress0(buffer), size);
        if (address == 0L) {
            throw new OutOfMemoryError("Failed to resize buffer from " + buffer.capacity() + " bytes to " + size + " bytes");
        } else {
            return MemoryUtil.memByteBuffer(address, size);
        }
    }
}
