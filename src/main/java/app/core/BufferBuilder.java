/*
 * Collects vertex data for a series of draw batches in one growable native byte buffer, and later
 * hands each batch back as its own slice. A batch opens with begin, is filled either element by
 * element (putX, nextElement, endVertex) or through the packed addVertex and addTextVertex paths,
 * and closes with finishPrimitive, which records a DrawState. For QUADS, calling setSortOrigin
 * makes finishPrimitive append a back-to-front index list after the vertices. writeOffset is the
 * write position, totalBytes counts the bytes of finished batches, and readOffset counts the bytes
 * already returned by popDrawState; reset sets all three to zero. Optional quad tracking stores
 * the BakedQuad behind each quad at slot vertexCount / 4.
 */
package app.core;

import com.google.common.collect.Lists;
import com.google.common.primitives.Floats;
import com.mojang.datafixers.util.Pair;

import it.unimi.dsi.fastutil.ints.IntArrays;
import it.unimi.dsi.fastutil.ints.IntConsumer;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class BufferBuilder extends ColorTintState implements VertexBuilder
{
    /**
     * 2097152 bytes is 2 MiB, the step by which ensureCapacity grows the buffer; roundUpToBlock
     * repeats the same literal.
     */
    private static final int BLOCK_SIZE = 2097152;
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Holds the finished batches followed by the batch being built. ensureCapacity replaces this
     * buffer, so intView and floatView must be rebuilt whenever it changes.
     */
    private ByteBuffer buffer;
    /**
     * Holds one entry per finished batch. popDrawState consumes them in order, advancing
     * drawStateIndex.
     */
    private final List<BufferBuilder.DrawState> drawStates = Lists.newArrayList();
    private int drawStateIndex;
    /**
     * The byte offset where the current batch's vertices begin, which equals the summed length of
     * all finished batches including their index data.
     */
    private int totalBytes;
    /**
     * The byte offset of the vertex being written. putByte, putShort and putFloat are relative to
     * it, and nextElement and addVertex advance it.
     */
    private int writeOffset;
    private int readOffset;
    /**
     * Counts the vertices in the current batch; vertexCount / 4 is the slot of the quad being
     * written.
     */
    private int vertexCount;
    @Nullable
    private VertexFormatElement currentElement;
    private int elementIndex;
    private VertexFormat vertexFormat;
    private VertexFormat.PrimitiveMode mode;
    private boolean packedFormat;
    private boolean compactFormat;
    private boolean building;
    @Nullable
    private FloatVector3[] quadCenters;
    /**
     * NaN compares unequal to every value, so the first setSortOrigin call of a batch always
     * records its origin.
     */
    private float sortOriginX = Float.NaN;
    private float sortOriginY = Float.NaN;
    private float sortOriginZ = Float.NaN;
    /**
     * Set by restoreState and stored as the DrawState sequential flag; finishPrimitive clears it.
     */
    private boolean fixedOffset;
    private RenderType3 sorter;
    private boolean autoSort;
    /**
     * Tracked quads indexed by vertexCount / 4. It is non-null only after sortIfNeeded has enabled
     * tracking, and isRemapped reports exactly that.
     */
    private BakedQuad[] quads = null;
    /**
     * The tracking array of the last finished batch, kept so the next batch can reuse it. It is
     * dropped when the buffer grows, because its size no longer matches.
     */
    private BakedQuad[] previousQuads = null;
    private int[] sortIndices = null;
    /**
     * Set by putBakedQuad and consumed by uv, which remaps texture coordinates through it.
     */
    private BakedQuad pendingQuad = null;
    private final QuadRunEncoder quadIndexer = new QuadRunEncoder();
    public VertexWriter debugHooks;
    public RenderContext renderContext = null;
    /**
     * Points at dirtyQuadBits while FlagSets is active and is null otherwise. A non-null value
     * makes markQuad and putBakedQuad record quad indices.
     */
    public BitSet dirtyQuads = null;
    public BitSet dirtyQuadBits = new BitSet();
    private ByteBuffer scratchBuffer;
    /**
     * tempVector, tempFloats and tempInts are returned by shared reference, so each call
     * overwrites the result of the previous one.
     */
    private final FloatVector3 tempVector = new FloatVector3();
    private final float[] tempFloats = new float[4];
    private final int[] tempInts = new int[4];
    private IntBuffer intView;
    private FloatBuffer floatView;
    private GoalController.ActiveGoalController textureSprite;
    private FloatBuffer scratchFloats;
    private MovementTracker[] lightCoords;
    private final FloatVector3 normalVector = new FloatVector3();

    /**
     * Allocates six bytes per requested unit; for example, 256 gives a 1536-byte buffer.
     */
    public BufferBuilder(int bufferSize)
    {
        this.buffer = NativeBuffers.allocate(bufferSize * 6);
        this.intView = this.buffer.asIntBuffer();
        this.floatView = this.buffer.asFloatBuffer();
        VertexWriter.attach(this);
    }

    /**
     * Reserves room for one more whole vertex past writeOffset, so the absolute puts of the next
     * vertex stay inside capacity.
     */
    private void ensureVertexCapacity()
    {
        this.ensureCapacity(this.vertexFormat.getVertexSize());
    }

    /**
     * Grows only when the write would pass capacity, and then by extraBytes rounded up to a 2 MiB
     * multiple. For example, with capacity 1536, writeOffset 1500 and 64 extra bytes, 1564 > 1536,
     * so the new size is 1536 + 2097152 = 2098688.
     */
    private void ensureCapacity(int extraBytes)
    {
        if (this.writeOffset + extraBytes > this.buffer.capacity())
        {
            int i = this.buffer.capacity();
            int j = i + roundUpToBlock(extraBytes);
            LOGGER.debug("Needed to grow BufferBuilder buffer: Old size {} bytes, new size {} bytes.", Integer.valueOf(i), Integer.valueOf(j));
            ByteBuffer bytebuffer = NativeBuffers.reallocate(this.buffer, j);
            bytebuffer.rewind();
            this.buffer = bytebuffer;
            // The old views refer to the replaced buffer, so they are recreated here.
            this.intView = this.buffer.asIntBuffer();
            this.floatView = this.buffer.asFloatBuffer();

            // Resizes the tracking array to the new maxQuadCount and keeps the slots already
            // filled.
            if (this.quads != null)
            {
                BakedQuad[] oldQuads = this.quads;
                this.quads = new BakedQuad[this.maxQuadCount()];
                System.arraycopy(oldQuads, 0, this.quads, 0, Math.min(oldQuads.length, this.quads.length));
                this.previousQuads = null;
            }
        }
    }

    /**
     * Rounds size up to the next multiple of 2097152, so 1 gives 2097152, 2097152 stays as it is,
     * and 2097153 gives 4194304. Zero gives one full block. A negative size moves away from zero,
     * so -1 gives -2097152.
     */
    private static int roundUpToBlock(int size)
    {
        int i = 2097152;

        if (size == 0)
        {
            return i;
        }
        else
        {
            if (size < 0)
            {
                i *= -1;
            }

            int j = size % i;
            return j == 0 ? size : size + i - j;
        }
    }

    /**
     * Acts only in QUADS mode. Centres are computed once per batch from the vertices written up to
     * the first call; later calls with a new origin only move the origin.
     */
    public void setSortOrigin(float x, float y, float z)
    {
        if (this.mode == VertexFormat.PrimitiveMode.QUADS)
        {
            if (this.sortOriginX != x || this.sortOriginY != y || this.sortOriginZ != z)
            {
                this.sortOriginX = x;
                this.sortOriginY = y;
                this.sortOriginZ = z;

                if (this.quadCenters == null)
                {
                    this.quadCenters = this.computeQuadCenters();
                }
            }
        }
    }

    /**
     * The snapshot copies the tracked quads for vertexCount / 4 quads, but it shares the
     * quadCenters array with the builder and copies no vertex bytes.
     */
    public BufferBuilder.State saveState()
    {
        BakedQuad[] quadsCopy = null;

        if (this.quads != null)
        {
            int i = this.vertexCount / 4;
            quadsCopy = Arrays.copyOfRange(this.quads, 0, i);
        }

        return new BufferBuilder.State(this.mode, this.vertexCount, this.quadCenters, this.sortOriginX, this.sortOriginY, this.sortOriginZ, quadsCopy);
    }

    /**
     * Puts writeOffset back at the start of the current batch and leaves the buffer bytes
     * untouched. fixedOffset marks the next DrawState as sequential. Quads are copied back only
     * when both arrays exist, so a State built with the public constructor restores none.
     */
    public void restoreState(BufferBuilder.State state)
    {
        this.buffer.clear();
        this.mode = state.mode;
        this.vertexCount = state.vertexCount;
        this.writeOffset = this.totalBytes;
        this.quadCenters = state.quadCenters;
        this.sortOriginX = state.sortOriginX;
        this.sortOriginY = state.sortOriginY;
        this.sortOriginZ = state.sortOriginZ;
        this.fixedOffset = true;

        if (this.quads != null && state.quads != null)
        {
            System.arraycopy(state.quads, 0, this.quads, 0, Math.min(state.quads.length, this.quads.length));
        }
    }

    public void begin(VertexFormat.PrimitiveMode mode, VertexFormat format)
    {
        if (this.building)
        {
            throw new IllegalStateException("Already building!");
        }
        else
        {

            // building is set before sortIfNeeded runs, because that method acts only while
            // building.
            this.building = true;
            this.mode = mode;

            this.setVertexFormat(format);
            this.currentElement = format.getElements().get(0);
            this.elementIndex = 0;
            // Restores the full limit, which popDrawState may have narrowed.
            this.buffer.clear();

            if (Feature2.isVertexWriterEnabled())
            {
                VertexWriter.readState(this);
            }

            if (Feature2.isQuadTrackingEnabled())
            {
                this.sortIfNeeded();
            }

            // The same BitSet is reused for every batch and cleared here, so the dirty marks
            // describe the current batch only.
            if (FlagSets.isActive())
            {
                if (this.dirtyQuads == null)
                {
                    this.dirtyQuads = this.dirtyQuadBits;
                }

                this.dirtyQuads.clear();
            }
            else if (this.dirtyQuads != null)
            {
                this.dirtyQuads = null;
            }
        }
    }

    /**
     * While tracking, a pending quad remaps the coordinates and is stored at the current quad
     * slot. All four vertices of a quad write to the same slot.
     */
    @Override
    public VertexConsumer uv(float u, float v)
    {
        if (this.pendingQuad != null && this.quads != null)
        {
            u = this.pendingQuad.remapU(u);
            v = this.pendingQuad.remapV(v);
            this.quads[this.vertexCount / 4] = this.pendingQuad;
        }

        return VertexBuilder.super.uv(u, v);
    }

    /**
     * Skips the work when the same format instance is set again. packedFormat selects the
     * fixed-offset fast path in addVertex, and compactFormat marks the overlay layout, which
     * shifts the light and normal fields by 4 bytes.
     */
    private void setVertexFormat(VertexFormat format)
    {
        if (this.vertexFormat != format)
        {
            this.vertexFormat = format;
            boolean flag = format == DefaultVertexFormats.POSITION_COLOR_TEX_OVERLAY_LIGHT_NORMAL;
            boolean flag1 = format == DefaultVertexFormats.POSITION_COLOR_TEX_LIGHT_NORMAL;
            this.packedFormat = flag || flag1;
            this.compactFormat = flag;
        }
    }

    /**
     * These writers use relative puts that advance the buffer position, so the caller must set the
     * position first. BYTE and SHORT keep only the low bits of the index through the cast.
     */
    private IntConsumer createIndexWriter(VertexFormat.IndexType indexType)
    {
        switch (indexType)
        {
            case BYTE:
                return (index) ->
                {
                    this.buffer.put((byte)index);
                };

            case SHORT:
                return (index) ->
                {
                    this.buffer.putShort((short)index);
                };
            default:
                return (index) ->
                {
                    this.buffer.putInt(index);
                };
        }
    }

    /**
     * Reads positions as floats starting at float index totalBytes / 4, the start of the current
     * batch. j serves as the float stride between vertices and k as the stride between primitives.
     * Each centre is the midpoint of vertices 0 and 2, the quad's diagonal. For example, with j =
     * 8 and primitiveStride 4, k = 32, and primitive 1 reads floats base+32..34 and base+48..50.
     */
    private FloatVector3[] computeQuadCenters()
    {
        FloatBuffer floatbuffer = this.buffer.asFloatBuffer();
        int i = this.totalBytes / 4;
        int j = this.vertexFormat.getVertexCount();
        int k = j * this.mode.primitiveStride;
        int l = this.vertexCount / this.mode.primitiveStride;
        FloatVector3[] centers = new FloatVector3[l];

        for (int i1 = 0; i1 < l; ++i1)
        {
            float x0 = floatbuffer.get(i + i1 * k + 0);
            float y0 = floatbuffer.get(i + i1 * k + 1);
            float z0 = floatbuffer.get(i + i1 * k + 2);
            float x2 = floatbuffer.get(i + i1 * k + j * 2 + 0);
            float y2 = floatbuffer.get(i + i1 * k + j * 2 + 1);
            float z2 = floatbuffer.get(i + i1 * k + j * 2 + 2);
            float centerX = (x0 + x2) / 2.0F;
            float centerY = (y0 + y2) / 2.0F;
            float centerZ = (z0 + z2) / 2.0F;
            centers[i1] = new FloatVector3(centerX, centerY, centerZ);
        }

        return centers;
    }

    /**
     * Sorts by squared distance, which gives the same order as true distance without a square
     * root.
     */
    private void sortQuads(VertexFormat.IndexType indexType)
    {
        float[] distances = new float[this.quadCenters.length];
        int[] order = new int[this.quadCenters.length];

        // The update expression order[i] = i++ fills order with 0..n-1 before sorting.
        for (int i = 0; i < this.quadCenters.length; order[i] = i++)
        {
            float dx = this.quadCenters[i].getX() - this.sortOriginX;
            float dy = this.quadCenters[i].getY() - this.sortOriginY;
            float dz = this.quadCenters[i].getZ() - this.sortOriginZ;
            distances[i] = dx * dx + dy * dy + dz * dz;
        }

        // Farthest quads first
        IntArrays.mergeSort(order, (first, second) ->
        {
            return Floats.compare(distances[second], distances[first]);
        });
        IntConsumer intconsumer = this.createIndexWriter(indexType);
        // Indices go directly after the batch's vertex bytes.
        this.buffer.position(this.writeOffset);

        // Each quad emits two triangles, (0,1,2) and (2,3,0). For example, quad 5 with stride 4
        // writes 20, 21, 22, 22, 23, 20.
        for (int j : order)
        {
            intconsumer.accept(j * this.mode.primitiveStride + 0);
            intconsumer.accept(j * this.mode.primitiveStride + 1);
            intconsumer.accept(j * this.mode.primitiveStride + 2);
            intconsumer.accept(j * this.mode.primitiveStride + 2);
            intconsumer.accept(j * this.mode.primitiveStride + 3);
            intconsumer.accept(j * this.mode.primitiveStride + 0);
        }

        // The order is kept for quadIndexer only when quads are being tracked.
        if (this.quads != null)
        {
            this.sortIndices = order;
        }
    }

    /**
     * Closes the current batch and records its DrawState. It then clears every per-batch field so
     * the next begin starts fresh.
     */
    public void finishPrimitive()
    {
        {
            if (!this.building)
            {
                throw new IllegalStateException("Not building!");
            }
            else
            {

                int i = this.mode.getIndexCount(this.vertexCount);
                VertexFormat.IndexType indexType = VertexFormat.IndexType.forMaxIndex(i);
                boolean flag;

                if (this.quadCenters != null)
                {
                    // The index bytes are padded to a multiple of 4 so the next batch starts
                    // aligned. For example, six 1-byte indices take 8 bytes.
                    int j = MathHelper.roundUp(i * indexType.bytes, 4);
                    this.ensureCapacity(j);
                    this.sortQuads(indexType);
                    flag = false;
                    // writeOffset already sits at the end of the vertices, so only the index bytes
                    // are added to it. totalBytes, however, takes both the vertex bytes and the
                    // index bytes.
                    this.writeOffset += j;
                    this.totalBytes += this.vertexCount * this.vertexFormat.getVertexSize() + j;
                }
                else
                {
                    // No index data was written, so the DrawState length covers vertex bytes only.
                    flag = true;
                    this.totalBytes += this.vertexCount * this.vertexFormat.getVertexSize();
                }

                this.building = false;
                Entries indexBuffer = this.quadIndexer.encode(this.vertexCount, this.sorter, this.quads, this.sortIndices);
                this.drawStates.add(new BufferBuilder.DrawState(this.vertexFormat, this.vertexCount, i, this.mode, indexType, this.fixedOffset, flag, indexBuffer));
                this.sorter = null;

                if (this.quads != null)
                {
                    // The array is kept for reuse by the next sortIfNeeded.
                    this.previousQuads = this.quads;
                }

                this.quads = null;
                this.pendingQuad = null;
                this.sortIndices = null;
                this.vertexCount = 0;
                this.currentElement = null;
                this.elementIndex = 0;
                this.quadCenters = null;
                this.sortOriginX = Float.NaN;
                this.sortOriginY = Float.NaN;
                this.sortOriginZ = Float.NaN;
                this.fixedOffset = false;
                this.autoSort = false;
            }
        }
    }

    /**
     * putByte, putShort and putFloat are absolute writes and do not move the buffer position.
     */
    @Override
    public void putByte(int offset, byte value)
    {
        this.buffer.put(this.writeOffset + offset, value);
    }

    @Override
    public void putShort(int offset, short value)
    {
        this.buffer.putShort(this.writeOffset + offset, value);
    }

    @Override
    public void putFloat(int offset, float value)
    {
        this.buffer.putFloat(this.writeOffset + offset, value);
    }

    /**
     * elementIndex returns to 0 only after nextElement has wrapped past the last element, so a
     * nonzero value means the vertex is incomplete. The capacity check reserves space for the next
     * vertex.
     */
    @Override
    public void endVertex()
    {
        if (this.elementIndex != 0)
        {
            throw new IllegalStateException("Not filled all elements of the vertex");
        }
        else
        {
            ++this.vertexCount;
            this.ensureVertexCapacity();

            // Line modes repeat the vertex just written
            if (this.mode == VertexFormat.PrimitiveMode.LINES ||
                this.mode == VertexFormat.PrimitiveMode.LINE_STRIP)
            {
                int i = this.vertexFormat.getVertexSize();
                this.buffer.position(this.writeOffset);

                // Copies the previous vertex byte by byte and counts it as a second vertex. For
                // example, with a 16-byte vertex and writeOffset 32, bytes 16..31 are copied to
                // 32..47 and writeOffset becomes 48.
                for (int k = this.writeOffset - i; k < this.writeOffset; ++k)
                {
                    this.buffer.put(this.buffer.get(k));
                }

                this.writeOffset += i;
                ++this.vertexCount;
                this.ensureVertexCapacity();
            }

            if (Feature2.isVertexWriterEnabled())
            {
                VertexWriter.applyState(this);
            }
        }
    }

    /**
     * Moves past the current element and wraps the index to 0 after the last one. It also skips
     * PADDING elements, so their bytes are passed over without being written.
     */
    @Override
    public void nextElement()
    {
        VertexFormatElement[] elements = this.vertexFormat.elementArray;

        do
        {
            this.writeOffset += this.currentElement.getSize();
            ++this.elementIndex;

            if (this.elementIndex >= elements.length)
            {
                this.elementIndex -= elements.length;
            }

            this.currentElement = elements[this.elementIndex];
        }
        while (this.currentElement.getUsage() == VertexFormatElement.Usage.PADDING);

        // While dirty is set, the colour element is filled automatically from the stored tint,
        // which is why color() rejects explicit colours in that state.
        if (this.dirty && this.currentElement.getUsage() == VertexFormatElement.Usage.COLOR)
        {
            VertexBuilder.super.color(this.red, this.green, this.blue, this.alpha);
        }
    }

    @Override
    public VertexConsumer color(int red, int green, int blue, int alpha)
    {
        if (this.dirty)
        {
            throw new IllegalStateException();
        }
        else
        {
            return VertexBuilder.super.color(red, green, blue, alpha);
        }
    }

    /**
     * The fast path writes a whole vertex at fixed offsets and then calls endVertex; elementIndex
     * stays 0, so that check passes. Colours are scaled by 255 and truncated, so 1.0 gives 255 and
     * 0.5 gives 127.
     */
    @Override
    public void addVertex(float x, float y, float z, float red, float green, float blue, float alpha, float texU, float texV, int overlayUv, int lightmapUv, float normalX, float normalY, float normalZ)
    {
        if (this.dirty)
        {
            throw new IllegalStateException();
        }
        else
        {
            if (this.packedFormat)
            {
                this.putFloat(0, x);
                this.putFloat(4, y);
                this.putFloat(8, z);
                this.putByte(12, (byte)((int)(red * 255.0F)));
                this.putByte(13, (byte)((int)(green * 255.0F)));
                this.putByte(14, (byte)((int)(blue * 255.0F)));
                this.putByte(15, (byte)((int)(alpha * 255.0F)));
                this.putFloat(16, texU);
                this.putFloat(20, texV);
                int i = 24;

                // The overlay takes bytes 24..27, which moves light to bytes 28..31 and the normal
                // to bytes 32..34. Without it, light sits at 24..27 and the normal at 28..30.
                if (this.compactFormat)
                {
                    this.putShort(24, (short)(overlayUv & 65535));
                    this.putShort(26, (short)(overlayUv >> 16 & 65535));
                    i += 4;
                }

                // Light is split into its low and high 16 bits; for example, 0x00F000F0 gives
                // 0x00F0 and 0x00F0.
                this.putShort(i + 0, (short)(lightmapUv & 65535));
                this.putShort(i + 2, (short)(lightmapUv >> 16 & 65535));
                this.putByte(i + 4, VertexBuilder.packNormalComponent(normalX));
                this.putByte(i + 5, VertexBuilder.packNormalComponent(normalY));
                this.putByte(i + 6, VertexBuilder.packNormalComponent(normalZ));
                this.writeOffset += this.vertexFormat.getVertexSize();
                this.endVertex();
            }
            else
            {
                super.addVertex(x, y, z, red, green, blue, alpha, texU, texV, overlayUv, lightmapUv, normalX, normalY, normalZ);
            }
        }
    }

    /**
     * Returns the next batch in order as a view spanning its bytes rounded up to 4. For example, 4
     * vertices of 32 bytes plus six 1-byte indices is 134, rounded to 136, which matches the
     * padding finishPrimitive wrote. Calling it past the last batch throws from the list lookup.
     */
    public Pair<BufferBuilder.DrawState, ByteBuffer> popDrawState()
    {
        BufferBuilder.DrawState drawState = this.drawStates.get(this.drawStateIndex++);
        this.buffer.position(this.readOffset);
        this.readOffset += MathHelper.roundUp(drawState.getByteLength(), 4);
        this.buffer.limit(this.readOffset);

        // After the last batch is popped with nothing being built, the counters reset so the next
        // batch writes from 0. The position and limit set above survive the reset, so the slice
        // still sees the batch.
        if (this.drawStateIndex == this.drawStates.size() && this.vertexCount == 0)
        {
            this.checkAndReset();
        }

        ByteBuffer bytebuffer = this.buffer.slice();
        // A slice starts in big-endian order, so the parent's order is copied across.
        bytebuffer.order(this.buffer.order());
        this.buffer.clear();
        return Pair.of(drawState, bytebuffer);
    }

    /**
     * Logs a warning when not every committed byte was handed out, then resets anyway.
     */
    public void checkAndReset()
    {
        if (this.totalBytes != this.readOffset)
        {
            LOGGER.warn("Bytes mismatch {} {}", Integer.valueOf(this.totalBytes), Integer.valueOf(this.readOffset));
        }

        this.reset();
    }

    /**
     * Clears only the counters and batch list. Buffer contents, vertexCount and building are left
     * unchanged.
     */
    public void reset()
    {
        {
            this.totalBytes = 0;
            this.readOffset = 0;
            this.writeOffset = 0;
            this.drawStates.clear();
            this.drawStateIndex = 0;
            this.pendingQuad = null;
        }
    }

    @Override
    public VertexFormatElement vertexFormat()
    {
        if (this.currentElement == null)
        {
            throw new IllegalStateException("BufferBuilder not started");
        }
        else
        {
            return this.currentElement;
        }
    }

    public boolean isBuilding()
    {
        return this.building;
    }

    /**
     * Stores the quad at the current slot immediately, unlike putBakedQuad, which defers storage
     * to uv so the coordinates can be remapped.
     */
    @Override
    public void markQuad(BakedQuad quad)
    {
        if (this.dirtyQuads != null && quad != null && quad.isTracked() && quad.getIndex() >= 0)
        {
            this.dirtyQuads.set(quad.getIndex());
        }

        if (this.quads != null)
        {
            int i = this.vertexCount / 4;
            this.quads[i] = quad;
        }
    }

    @Override
    public void putBakedQuad(BakedQuad quad)
    {
        if (this.dirtyQuads != null && quad != null && quad.isTracked() && quad.getIndex() >= 0)
        {
            this.dirtyQuads.set(quad.getIndex());
        }

        if (this.quads != null)
        {
            this.pendingQuad = quad;
        }
    }

    @Override
    public boolean isRemapped()
    {
        return this.quads != null;
    }

    @Override
    public void setSorter(RenderType3 sorter)
    {
        this.sorter = sorter;
    }

    @Override
    public RenderType3 getType()
    {
        return this.sorter;
    }

    /**
     * Enabling auto-sort here can start tracking in the middle of a batch through sortIfNeeded.
     */
    @Override
    public void setEnabled(boolean autoSort)
    {
        this.autoSort = autoSort;

        if (Feature2.isQuadTrackingEnabled())
        {
            this.sortIfNeeded();
        }
    }

    /**
     * Does not call sortIfNeeded itself; tracking starts at the next begin or setEnabled.
     */
    public void enableSorting(RenderType3 sorter)
    {
        this.sorter = sorter;
        this.autoSort = true;
    }

    /**
     * Acts only with auto-sort on, a sorter set, no tracking yet, and a batch open. Vertices
     * already written are drawn through the sorter and a fresh batch is begun with the same mode
     * and format. Sorter and autoSort are saved and restored around that, because finishPrimitive
     * clears both.
     */
    private void sortIfNeeded()
    {
        if (this.autoSort && this.sorter != null && this.quads == null && this.building)
        {
            if (this.vertexCount > 0)
            {
                VertexFormat.PrimitiveMode oldMode = this.mode;
                VertexFormat oldFormat = this.vertexFormat;
                RenderType3 oldSorter = this.sorter;
                boolean oldAutoSort = this.autoSort;
                this.sorter.draw(this, 0, 0, 0);
                this.begin(oldMode, oldFormat);
                this.sorter = oldSorter;
                this.autoSort = oldAutoSort;
            }

            // Reuses the previous array when it is large enough. For example, with a 1536-byte
            // capacity and a 32-byte vertex, this gives 48 slots.
            this.quads = this.previousQuads;

            if (this.quads == null || this.quads.length < this.maxQuadCount())
            {
                this.quads = new BakedQuad[this.maxQuadCount()];
            }
        }
    }

    /**
     * Divides by vertex size, so this counts whole vertices that fit the buffer, which is more
     * slots than there are quads.
     */
    private int maxQuadCount()
    {
        return this.buffer.capacity() / this.vertexFormat.getVertexSize();
    }

    /**
     * One RenderContext instance is reused, so each call overwrites the context returned earlier.
     */
    @Override
    public RenderContext prepare(CachedBlockState state, BlockPos pos)
    {
        if (this.renderContext == null)
        {
            this.renderContext = new RenderContext(state, pos);
            return this.renderContext;
        }
        else
        {
            this.renderContext.setContext(state, pos);
            return this.renderContext;
        }
    }

    /**
     * Expands each group of four vertices into six, (0,1,2) then (0) then (2,3), forming the
     * triangles (0,1,2) and (0,2,3). For example, with 16-byte vertices the first group copies
     * bytes 0..47, 0..15 and 32..63. The target must hold 1.5 times the source bytes, and it is
     * flipped ready for reading.
     */
    private static void copyQuads(ByteBuffer source, VertexFormat format, int vertexCount, ByteBuffer target)
    {
        int i = format.getVertexSize();
        int j = source.limit();
        source.rewind();
        target.clear();

        for (int k = 0; k < vertexCount; k += 4)
        {
            source.limit((k + 3) * i);
            source.position(k * i);
            target.put(source);
            source.limit((k + 1) * i);
            source.position(k * i);
            target.put(source);
            source.limit((k + 2 + 2) * i);
            source.position((k + 2) * i);
            target.put(source);
        }

        source.limit(j);
        source.rewind();
        target.flip();
    }

    public VertexFormat.PrimitiveMode getMode()
    {
        return this.mode;
    }

    public int getVertexCount()
    {
        return this.vertexCount;
    }

    @Override
    public FloatVector3 copyNormal(FloatVector3 normal)
    {
        this.tempVector.set(normal.getX(), normal.getY(), normal.getZ());
        return this.tempVector;
    }

    @Override
    public FloatVector3 vectorOf(float x, float y, float z)
    {
        this.tempVector.set(x, y, z);
        return this.tempVector;
    }

    @Override
    public float[] floatsOf(float first, float second, float third, float fourth)
    {
        this.tempFloats[0] = first;
        this.tempFloats[1] = second;
        this.tempFloats[2] = third;
        this.tempFloats[3] = fourth;
        return this.tempFloats;
    }

    @Override
    public int[] intsOf(int first, int second, int third, int fourth)
    {
        this.tempInts[0] = first;
        this.tempInts[1] = second;
        this.tempInts[2] = third;
        this.tempInts[3] = fourth;
        return this.tempInts;
    }

    public ByteBuffer getByteBuffer()
    {
        return this.buffer;
    }

    public FloatBuffer getFloatBuffer()
    {
        return this.floatView;
    }

    public IntBuffer getIntBuffer()
    {
        return this.intView;
    }

    /**
     * Uses the same per-vertex factor that computeQuadCenters treats as the float stride.
     */
    public int getElementCount()
    {
        return this.vertexCount * this.vertexFormat.getVertexCount();
    }

    /**
     * Replaces the buffer only when it is absent or too small; a replacement does not keep the old
     * contents.
     */
    private FloatBuffer ensureScratchFloats(int capacity)
    {
        if (this.scratchFloats == null || this.scratchFloats.capacity() < capacity)
        {
            this.scratchFloats = Feature2.createFloatBuffer(capacity);
        }

        return this.scratchFloats;
    }

    @Override
    public GoalController.ActiveGoalController getGoalController()
    {
        return this.textureSprite;
    }

    public void setTextureSprite(GoalController.ActiveGoalController sprite)
    {
        this.textureSprite = sprite;
    }

    /**
     * Checks only that the vertex size matches, not that the format is identical. The layout is
     * position at 0..11, colour at 12..15, UV at 16..23 and light at 24..27. The byte casts keep
     * the low 8 bits of each colour.
     */
    public void addTextVertex(float x, float y, float z, int red, int green, int blue, int alpha, float u, float v, int lightU, int lightV)
    {
        if (this.vertexFormat.getVertexSize() != DefaultVertexFormats.POSITION_COLOR_TEX_LIGHT.getVertexSize())
        {
            throw new IllegalStateException("Invalid text vertex format: " + this.vertexFormat);
        }
        else
        {
            int i = 0;
            this.putFloat(0 + i, x);
            i += 4;
            this.putFloat(0 + i, y);
            i += 4;
            this.putFloat(0 + i, z);
            i += 4;
            this.putByte(0 + i, (byte)red);
            this.putByte(0 + i + 1, (byte)green);
            this.putByte(0 + i + 2, (byte)blue);
            this.putByte(0 + i + 3, (byte)alpha);
            i += 4;
            this.putFloat(0 + i, u);
            i += 4;
            this.putFloat(0 + i, v);
            i += 4;
            this.putShort(0 + i, (short)lightU);
            i += 2;
            this.putShort(0 + i, (short)lightV);
            this.writeOffset += this.vertexFormat.getVertexSize();
            this.endVertex();
        }
    }

    @Override
    public void setLightCoords(MovementTracker[] lightCoords)
    {
        this.lightCoords = lightCoords;
    }

    public MovementTracker[] getLightCoords()
    {
        return this.lightCoords;
    }

    /**
     * Stores the normal into a single reused vector, which getNormalVector returns by reference.
     */
    @Override
    public void vertexTail(float x, float y, float z)
    {
        this.normalVector.set(x, y, z);
    }

    public FloatVector3 getNormalVector()
    {
        return this.normalVector;
    }

    /**
     * Copies data from its current position up to its limit, but counts vertices from the limit
     * alone. For example, a limit of 96 with 32-byte vertices adds 3. The extra vertex size
     * reserved ensures the next vertex also fits.
     */
    public void putBuffer(ByteBuffer data)
    {
        if (Feature2.isVertexWriterEnabled())
        {
            VertexWriter.fillByteBuffer(this, data);
        }

        this.ensureCapacity(data.limit() + this.vertexFormat.getVertexSize());
        this.buffer.position(this.writeOffset);
        this.buffer.put(data);
        this.vertexCount += data.limit() / this.vertexFormat.getVertexSize();
        this.writeOffset += data.limit();

        if (Feature2.isVertexWriterEnabled())
        {
            VertexWriter.flushQuad(this);
        }
    }

    public VertexFormat getVertexFormat()
    {
        return this.vertexFormat;
    }

    public int getByteOffset()
    {
        return this.totalBytes;
    }

    /**
     * Converts the batch start to an int index, so it assumes a 4-byte-aligned totalBytes.
     */
    public int getIntOffset()
    {
        return this.totalBytes / 4;
    }

    /**
     * Describes one finished batch. firstVertex holds the batch's vertex count and vertexOffset
     * its index count, as finishPrimitive passes them.
     */
    public static final class DrawState
    {
        private final VertexFormat format;
        private final int firstVertex;
        private final int vertexOffset;
        private final VertexFormat.PrimitiveMode mode;
        private final VertexFormat.IndexType indexType;
        /**
         * sequential comes from fixedOffset, and skipOffset is true when the batch carries no
         * index bytes.
         */
        private final boolean sequential;
        private final boolean skipOffset;
        private Entries indexBuffer;

        private DrawState(VertexFormat format, int firstVertex, int vertexOffset, VertexFormat.PrimitiveMode mode, VertexFormat.IndexType indexType, boolean sequential, boolean skipOffset, Entries indexBuffer)
        {
            this(format, firstVertex, vertexOffset, mode, indexType, sequential, skipOffset);
            this.indexBuffer = indexBuffer;
        }

        public Entries getIndexBuffer()
        {
            return this.indexBuffer;
        }

        public DrawState(VertexFormat format, int firstVertex, int vertexOffset, VertexFormat.PrimitiveMode mode, VertexFormat.IndexType indexType, boolean sequential, boolean skipOffset)
        {
            this.format = format;
            this.firstVertex = firstVertex;
            this.vertexOffset = vertexOffset;
            this.mode = mode;
            this.indexType = indexType;
            this.sequential = sequential;
            this.skipOffset = skipOffset;
        }

        public VertexFormat getFormat()
        {
            return this.format;
        }

        public int getFirstVertex()
        {
            return this.firstVertex;
        }

        public int getVertexOffset()
        {
            return this.vertexOffset;
        }

        public VertexFormat.PrimitiveMode getMode()
        {
            return this.mode;
        }

        public VertexFormat.IndexType getIndexType()
        {
            return this.indexType;
        }

        public int getVertexBytes()
        {
            return this.firstVertex * this.format.getVertexSize();
        }

        /**
         * Gives index bytes as index count times index size, or 0 when no indices were written.
         */
        private int getOffsetBytes()
        {
            return this.skipOffset ? 0 : this.vertexOffset * this.indexType.bytes;
        }

        public int getByteLength()
        {
            return this.getVertexBytes() + this.getOffsetBytes();
        }

        public boolean isSequential()
        {
            return this.sequential;
        }

        public boolean isSkipOffset()
        {
            return this.skipOffset;
        }
    }

    /**
     * A batch snapshot. quads is filled only through saveState's private constructor, so instances
     * made with the public constructor restore no tracked quads.
     */
    public static class State
    {
        public final VertexFormat.PrimitiveMode mode;
        public final int vertexCount;
        @Nullable
        public final FloatVector3[] quadCenters;
        public final float sortOriginX;
        public final float sortOriginY;
        public final float sortOriginZ;
        private BakedQuad[] quads;

        private State(VertexFormat.PrimitiveMode mode, int vertexCount, @Nullable FloatVector3[] quadCenters, float sortOriginX, float sortOriginY, float sortOriginZ, BakedQuad[] quads)
        {
            this(mode, vertexCount, quadCenters, sortOriginX, sortOriginY, sortOriginZ);
            this.quads = quads;
        }

        public State(VertexFormat.PrimitiveMode mode, int vertexCount, @Nullable FloatVector3[] quadCenters, float sortOriginX, float sortOriginY, float sortOriginZ)
        {
            this.mode = mode;
            this.vertexCount = vertexCount;
            this.quadCenters = quadCenters;
            this.sortOriginX = sortOriginX;
            this.sortOriginY = sortOriginY;
            this.sortOriginZ = sortOriginZ;
        }
    }
}
