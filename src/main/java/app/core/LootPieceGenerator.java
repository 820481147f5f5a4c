/*
 * A stateless placement rule shared through INSTANCE, which its unit codec always returns. For
 * each given position it tries the east, west, south and north neighbours in that order. For each
 * neighbour that is air, it reports an entry facing that side to the consumer.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class LootPieceGenerator extends MobSpawnRule {
    public static final Codec<LootPieceGenerator> CODEC;
    public static final LootPieceGenerator INSTANCE;

    @Override
    protected PieceType<?> getPlacementType() {
        return PieceType.LOOT_PIECE;
    }

    @Override
    public void addSpawns(GenContext2 query, BiConsumer<BlockPos, CachedBlockState> consumer, Random random, List<BlockPos> positions, List<BlockPos> otherPositions) {
        positions.forEach((BlockPos pos) -> {
            BlockPos neighbor;
            // nextInt(3) > 0 holds for 1 and 2 out of 0 to 2, so each side is tried with chance
            // 2/3. Four draws are taken per position whatever the outcome, so reordering the sides
            // changes results for the same seed.
            if (random.nextInt(3) > 0) {
                neighbor = pos.east();
                if (Feature.isAir(query, neighbor)) {
                    addSpawnEntry(consumer, neighbor, SpreadingVineBlock.EAST);
                }
            }

            if (random.nextInt(3) > 0) {
                neighbor = pos.west();
                if (Feature.isAir(query, neighbor)) {
                    addSpawnEntry(consumer, neighbor, SpreadingVineBlock.WEST);
                }
            }

            if (random.nextInt(3) > 0) {
                neighbor = pos.south();
                if (Feature.isAir(query, neighbor)) {
                    addSpawnEntry(consumer, neighbor, SpreadingVineBlock.SOUTH);
                }
            }

            if (random.nextInt(3) > 0) {
                neighbor = pos.north();
                if (Feature.isAir(query, neighbor)) {
                    addSpawnEntry(consumer, neighbor, SpreadingVineBlock.NORTH);
                }
            }

        });
    }

    static {
        INSTANCE = new LootPieceGenerator();
        CODEC = Codec.unit(() -> {
            return INSTANCE;
        });
    }
}
