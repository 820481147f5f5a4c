package app.core;

import com.mojang.serialization.Codec;

import java.util.Optional;
import java.util.function.Predicate;

/**
 * A structure feature that adds conditional generation support. Structures
 * extending this class will only generate when the provided predicate succeeds, and otherwise simply
 * doesn't generate.
 */
public class FilteredFeature extends LimitedFeature<PoolConfig> {

    public FilteredFeature(Codec<PoolConfig> codec, int startY, boolean doExpansionHack, boolean projectStartToHeightmap, Predicate<StructureSelector.GenerationContext<PoolConfig>> predicate) {
        super(codec,
                (context) -> {
                    // A failing predicate returns empty before any pool setup or placement work.
                    if(!predicate.test(context)) {
                        return Optional.empty();
                    }
                    // The start is the chunk's minimum X/Z corner at the fixed startY. When the
                    // flag is set, projection to the heightmap is left to the jigsaw search.
                    BlockPos blockPos = new BlockPos(context.chunkPos().getMinBlockX(), startY, context.chunkPos().getMinBlockZ());
                    TemplatePools.bootstrap();
                    return JigsawPlacement.findStructureStart(context, JigsawPiece::new, blockPos, doExpansionHack, projectStartToHeightmap);
                });
    }
}
