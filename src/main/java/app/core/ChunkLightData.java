/*
 * Captures a chunk's sky and block light, section by section, so it can be written to a buffer and
 * rebuilt from one. The engine constructor walks section indices, and for each requested channel
 * it records non-empty sections together with a copy of their nibble data, and empty sections in a
 * separate mask. write and the buffer constructor use the same field order, so the two must change
 * together.
 */
package app.core;

import com.google.common.collect.Lists;

import java.util.BitSet;
import java.util.List;

import javax.annotation.Nullable;

public class ChunkLightData {
    private final BitSet skyLightSections;
    private final BitSet blockLightSections;
    private final BitSet skyEmptySections;
    private final BitSet blockEmptySections;
    private final List<byte[]> skyLightArrays;
    private final List<byte[]> blockLightArrays;
    private final boolean hasSkyLight;

    public ChunkLightData(ChunkPos chunkPos, CompositeItemHandler lightEngine, @Nullable BitSet skyMask, @Nullable BitSet blockMask, boolean hasSkyLight) {
        this.hasSkyLight = hasSkyLight;
        this.skyLightSections = new BitSet();
        this.blockLightSections = new BitSet();
        this.skyEmptySections = new BitSet();
        this.blockEmptySections = new BitSet();
        this.skyLightArrays = Lists.newArrayList();
        this.blockLightArrays = Lists.newArrayList();

        // Index i runs from 0 to getRange()-1, and the section Y is getLowerBound()+i; with lower
        // bound -4 and i 2 that is section -2. A null mask selects every index.
        for(int i = 0; i < lightEngine.getRange(); ++i) {
            if (skyMask == null || skyMask.get(i)) {
                this.collectSection(chunkPos, lightEngine, LightType.SKY, i, this.skyLightSections, this.skyEmptySections, this.skyLightArrays);
            }

            if (blockMask == null || blockMask.get(i)) {
                this.collectSection(chunkPos, lightEngine, LightType.BLOCK, i, this.blockLightSections, this.blockEmptySections, this.blockLightArrays);
            }
        }

    }

    /**
     * Reads the fields in exactly the order write emits them, each light array with a 2048 length
     * bound.
     */
    public ChunkLightData(FriendlyByteBuf buf, int i, int j) {
        this.hasSkyLight = buf.readBoolean();
        this.skyLightSections = buf.readBitSet();
        this.blockLightSections = buf.readBitSet();
        this.skyEmptySections = buf.readBitSet();
        this.blockEmptySections = buf.readBitSet();
        this.skyLightArrays = buf.readList((reader) -> {
            return reader.readByteArray(2048);
        });
        this.blockLightArrays = buf.readList((reader) -> {
            return reader.readByteArray(2048);
        });
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(this.hasSkyLight);
        buf.writeBitSet(this.skyLightSections);
        buf.writeBitSet(this.blockLightSections);
        buf.writeBitSet(this.skyEmptySections);
        buf.writeBitSet(this.blockEmptySections);
        buf.writeCollection(this.skyLightArrays, FriendlyByteBuf::writeByteArray);
        buf.writeCollection(this.blockLightArrays, FriendlyByteBuf::writeByteArray);
    }

    private void collectSection(ChunkPos chunkPos, CompositeItemHandler lightEngine, LightType lightType, int i, BitSet sections, BitSet emptySections, List<byte[]> list) {
        // If storage is null, neither bit is set and nothing is appended.
        NibbleArray data = lightEngine.getHandler(lightType).getStorage(SectionPos.of(chunkPos, lightEngine.getLowerBound() + i));
        if (data != null) {
            if (data.isEmpty()) {
                emptySections.set(i);
            } else {
                sections.set(i);
                // Cloned so later changes to engine storage leave the captured copy unchanged;
                // arrays are appended in ascending index order, so the k-th array belongs to the
                // k-th set bit of sections.
                list.add(data.getData().clone());
            }
        }

    }

    public BitSet getSkyLightSections() {
        return this.skyLightSections;
    }

    public BitSet getSkyEmptySections() {
        return this.skyEmptySections;
    }

    public List<byte[]> getSkyLightArrays() {
        return this.skyLightArrays;
    }

    public BitSet getBlockLightSections() {
        return this.blockLightSections;
    }

    public BitSet getBlockEmptySections() {
        return this.blockEmptySections;
    }

    public List<byte[]> getBlockLightArrays() {
        return this.blockLightArrays;
    }

    public boolean hasSkyLight() {
        return this.hasSkyLight;
    }
}
