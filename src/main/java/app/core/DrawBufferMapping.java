/*
 * Holds a list of draw buffer values and remaps their indices so that indices at or above
 * bufferCount land in free lower slots. Each value minus 36064 is treated as an index. getMapping
 * builds an index-to-slot table of length maxBuffers, and getGlBuffers rewrites the stored values
 * through that table. Both results are cached, and every mutator calls invalidate so the next read
 * rebuilds them.
 */
package app.core;

import java.nio.IntBuffer;
import java.util.Arrays;

import org.lwjgl.BufferUtils;

public class DrawBufferMapping {
    private final String name;
    private final int maxBuffers;
    private final int bufferCount;
    private final IntBuffer buffer;
    /**
     * Lazily built, and null means stale. Entry i holds the slot assigned to index i, or -1 when
     * that index is unused.
     */
    private int[] mappingCache;
    private IntBuffer glBuffersCache;


    public DrawBufferMapping(String name, int maxBuffers, int bufferCount) {
        this.name = name;
        this.maxBuffers = maxBuffers;
        this.bufferCount = bufferCount;
        this.buffer = IntBuffer.wrap(new int[bufferCount]);
    }


    public int get(int index) {
        return this.buffer.get(index);
    }

    public DrawBufferMapping put(int value) {
        this.invalidate();
        this.buffer.put(value);
        return this;
    }

    public DrawBufferMapping put(int index, int value) {
        this.invalidate();
        this.buffer.put(index, value);
        return this;
    }


    public int position() {
        return this.buffer.position();
    }

    public DrawBufferMapping setPosition(int pos) {
        this.invalidate();
        this.buffer.position(pos);
        return this;
    }


    public int limit() {
        return this.buffer.limit();
    }

    public DrawBufferMapping setLimit(int lim) {
        this.invalidate();
        this.buffer.limit(lim);
        return this;
    }


    public int capacity() {
        return this.buffer.capacity();
    }


    /**
     * Writes every position up to the limit, not the capacity, and leaves the position unchanged.
     */
    public DrawBufferMapping fill(int value) {
        for(int i = 0; i < this.buffer.limit(); ++i) {
            this.buffer.put(i, value);
        }

        this.invalidate();
        return this;
    }


    private void invalidate() {
        this.mappingCache = null;
        this.glBuffersCache = null;
    }


    public int[] getMapping() {
        if (this.mappingCache == null) {
            this.mappingCache = buildMapping(this.buffer, this.maxBuffers, this.bufferCount);
        }

        return this.mappingCache;
    }


    /**
     * The first pass pins every index below bufferCount to itself, and the second pass places the
     * higher indices through findFreeSlot. Indices that are negative or at least maxBuffers are
     * ignored in both passes. Example with bufferCount 4 and values 36064 and 36070: pass one sets
     * mapping[0] to 0, then index 6 receives the first i below 4 for which Feature2.contains
     * reports false.
     */
    private static int[] buildMapping(IntBuffer buffer, int maxBuffers, int bufferCount) {
        int[] mapping = new int[maxBuffers];
        Arrays.fill(mapping, -1);

        int freeSlot;
        int bufferIndex;
        int i;
        for(freeSlot = 0; freeSlot < buffer.limit(); ++freeSlot) {
            bufferIndex = buffer.get(freeSlot) - 36064;
            if (bufferIndex >= 0 && bufferIndex < bufferCount) {
                mapping[bufferIndex] = bufferIndex;
            }
        }

        for(freeSlot = 0; freeSlot < buffer.limit(); ++freeSlot) {
            bufferIndex = buffer.get(freeSlot) - 36064;
            if (bufferIndex >= bufferCount && bufferIndex < maxBuffers) {
                i = findFreeSlot(bufferIndex, bufferCount, mapping);
                if (i < 0) {
                    throw new RuntimeException("Too many draw buffers, mapping: " + Feature2.arrayToString(mapping));
                }

                mapping[bufferIndex] = i;
            }
        }

        return mapping;
    }

    /**
     * An index under bufferCount keeps its own number, and an index already mapped (a repeated
     * value) reuses its slot. Returning -1 means no slot is left, which buildMapping turns into an
     * exception.
     */
    private static int findFreeSlot(int bufferIndex, int bufferCount, int[] mapping) {
        if (bufferIndex < bufferCount) {
            return bufferIndex;
        } else if (mapping[bufferIndex] >= 0) {
            return mapping[bufferIndex];
        } else {
            for(int i = 0; i < bufferCount; ++i) {
                if (!Feature2.contains(i, mapping)) {
                    return i;
                }
            }

            return -1;
        }
    }

    public IntBuffer getGlBuffers() {
        if (this.glBuffersCache == null) {
            this.glBuffersCache = remapBuffer(this.buffer, this.getMapping());
        }

        return this.glBuffersCache;
    }

    /**
     * Every index from 0 to maxBuffers-1 found in the buffer was assigned by buildMapping, so only
     * values whose index falls outside that range become 0. The copy keeps the source's limit and
     * position.
     */
    private static IntBuffer remapBuffer(IntBuffer buffer, int[] mapping) {
        IntBuffer remapped = BufferUtils.createIntBuffer(buffer.capacity());

        for(int i = 0; i < buffer.limit(); ++i) {
            int bufferIndex = buffer.get(i) - 36064;
            int result = 0;
            if (bufferIndex >= 0 && bufferIndex < mapping.length) {
                result = 36064 + mapping[bufferIndex];
            }

            remapped.put(i, result);
        }

        remapped.limit(buffer.limit());
        remapped.position(buffer.position());
        return remapped;
    }


    /**
     * Appends one entry per value up to the limit: the raw or remapped index, or N when it lies
     * outside 0..maxBuffers-1. Example with maxBuffers 8: the values 36064 and 36066 print as "02"
     * when unmapped.
     */
    public String describe(boolean mapped) {
        StringBuffer result = new StringBuffer();

        for(int i = 0; i < this.buffer.limit(); ++i) {
            int bufferIndex = this.buffer.get(i) - 36064;
            if (mapped) {
                int[] m = this.getMapping();
                if (bufferIndex >= 0 && bufferIndex < m.length) {
                    bufferIndex = m[bufferIndex];
                }
            }

            result.append(this.formatIndex(bufferIndex));
        }

        return result.toString();
    }

    private String formatIndex(int index) {
        return index >= 0 && index < this.maxBuffers ? "" + index : "N";
    }

    public int indexOf(int value) {
        for(int i = 0; i < this.limit(); ++i) {
            if (this.get(i) == value) {
                return i;
            }
        }

        return -1;
    }

    public String toString() {
        return this.name + ": " + Feature2.bufferToString(this.buffer) + ", mapping: " + Feature2.arrayToString(this.mappingCache) + ", glDrawBuffers: " + Feature2.bufferToString(this.glBuffersCache);
    }
}
