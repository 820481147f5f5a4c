/*
 * Places a tree trunk that grows straight, bends sideways near its top, and may grow one side
 * branch, and it returns where foliage should attach. placeTrunk sets dirt under the base, then
 * lays logs layer by layer through placeLog. It adds one attachment point above the highest trunk
 * log placed and, if branch logs were placed, one at the branch end. CODEC rebuilds the placer
 * from the three height integers read by fieldGroup.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.OptionalInt;
import java.util.Random;
import java.util.function.BiConsumer;

public class LeaningTrunkPlacer extends AbstractFeature {

    public static final Codec<LeaningTrunkPlacer> CODEC = RecordCodecBuilder.create((instance) -> {
        return fieldGroup(instance).apply(instance, (intProvider, intProvider2, intProvider3) -> {
            return new LeaningTrunkPlacer(intProvider, intProvider2, intProvider3);
        });
    });

    public LeaningTrunkPlacer(int baseHeight, int heightRandA, int heightRandB) {
        super(baseHeight, heightRandA, heightRandB);
    }

    @Override
    protected FeatureType<?> type() {
        return FeatureType.LEANING_TRUNK;
    }

    @Override
    public List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 context, BiConsumer<BlockPos, CachedBlockState> blockSetter, Random random, int height, BlockPos pos, EntryProvider config) {
        setDirtAt(context, blockSetter, random, pos.below(), config);
        List<PlacementFeature.PlacementContext> list = Lists.newArrayList();
        Direction placeDirection = Direction.DirectionPlane.HORIZONTAL.getRandomDirection(random);
        // bendHeight lies one to four blocks below the top; height 8 gives a value from 4 to 7.
        int bendHeight = height - random.nextInt(4) - 1;
        // The trunk shifts 0 to 2 blocks sideways after the bend, one block per layer.
        int trunkLength = 3 - random.nextInt(3);
        BlockPos.MutablePos mutablePos = new BlockPos.MutablePos();
        int x = pos.getX();
        int z = pos.getZ();
        OptionalInt optionalInt = OptionalInt.empty();

        int y;
        for (y = 0; y < height; ++y) {
            int actualY = pos.getY() + y;
            // Each layer from bendHeight upward steps one block in placeDirection until
            // trunkLength runs out. With height 8, bend 5 and length 2, layers 5 and 6 shift, and
            // layer 7 stays in layer 6's column.
            if (y >= bendHeight && trunkLength > 0) {
                x += placeDirection.getStepX();
                z += placeDirection.getStepZ();
                --trunkLength;
            }

            if (placeLog(context, blockSetter, random, mutablePos.set(x, actualY, z), config)) {
                // This keeps the position just above the last log that placeLog accepted. If no
                // log is accepted, no trunk attachment point is added.
                optionalInt = OptionalInt.of(actualY + 1);
            }
        }

        if (optionalInt.isPresent()) {
            list.add(new PlacementFeature.PlacementContext(new BlockPos(x, optionalInt.getAsInt(), z), 1, false));
        }

        // The branch starts again from the base column, not from the bent top.
        x = pos.getX();
        z = pos.getZ();
        Direction branchDirection = Direction.DirectionPlane.HORIZONTAL.getRandomDirection(random);
        // A branch grows only when a second random direction differs from the lean, so it never
        // extends the way the trunk leans.
        if (branchDirection != placeDirection) {
            // The branch starts one or two blocks below bendHeight. It rises one block and moves
            // one block sideways per step, for 1 to 3 steps, and stops early at height.
            y = bendHeight - random.nextInt(2) - 1;
            int branchLength = 1 + random.nextInt(3);

            // Clearing this keeps the branch's attachment point from reusing the trunk top.
            optionalInt = OptionalInt.empty();
            for (int i = y; i < height && branchLength > 0; --branchLength) {
                // Steps with i below 1 still use up branchLength but neither move nor place, so a
                // low bend can shorten the branch or remove it.
                if (i >= 1) {
                    int blockY = pos.getY() + i;
                    x += branchDirection.getStepX();
                    z += branchDirection.getStepZ();
                    if (placeLog(context, blockSetter, random, mutablePos.set(x, blockY, z), config)) {
                        optionalInt = OptionalInt.of(blockY + 1);
                    }
                }

                ++i;
            }

            if (optionalInt.isPresent()) {
                list.add(new PlacementFeature.PlacementContext(new BlockPos(x, optionalInt.getAsInt(), z), 0, false));
            }
        }

        return list;
    }
}
