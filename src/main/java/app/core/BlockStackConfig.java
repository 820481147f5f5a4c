/*
 * Holds the settings for placing a stack of blocks: an ordered list of layers, each with a height
 * provider and a block-state provider, plus a direction, a placement predicate and a prioritizeTip
 * flag. CODEC reads and writes these under the keys layers, direction, allowed_placement and
 * prioritize_tip, and simple() builds the common one-layer case.
 */
package app.core;

import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

public final record BlockStackConfig(List<BlockStackLayer> layers, Direction direction, PredicateFactory allowedPlacement, boolean prioritizeTip) implements EntryProvider
{
    /**
     * The four group fields reach the constructor lambda in the order they are listed, so
     * reordering either side would feed values into the wrong parameters. The raw Function4 is why
     * each argument is cast back to its field type.
     */
    public static final Codec<BlockStackConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(BlockStackLayer.CODEC.listOf().fieldOf("layers").forGetter(BlockStackConfig::getLayers), Direction.CODEC.fieldOf("direction").forGetter(BlockStackConfig::getDirection), PredicateFactory.CODEC.fieldOf("allowed_placement").forGetter(BlockStackConfig::getAllowedPlacement), Codec.BOOL.fieldOf("prioritize_tip").forGetter(BlockStackConfig::isPrioritizeTip)).apply(instance, (Function4)((layers, direction, predicate, tip) -> new BlockStackConfig((List<BlockStackLayer>)layers, (Direction)direction, (PredicateFactory)predicate, (boolean)tip))));

    public BlockStackConfig(List<BlockStackLayer> layers, Direction direction, PredicateFactory allowedPlacement, boolean prioritizeTip) {
        this.layers = layers;
        this.direction = direction;
        this.allowedPlacement = allowedPlacement;
        this.prioritizeTip = prioritizeTip;
    }

    public static BlockStackLayer layer(IntProvider2 heightProvider, BlockStateProvider provider) {
        return new BlockStackLayer(heightProvider, provider);
    }

    /**
     * Builds one layer stacked upward, allowed where the matchingBlock predicate for Blocks.air at
     * BlockPos.ZERO holds, with prioritizeTip off.
     */
    public static BlockStackConfig simple(IntProvider2 heightProvider, BlockStateProvider provider) {
        return new BlockStackConfig(List.of(BlockStackConfig.layer(heightProvider, provider)), Direction.UP, PredicateFactory.matchingBlock(Blocks.air, BlockPos.ZERO), false);
    }

    public List<BlockStackLayer> getLayers() {
        return this.layers;
    }

    public Direction getDirection() {
        return this.direction;
    }

    public PredicateFactory getAllowedPlacement() {
        return this.allowedPlacement;
    }

    public boolean isPrioritizeTip() {
        return this.prioritizeTip;
    }

    public record BlockStackLayer(IntProvider2 height, BlockStateProvider state) {
        /**
         * The height is decoded with IntProvider2.nonNegativeCodec, and the state provider is
         * stored under the key provider rather than state.
         */
        public static final Codec<BlockStackLayer> CODEC = RecordCodecBuilder.create(instance -> instance.group(IntProvider2.nonNegativeCodec.fieldOf("height").forGetter(BlockStackLayer::getHeight), BlockStateProvider.CODEC.fieldOf("provider").forGetter(BlockStackLayer::state)).apply(instance, BlockStackLayer::new));

        public IntProvider2 getHeight() {
            return this.height;
        }
    }
}
