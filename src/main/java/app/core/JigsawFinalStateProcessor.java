/*
 * A singleton structure processor. It swaps each jigsaw block for the block state written in its
 * final_state NBT string and returns every other block unchanged. The codec is a unit codec that
 * always yields the shared instance.
 */
package app.core;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

public class JigsawFinalStateProcessor extends NeighborStateUpdater {
    public static final JigsawFinalStateProcessor INSTANCE = new JigsawFinalStateProcessor();
    public static final Codec<JigsawFinalStateProcessor> CODEC;

    private JigsawFinalStateProcessor() {
    }

    @Override
    @Nullable
    public StructureTemplate.BlockInfo getStateForNeighborUpdate(WorldReader level, BlockPos pos, BlockPos pivot, StructureTemplate.BlockInfo original, StructureTemplate.BlockInfo current, SettingsBuilder settings) {
        if (current.state.is(Blocks.jigsaw)) {
            String string = current.nbt.getString("final_state");
            // The string is read with Brigadier's StringReader; an empty or missing final_state
            // goes to the parser as it is.
            BlockStateParser parser = new BlockStateParser(new StringReader(string), false);

            try {
                parser.parse(true);
            } catch (CommandSyntaxException e) {
                // Malformed syntax is rethrown unchecked, so one bad jigsaw stops the processing
                // of the whole template.
                throw new RuntimeException(e);
            }

            // A structure void result removes the block (null); any other state is placed at the
            // same position with null NBT, so the jigsaw's data is dropped.
            return parser.getState().is(Blocks.structureVoid) ? null : new StructureTemplate.BlockInfo(current.pos, parser.getState(), (NbtCompound)null);
        } else {
            return current;
        }
    }

    @Override
    protected LootItemFunctionType<?> createBlockEntity() {
        return LootItemFunctionType.JIGSAW_REPLACEMENT;
    }

    static {
        CODEC = Codec.unit(() -> {
            return INSTANCE;
        });
    }
}
