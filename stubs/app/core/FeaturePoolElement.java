// Stand-in for the base game's feature jigsaw pool element: places one placed feature (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

public class FeaturePoolElement extends PoolElement {
    /** Stand-in codec: the host writes the feature; the stand-in reads none. */
    public static final Codec<FeaturePoolElement> CODEC = Codec.unit(() -> null);
    private final Supplier<PlacedFeature> feature;

    protected FeaturePoolElement(Supplier<PlacedFeature> feature, WeightedElementPool.Projection projection) {
        super(projection);
        this.feature = feature;
    }

    @Override
    public BlockPos2 createPlacement(TemplateManager templates, Rotation rotation) {
        return BlockPos.ZERO;
    }

    @Override
    public List<StructureTemplate.BlockInfo> getPieces(TemplateManager templates, BlockPos pos, Rotation rotation, Random random) {
        return new ArrayList<>();
    }

    @Override
    public BoundingBox getBoundingBox(TemplateManager templates, BlockPos pos, Rotation rotation) {
        return new BoundingBox(pos.getX(), pos.getY(), pos.getZ(), pos.getX(), pos.getY(), pos.getZ());
    }

    /** Placing the feature is the host's; the stand-in places nothing. */
    @Override
    public boolean place(TemplateManager templates, WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, BlockPos pos, BlockPos origin, Rotation rotation, BoundingBox box, Random random, boolean keepJigsaws) {
        return false;
    }

    @Override
    public StructurePoolElementType<?> getType() {
        return StructurePoolElementType.FEATURE;
    }
}
