/*
 * Spawn rule that hangs vines beside anchor positions. For each anchor, each of its four
 * horizontal neighbours independently gets a 1-in-4 roll. If the roll succeeds and that neighbour
 * is empty, a vine column starts there, with the property that faces back toward the anchor. Block
 * states reach the caller only through the consumer, and the class is a singleton whose codec
 * always yields INSTANCE.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class VineFeature2 extends MobSpawnRule {
    public static final Codec<VineFeature2> CODEC;
    /**
     * INSTANCE is initialized before the static block, so it already exists when the codec is
     * created.
     */
    public static final VineFeature2 INSTANCE = new VineFeature2();

    @Override
    protected PieceType<?> getPlacementType() {
        return PieceType.VINE;
    }

    @Override
    public void addSpawns(GenContext2 level, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, List<BlockPos> positions, List<BlockPos> anchors) {
        anchors.forEach((pos) -> {
            // Each anchor always uses four rolls in west, east, north, south order, whether or not
            // the neighbour turns out to be empty.
            if (random.nextInt(4) == 0) {
                BlockPos blockpos = pos.west();
                if (Feature.isEmptyBlock(level, blockpos)) {
                    // A vine west of the anchor gets EAST, so it attaches to the face pointing
                    // back at the anchor.
                    placeVineColumn(level, blockpos, SpreadingVineBlock.EAST, consumer);
                }
            }

            if (random.nextInt(4) == 0) {
                BlockPos eastPos = pos.east();
                if (Feature.isEmptyBlock(level, eastPos)) {
                    placeVineColumn(level, eastPos, SpreadingVineBlock.WEST, consumer);
                }
            }

            if (random.nextInt(4) == 0) {
                BlockPos northPos = pos.north();
                if (Feature.isEmptyBlock(level, northPos)) {
                    placeVineColumn(level, northPos, SpreadingVineBlock.SOUTH, consumer);
                }
            }

            if (random.nextInt(4) == 0) {
                BlockPos southPos = pos.south();
                if (Feature.isEmptyBlock(level, southPos)) {
                    placeVineColumn(level, southPos, SpreadingVineBlock.NORTH, consumer);
                }
            }

        });
    }

    /**
     * The start block is added unconditionally because callers have already checked it is empty;
     * up to four more follow below, so a column is at most five tall.
     */
    private static void placeVineColumn(GenContext2 level, BlockPos start, BooleanProperty property, BiConsumer<BlockPos, CachedBlockState> consumer) {
        addSpawnEntry(consumer, start, property);
        int i = 4;

        // Stops at the first non-empty block or once the counter reaches zero; starting at Y 70
        // with all air below, the column fills 70 down to 66.
        for(BlockPos blockpos = start.below(); Feature.isEmptyBlock(level, blockpos) && i > 0; --i) {
            addSpawnEntry(consumer, blockpos, property);
            blockpos = blockpos.below();
        }

    }

    static {
        // A unit codec stores no fields and always decodes to the shared INSTANCE.
        CODEC = Codec.unit(() -> {
            return INSTANCE;
        });
    }
}
