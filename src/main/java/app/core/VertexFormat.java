/*
 * Describes one vertex layout built from an ordered map of named elements: the constructor walks
 * the elements once to find each byte offset, the total vertex size and the offsets of the
 * position, normal, color and UV elements. enable and disable set up or clear each element's
 * attribute state with those offsets, running at once on the render thread or queuing the work
 * otherwise. GL object IDs are allocated lazily on first request, and copy and copyFrom share
 * layout data and IDs between instances. Two nested enums map index sizes and primitive modes to
 * GL codes and counts.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.ints.Int2IntArrayMap;
import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 顶点格式
 */
public class VertexFormat {
    private ImmutableList<VertexFormatElement> elements;
    private ImmutableMap<String, VertexFormatElement> elementMap;
    private IntList offsets = new IntArrayList();
    private int vertexSize;
    private int vaoId;
    private int vboId;
    private int eboId;
    private String name;
    /**
     * Holds the byte offset of the position element, not its list position, or -1 when there is
     * none; the normal and color fields follow the same rule.
     */
    private int positionIndex = -1;
    private int normalIndex = -1;
    private int colorIndex = -1;
    /**
     * Maps each UV element's own index to its byte offset.
     */
    private Int2IntMap uvOffsets = new Int2IntArrayMap();
    public final VertexFormatElement[] elementArray;

    public VertexFormat(ImmutableMap<String, VertexFormatElement> immutableMap) {
        this.elementMap = immutableMap;
        // The list, array and offsets all follow the map's iteration order, which for ImmutableMap
        // is insertion order, so list index i pairs with offsets entry i.
        this.elements = immutableMap.values().asList();
        this.elementArray = this.elements.toArray(new VertexFormatElement[0]);
        int i = 0;
        final Iterator iterator = immutableMap.values().iterator();

        // i is the running byte offset of each element within a vertex
        while (iterator.hasNext()) {
            final VertexFormatElement element = (VertexFormatElement) iterator.next();
            this.offsets.add(i);
            final VertexFormatElement.Usage usage = element.getUsage();
            if (usage == VertexFormatElement.Usage.POSITION) {
                this.positionIndex = i;
            } else if (usage == VertexFormatElement.Usage.NORMAL) {
                this.normalIndex = i;
            } else if (usage == VertexFormatElement.Usage.COLOR) {
                this.colorIndex = i;
            } else if (usage == VertexFormatElement.Usage.UV) {
                this.uvOffsets.put(element.getIndex(), i);
            }

            // Element sizes 12, 4 and 8 give offsets 0, 12 and 16 and a vertexSize of 24; a later
            // element with the same usage or UV index overwrites the earlier offset, and an empty
            // map gives size 0.
            i += element.getSize();
        }

        this.vertexSize = i;
    }

    @Override
    public String toString() {
        return "format: " + this.name + " " + this.elementMap.size() + " elements: " + this.elementMap.entrySet().stream().map(Object::toString).collect(Collectors.joining(" "));
    }

    /**
     * Returns the vertex size in four-byte units, truncated; a 24-byte vertex gives 6.
     */
    public int getVertexCount() {
        return this.getVertexSize() / 4;
    }

    public int getVertexSize() {
        return this.vertexSize;
    }

    public ImmutableList<VertexFormatElement> getElements() {
        return this.elements;
    }

    public ImmutableList<String> getElementNames() {
        return this.elementMap.keySet().asList();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && this.getClass() == object.getClass()) {
            final VertexFormat other = (VertexFormat) object;
            // Name and GL IDs are ignored; hashCode uses only the map, which stays consistent
            // because equal formats have equal maps.
            return this.vertexSize == other.vertexSize && this.elementMap.equals(other.elementMap);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.elementMap.hashCode();
    }

    public void enable() {
        // Off the render thread the work is queued with recordRenderCall and runs later, so
        // attributes are not yet set up when this returns.
        if (!RenderSystem.isOnRenderThread()) {
            RenderSystem.recordRenderCall(this::enableInternal);
        } else {
            this.enableInternal();
        }

    }

    private void enableInternal() {
        final int size = this.getVertexSize();
        final List<VertexFormatElement> list = this.getElements();

        for (int i = 0; i < list.size(); ++i) {
            final VertexFormatElement element = list.get(i);
            // A negative attribute index skips the element; each other element gets its own byte
            // offset and the whole vertex size as stride.
            final int j = element.getAttributeIndex(i);
            if (j >= 0) {
                element.setupBufferState(j, this.offsets.getInt(i), size);
            }
        }

    }

    public void disable() {
        if (!RenderSystem.isOnRenderThread()) {
            RenderSystem.recordRenderCall(this::disableInternal);
        } else {
            this.disableInternal();
        }

    }

