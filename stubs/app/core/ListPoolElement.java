// Stand-in for the base game's list jigsaw pool element: several elements placed at one spot (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ListPoolElement extends PoolElement {
    /** Stand-in codec: the host writes the elements; the stand-in reads none. */
    public static final Codec<ListPoolElement> CODEC = Codec.unit(() -> null);
    private final List<PoolElement> elements;

    public ListPoolElement(List<PoolElement> elements, WeightedElementPool.Projection projection) {
        super(projection);
        this.elements = elements;
    }

    @Override
    public BlockPos2 createPlacement(TemplateManager templates, Rotation rotation) {
        return BlockPos.ZERO;
    }

    /** The first element's pieces. */
    @Override
    public List<StructureTemplate.BlockInfo> getPieces(TemplateManager templates, BlockPos pos, Rotation rotation, Random random) {
        return this.elements.isEmpty() ? new ArrayList<>() : this.elements.get(0).getPieces(templates, pos, rotation, random);
    }

    @Override
    public BoundingBox getBoundingBox(TemplateManager templates, BlockPos pos, Rotation rotation) {
        return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
    }

    /** Places every element; true only if all of them placed. */
    @Override
    public boolean place(TemplateManager templates, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, BlockPos pos, BlockPos origin, Rotation rotation, BoundingBox box, Random random, boolean keepJigsaws) {
        for (PoolElement element : this.elements) {
            if (!element.place(templates, level, structureManager, generator, pos, origin, rotation, box, random, keepJigsaws)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public StructurePoolElementType<?> getType() {
        return StructurePoolElementType.LIST;
    }
}
