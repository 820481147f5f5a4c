/*
 * Attached to a BufferBuilder as its debugHooks object, it keeps a stack of packed block ids and
 * the buffer's layout read from its vertex format. When a vertex has 18 ints (72 bytes), the
 * static hooks write extra data into it: ints 13 and 14 get the current stack top. Each complete
 * quad also gets a computed normal, a packed tangent with handedness and its mid texture
 * coordinate, and optionally per-vertex motion. For the terrain format, each vertex also gets a
 * packed offset. readState must run for the buffer first, which happens when a buffer is still
 * empty. enableAttributes exposes the extra slots to shaders.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.opengl.GL20;

public class VertexWriter {

    /**
     * Layout filled by readState in 4-byte slots: stride is ints per vertex, and the offsets index
     * within one vertex.
     */
    public int stride;

    public int normalOffset;
    public int lightmapOffset;
    public int colorOffset;

    public boolean hasNormal;
    public boolean hasTexCoords;
    public boolean hasLightmap;
    public boolean hasColor;

    /**
     * Stack of packed block ids; slot 0 keeps 0 as the value read when nothing is pushed. push
     * pre-increments, so nine nested pushes fit before the array overflows, and every push needs
     * one matching pop.
     */
    public long[] stack = new long[10];
    public int stackTop = 0;

    public VertexWriter() {
        stack[stackTop] = 0;
    }

    /**
     * Replaces any writer already on the buffer, so the stack and layout start fresh.
     */
    public static void attach(BufferBuilder buffer) {
        buffer.debugHooks = new VertexWriter();
    }

    public void push(long v) {
        stack[++stackTop] = v;
    }

    public void pop() {
        stack[stackTop] = 0;
        stackTop--;
    }

    /**
     * Packs three 16-bit fields into one long: id in bits 0-15, metadata in 16-31 and render type
     * in 32-47. Example: id 1, metadata 2, render type 3 gives 1 + 131072 + 12884901888. Consumers
     * that are not a BufferBuilder are skipped here and in popVertex, so the stack stays balanced
     * when both get the same consumer.
     */
    public static void pushVertexId(CachedBlockState state, VertexConsumer vc) {
        if (vc instanceof BufferBuilder) {
            BufferBuilder buffer = (BufferBuilder)vc;
            int x = BlockIds.getBlockId(state);
            int y = BlockIds.getRenderType(state);
            int z = BlockIds.getMetadata(state);
            // three 16-bit values packed into one long
            int xz = (x & 0xFFFF) + ((z & 0xFFFF) << 16);
            long v = ((long)(y & 0xFFFF) << 32) + xz;
            buffer.debugHooks.push(v);
        }
    }

    public static void popVertex(VertexConsumer vc) {
        if (vc instanceof BufferBuilder) {
            BufferBuilder buffer = (BufferBuilder)vc;
            buffer.debugHooks.pop();
        }
    }

    /**
     * Pops and passes v through, so a caller can pop inside a return expression; unlike popVertex,
     * it takes a BufferBuilder directly.
     */
    public static boolean popAndReturn(boolean v, BufferBuilder buffer) {
        buffer.debugHooks.pop();
        return v;
    }

    /**
     * Sizes and offsets come from the format in bytes and are divided by 4 to index the int and
     * float views. A 72-byte vertex gives stride 18, the only stride the other hooks act on.
     * writeVertexQuad reads its texture coordinates from the UV element at index 0.
     */
    public static void readState(BufferBuilder buffer) {
        VertexWriter writer = buffer.debugHooks;
        VertexFormat format = buffer.getVertexFormat();
        writer.stride = format.getVertexSize() / 4;
        writer.hasNormal = format.hasNormal();
        writer.hasTexCoords = writer.hasNormal;
        writer.hasLightmap = format.hasUvOffset(0);
        writer.normalOffset = writer.hasNormal ? format.getNormalIndex() / 4 : 0;
        writer.lightmapOffset = writer.hasLightmap ? format.getUvOffset(0) / 4 : 0;
        writer.colorOffset = 8;
    }

    /**
     * Reads the layout only while the buffer is still empty, so a buffer keeps the layout from
     * before its first vertex.
     */
    public static void ensureState(BufferBuilder buffer) {
        if (buffer.getVertexCount() == 0) {
            readState(buffer);
        }
    }

    /**
     * After each vertex, once a complete quad exists in QUADS mode, its four vertices (4 × 18 ints
     * back from the end) are processed. The stack top is then written to ints 13 and 14 of the
     * newest vertex. Example: with 72 ints written, the quad starts at 0 and the id goes to slot
     * 67, both shifted by the buffer's int offset.
     */
    public static void applyState(BufferBuilder buffer) {
        VertexWriter writer = buffer.debugHooks;
        if (writer.stride == 18) {
            if (buffer.getMode() == VertexFormat.PrimitiveMode.QUADS && buffer.getVertexCount() % 4 == 0) {
                writer.writeVertexQuad(buffer, buffer.getElementCount() - writer.stride * 4);
            }

            long v = writer.stack[writer.stackTop];
            int index = buffer.getElementCount() - 18 + 13 + buffer.getIntOffset();
            buffer.getIntBuffer().put(index, (int)v);
            buffer.getIntBuffer().put(index + 1, (int)(v >> 32));
        }
    }

    /**
     * Writes the current stack top into ints 13 and 14 of every 18-int vertex in the array; the i
     * + 1 bound skips a partial trailing vertex. Example: a 72-int array gets writes at 13, 31, 49
     * and 67.
     */
    public static void fillIntArray(BufferBuilder buffer, int[] array) {
        if (buffer.getVertexCount() == 0) {
            readState(buffer);
        }

        VertexWriter writer = buffer.debugHooks;
        if (writer.stride == 18) {
            long v = writer.stack[writer.stackTop];
            for (int i = 13; i + 1 < array.length; i += 18) {
                array[i] = (int)v;
                array[i + 1] = (int)(v >> 32);
            }
        }
    }

    /**
     * Does the same as fillIntArray for a byte buffer, using absolute byte indices (int slot × 4)
     * up to the limit, so the position is untouched. The buffer's byte order decides how the two
     * ints are laid out.
     */
    public static void fillByteBuffer(BufferBuilder buffer, ByteBuffer direct) {
        if (buffer.getVertexCount() == 0) {
            readState(buffer);
        }

        VertexWriter writer = buffer.debugHooks;
        if (writer.stride == 18) {
            long v = writer.stack[writer.stackTop];
            int limit = direct.limit() / 4;
            for (int i = 13; i + 1 < limit; i += 18) {
                int low = (int)v;
                int high = (int)(v >> 32);
                direct.putInt(i * 4, low);
                direct.putInt((i + 1) * 4, high);
            }
        }
    }

    /**
     * Runs the quad step of applyState alone, without writing the block id.
     */
    public static void flushQuad(BufferBuilder buffer) {
        VertexWriter writer = buffer.debugHooks;
        if (writer.stride == 18) {
            if (buffer.getMode() == VertexFormat.PrimitiveMode.QUADS && buffer.getVertexCount() % 4 == 0) {
                writer.writeVertexQuad(buffer, buffer.getElementCount() - writer.stride * 4);
            }
        }
    }

    // computes normal, tangent and mid texture coordinate of one quad and writes them to all four vertices
    public void writeVertexQuad(BufferBuilder buffer, int i) {
        // i is the int index of the quad's first vertex within the written data; adding the
        // buffer's int offset makes it absolute. Positions come from slots 0-2 and texture
        // coordinates from the UV offset.
        i += buffer.getIntOffset();
        FloatBuffer floats = buffer.getFloatBuffer();
        IntBuffer ints = buffer.getIntBuffer();
        float x0 = floats.get(i + 0 * stride);
        float y0 = floats.get(i + 0 * stride + 1);
        float z0 = floats.get(i + 0 * stride + 2);
        float u0 = floats.get(i + 0 * stride + lightmapOffset);
        float v0 = floats.get(i + 0 * stride + lightmapOffset + 1);
        float x1 = floats.get(i + 1 * stride);
        float y1 = floats.get(i + 1 * stride + 1);
        float z1 = floats.get(i + 1 * stride + 2);
        float u1 = floats.get(i + 1 * stride + lightmapOffset);
        float v1 = floats.get(i + 1 * stride + lightmapOffset + 1);
        float x2 = floats.get(i + 2 * stride);
        float y2 = floats.get(i + 2 * stride + 1);
        float z2 = floats.get(i + 2 * stride + 2);
        float u2 = floats.get(i + 2 * stride + lightmapOffset);
        float v2 = floats.get(i + 2 * stride + lightmapOffset + 1);
        float x3 = floats.get(i + 3 * stride);
        float y3 = floats.get(i + 3 * stride + 1);
        float z3 = floats.get(i + 3 * stride + 2);
        float u3 = floats.get(i + 3 * stride + lightmapOffset);
        float v3 = floats.get(i + 3 * stride + lightmapOffset + 1);
        // The normal is the cross product of the diagonals 0→2 and 1→3, which also serves quads
        // that are not planar. A zero length keeps the factor at 1 and leaves the zero vector.
        float v11 = x2 - x0;
        float v12 = y2 - y0;
        float v13 = z2 - z0;
        float v21 = x3 - x1;
        float v22 = y3 - y1;
        float v23 = z3 - z1;
        float vec1x = v12 * v23 - v22 * v13;
        float vec1y = v13 * v21 - v23 * v11;
        float vec1z = v11 * v22 - v21 * v12;
        float vec1length = vec1x * vec1x + vec1y * vec1y + vec1z * vec1z;
        float vec1f = vec1length != 0.0 ? (float)(1.0 / Math.sqrt(vec1length)) : 1.0F;
        vec1x *= vec1f;
        vec1y *= vec1f;
        vec1z *= vec1f;
        // Tangent and bitangent come from edge 0→1 and diagonal 0→2, solved against their texture
        // deltas with the inverse of the 2×2 UV matrix. When det is 0, the factor stays 1 instead
        // of dividing by zero.
        float e1x = x1 - x0;
        float e1y = y1 - y0;
        float e1z = z1 - z0;
        float uv11 = u1 - u0;
        float uv12 = v1 - v0;
        float uv21 = u2 - u0;
        float uv22 = v2 - v0;
        float det = uv11 * uv22 - uv21 * uv12;
        float detf = det != 0.0F ? 1.0F / det : 1.0F;
        float tangentx = (uv22 * e1x - uv12 * v11) * detf;
        float tangenty = (uv22 * e1y - uv12 * v12) * detf;
        float tangentz = (uv22 * e1z - uv12 * v13) * detf;
        float bitangentx = (uv11 * v11 - uv21 * e1x) * detf;
        float bitangenty = (uv11 * v12 - uv21 * e1y) * detf;
        float bitangentz = (uv11 * v13 - uv21 * e1z) * detf;
        float tanlength = tangentx * tangentx + tangenty * tangenty + tangentz * tangentz;
        float tanf = tanlength != 0.0 ? (float)(1.0 / Math.sqrt(tanlength)) : 1.0F;
        tangentx *= tanf;
        tangenty *= tanf;
        tangentz *= tanf;
        float bitlength = bitangentx * bitangentx + bitangenty * bitangenty + bitangentz * bitangentz;
        float bitf = bitlength != 0.0 ? (float)(1.0 / Math.sqrt(bitlength)) : 1.0F;
        bitangentx *= bitf;
        bitangenty *= bitf;
        bitangentz *= bitf;
        // cross is tangent × normal; w is -1 when the bitangent points against it, which gives the
        // handedness stored with the tangent.
        float crossx = vec1z * tangenty - vec1y * tangentz;
        float crossy = vec1x * tangentz - vec1z * tangentx;
        float crossz = vec1y * tangentx - vec1x * tangenty;
        float dot = bitangentx * crossx + bitangenty * crossy + bitangentz * crossz;
        float w = dot < 0.0F ? -1.0F : 1.0F;
        // Normal components scale to signed bytes in bits 0-7 (x), 8-15 (y) and 16-23 (z), with
        // bits 24-31 zero. Example: (0, 1, 0) packs to 0x7F00, and a component of -1 becomes 0x81.
        int normal = (((int)(vec1z * 127.0F) & 0xFF) << 16)
                   + (((int)(vec1y * 127.0F) & 0xFF) << 8)
                   + ( (int)(vec1x * 127.0F) & 0xFF);
        ints.put(i + 0 * stride + normalOffset, normal);
        ints.put(i + 1 * stride + normalOffset, normal);
        ints.put(i + 2 * stride + normalOffset, normal);
        ints.put(i + 3 * stride + normalOffset, normal);
        // Tangent x and y become signed shorts in int 11, and z and w go in int 12; w = -1 packs
        // as 0x8001.
        int tangent = (((int)(tangentx * 32767.0F) & 0xFFFF))
                    + (((int)(tangenty * 32767.0F) & 0xFFFF) << 16);
        int tangentw = (((int)(tangentz * 32767.0F) & 0xFFFF))
                     + (((int)(w * 32767.0F) & 0xFFFF) << 16);
        ints.put(i + 0 * stride + 11, tangent);
        ints.put(i + 0 * stride + 11 + 1, tangentw);
        ints.put(i + 1 * stride + 11, tangent);
        ints.put(i + 1 * stride + 11 + 1, tangentw);
        ints.put(i + 2 * stride + 11, tangent);
        ints.put(i + 2 * stride + 11 + 1, tangentw);
        ints.put(i + 3 * stride + 11, tangent);
        ints.put(i + 3 * stride + 11 + 1, tangentw);
        // The average of the four UVs is stored as floats in slots 9 and 10 of each vertex.
        float uc = (u0 + u1 + u2 + u3) / 4.0F;
        float vc = (v0 + v1 + v2 + v3) / 4.0F;
        floats.put(i + 0 * stride + 9, uc);
        floats.put(i + 0 * stride + 9 + 1, vc);
        floats.put(i + 1 * stride + 9, uc);
        floats.put(i + 1 * stride + 9 + 1, vc);
        floats.put(i + 2 * stride + 9, uc);
        floats.put(i + 2 * stride + 9 + 1, vc);
        floats.put(i + 3 * stride + 9, uc);
        floats.put(i + 3 * stride + 9 + 1, vc);
        // Per-vertex trackers come from the buffer and are cleared afterwards, so each set serves
        // one quad; later quads write zero motion until trackers are set again.
        if (GameSettings.trackVelocity) {
            MovementTracker[] positions = buffer.getLightCoords();
            int tick = Feature2.getInstance().getFrameIndex();
            writeLightData(floats, i, 0, positions, tick, x0, y0, z0);
            writeLightData(floats, i, 1, positions, tick, x1, y1, z1);
            writeLightData(floats, i, 2, positions, tick, x2, y2, z2);
            writeLightData(floats, i, 3, positions, tick, x3, y3, z3);
            buffer.setLightCoords((MovementTracker[])null);
        }
        // Only for the terrain format, slot 8 of each vertex gets the offset from that vertex to
        // the buffer's normal vector.
        if (buffer.getVertexFormat() == DefaultVertexFormats.terrain) {
            FloatVector3 normalVec = buffer.getNormalVector();
            float mx = normalVec.getX();
            float my = normalVec.getY();
            float mz = normalVec.getZ();
            writePackedColor(ints, i, 0, mx - x0, my - y0, mz - z0);
            writePackedColor(ints, i, 1, mx - x1, my - y1, mz - z1);
            writePackedColor(ints, i, 2, mx - x2, my - y2, mz - z2);
            writePackedColor(ints, i, 3, mx - x3, my - y3, mz - z3);
        }
    }

    /**
     * Scales each component by 64 and keeps its low byte, so offsets from -2 up to about 1.98 fit;
     * 0.5 becomes 32. The whole int at slot 8 is overwritten.
     */
    public void writePackedColor(IntBuffer ints, int i, int vertex, float x, float y, float z) {
        ints.put(i + vertex * stride + 8, (((int)(z * 64.0F) & 0xFF) << 16)
                                        + (((int)(y * 64.0F) & 0xFF) << 8)
                                        + ( (int)(x * 64.0F) & 0xFF));
    }

    /**
     * Motion defaults to zero. It comes from the tracker only when exactly four trackers were
     * given and the tracker, after being updated with this frame's index and position, reports a
     * short move. Floats 15 to 17 receive it.
     */
    public void writeLightData(FloatBuffer floats, int i, int vertex,
                               MovementTracker[] positions, int tick,
                               float x, float y, float z) {
        float ox = 0.0F;
        float oy = 0.0F;
        float oz = 0.0F;
        if (positions != null && positions.length == 4) {
            MovementTracker data = positions[vertex];
            data.update(tick, x, y, z);
            if (data.isShortMove()) {
                ox = data.getDeltaX();
                oy = data.getDeltaY();
                oz = data.getDeltaZ();
            }
        }
        int offset = i + vertex * stride + 15;
        floats.put(offset, ox);
        floats.put(offset + 1, oy);
        floats.put(offset + 2, oz);
    }

    /**
     * Processes every complete quad already in the buffer from the start, after rereading the
     * layout. Only formats with a normal, in QUADS mode, with a multiple of 4 vertices qualify.
     */
    public static void processQuads(BufferBuilder buffer) {
        if (buffer.getVertexFormat().hasNormal() && buffer.getMode() == VertexFormat.PrimitiveMode.QUADS && buffer.getVertexCount() % 4 == 0) {
            VertexWriter writer = buffer.debugHooks;
            readState(buffer);
            for (int i = 0, count = buffer.getVertexCount() * writer.stride; i < count; i += writer.stride * 4) {
                writer.writeVertexQuad(buffer, i);
            }
        }
    }

    /**
     * Only 72-byte vertices get the extra attributes; other sizes return false and leave the
     * attribute state unchanged. Byte offsets 36, 44, 52 and 60 match int slots 9, 11, 13 and 15.
     * 5126 is GL_FLOAT and 5122 is GL_SHORT, unnormalized, so tangents arrive as raw values up to
     * 32767.
     */
    public static boolean enableAttributes(VertexFormat format) {
        int size = format.getVertexSize();
        if (size != 72) {
            return false;
        }
        GL20.glVertexAttribPointer(GameSettings.midTexCoordAttrib, 2, 5126, false, size, 36L);
        GL20.glVertexAttribPointer(GameSettings.tangentAttrib, 4, 5122, false, size, 44L);
        GL20.glVertexAttribPointer(GameSettings.blockIdAttrib, 3, 5122, false, size, 52L);
        GL20.glVertexAttribPointer(GameSettings.velocityAttrib, 3, 5126, false, size, 60L);
        GL20.glEnableVertexAttribArray(GameSettings.midTexCoordAttrib);
        GL20.glEnableVertexAttribArray(GameSettings.tangentAttrib);
        GL20.glEnableVertexAttribArray(GameSettings.blockIdAttrib);
        GL20.glEnableVertexAttribArray(GameSettings.velocityAttrib);
        return true;
    }

    /**
     * Disables the same four attributes unconditionally, including after enableAttributes returned
     * false.
     */
    public static void disableAttributes() {
        GL20.glDisableVertexAttribArray(GameSettings.midTexCoordAttrib);
        GL20.glDisableVertexAttribArray(GameSettings.tangentAttrib);
        GL20.glDisableVertexAttribArray(GameSettings.blockIdAttrib);
        GL20.glDisableVertexAttribArray(GameSettings.velocityAttrib);
    }

}