    private void disableInternal() {
        final ImmutableList<VertexFormatElement> immutableList = this.getElements();

        for (int i = 0; i < immutableList.size(); ++i) {
            final VertexFormatElement element = immutableList.get(i);
            // Applies the same negative-index skip as enableInternal.
            final int j = element.getAttributeIndex(i);
            if (j >= 0) {
                element.clearBufferState(j);
            }
        }

    }

    public int getVaoId() {
        // Zero marks an ID not yet allocated, so the first call creates the vertex array and later
        // calls reuse it; the two buffer getters below work the same way.
        if (this.vaoId == 0) {
            this.vaoId = GlStateManager._glGenVertexArrays();
        }
        return this.vaoId;
    }

    public int getVboId() {
        if (this.vboId == 0) {
            this.vboId = GlStateManager._glGenBuffers();
        }
        return this.vboId;
    }

    public int getEboId() {
        if (this.eboId == 0) {
            this.eboId = GlStateManager._glGenBuffers();
        }
        return this.eboId;
    }

    public int getOffset(int i) {
        return this.offsets.getInt(i);
    }

    public boolean hasPosition() {
        return this.positionIndex >= 0;
    }

    public int getPositionIndex() {
        return this.positionIndex;
    }

    public boolean hasNormal() {
        return this.normalIndex >= 0;
    }

    public int getNormalIndex() {
        return this.normalIndex;
    }

    public boolean hasColor() {
        return this.colorIndex >= 0;
    }

    public int getColorIndex() {
        return this.colorIndex;
    }

    public boolean hasUvOffset(int i) {
        return this.uvOffsets.containsKey(i);
    }

    public int getUvOffset(int i) {
        return this.uvOffsets.get(i);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String string) {
        this.name = string;
    }

    /**
     * Assigns references rather than cloning, so offsets and uvOffsets become shared mutable
     * collections and both formats use the same GL IDs; elementArray is final and keeps its own
     * value.
     */
    public void copyFrom(VertexFormat modifiedformat) {
        this.elements = modifiedformat.elements;
        this.elementMap = modifiedformat.elementMap;
        this.offsets = modifiedformat.offsets;
        this.vertexSize = modifiedformat.vertexSize;
        this.vaoId = modifiedformat.vaoId;
        this.vboId = modifiedformat.vboId;
        this.eboId = modifiedformat.eboId;
        this.name = modifiedformat.name;
        this.positionIndex = modifiedformat.positionIndex;
        this.normalIndex = modifiedformat.normalIndex;
        this.colorIndex = modifiedformat.colorIndex;
        this.uvOffsets = modifiedformat.uvOffsets;
    }

    public VertexFormat copy() {
        // The copy is built from this element map so its final element array matches, and
        // copyFrom then overwrites its other fields.
        final VertexFormat modifiedformat = new VertexFormat(this.elementMap);
        modifiedformat.copyFrom(this);
        return modifiedformat;
    }

    public ImmutableMap<String, VertexFormatElement> getElementMap() {
        return this.elementMap;
    }

    public enum IndexType {
        BYTE(5121, 1), SHORT(5123, 2), INT(5125, 4);

        public final int asGLType;
        public final int bytes;

        /**
         * Takes the GL type code and the byte width of one index.
         */
        IndexType(int i, int j) {
            this.asGLType = i;
            this.bytes = j;
        }

        public static IndexType forMaxIndex(int i) {
            // Any bit from 16 up selects INT, otherwise any of bits 8 to 15 selects SHORT: 255
            // gives BYTE, 256 gives SHORT, 65536 gives INT, and a negative value gives INT.
            if ((i & -65536) != 0) {
                return INT;
            } else {
                return (i & '\uff00') != 0 ? SHORT : BYTE;
            }
        }
    }

    public enum PrimitiveMode {
        LINES(4, 2, 2), LINE_STRIP(5, 2, 1), DEBUG_LINES(1, 2, 2), DEBUG_LINE_STRIP(3, 2, 1), TRIANGLES(4, 3, 3),
        TRIANGLE_STRIP(5, 3, 1), TRIANGLE_FAN(6, 3, 1), QUADS(4, 4, 4);

        public final int asGLMode;
        public final int primitiveLength;
        public final int primitiveStride;

        /**
         * Takes the GL mode code, vertices per primitive and the vertex step between primitives.
         */
        PrimitiveMode(int i, int j, int k) {
            this.asGLMode = i;
            this.primitiveLength = j;
            this.primitiveStride = k;
        }

        /**
         * LINES and QUADS keep whole groups of four vertices and emit six indices per group, so 10
         * vertices give 12; every other mode returns the count unchanged.
         */
        public int getIndexCount(int i) {
            int i2 = switch (this) {
                case LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN -> i;
                case LINES -> (i / 4) * 6;
                case QUADS -> (i / 4) * 6;
                default -> 0;
            };
            return i2;
        }
    }
}
