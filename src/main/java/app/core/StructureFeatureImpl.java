/*
 * Builds a trunk through the parent class and then adds branches at heights stepping down until
 * half of baseHeight. Each branch is a run of five logs, and each branch tip is recorded as a
 * placement context. The branch direction is a random angle scaled by a constant derived from
 * static fields, so every instance shares the same scale and offset.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public class StructureFeatureImpl extends RuinsPiece {
	/**
	 * Builds instances from fieldGroup through the three-integer constructor.
	 */
	public static final Codec<StructureFeatureImpl> CODEC30 = RecordCodecBuilder.create((instance) -> fieldGroup(instance).apply(instance, StructureFeatureImpl::new));

	public static volatile long seedBase = 7853835845279973226L;

	public static volatile long seedLow = 7853835847344156849L;

	public static volatile long scaleSeedB = seedBase ^ 0x3E0EEEF98C0215E1L;

	public static volatile long scaleSeedA = seedLow ^ 0x3E0EEEF98C0215E1L;


	public StructureFeatureImpl(int x, int y, int z) {
		super(x, y, z);
	}

	@Override
	protected FeatureType<?> type() {
		return FeatureType.STRUCTURE_FEATURE_IMPL;
	}

	@Override
	public List<PlacementFeature.PlacementContext> placeTrunk(GenContext2 world, BiConsumer<BlockPos, CachedBlockState> modifier, Random random, int baseHeight, BlockPos pos, EntryProvider config) {
		List<PlacementFeature.PlacementContext> parts = Lists.newArrayList();
		parts.addAll(super.placeTrunk(world, modifier, random, baseHeight, pos, config));
		// The first branch sits 2 to 5 below baseHeight, and each later one 2 to 5 lower still,
		// until height is at most baseHeight / 2. For example, baseHeight 12 with draws of 0 gives
		// branches at 10 and 8, then stops at 6.
		int height = baseHeight - 2 - random.nextInt(4);
		while(height > baseHeight / 2) {
			float sheetAngle = random.nextFloat() * Float.intBitsToFloat((int) (scaleSeedB ^ 0x52F080EECEEF6550L));
			int j = 0;
			int k = 0;

			// Each log steps one unit further along the angle, and off / 2 raises the run from
			// height - 3 to height - 1.
			for(int off = 0; off < 5; ++off) {
				j = (int)(Float.intBitsToFloat((int)(scaleSeedA ^ 0x52F080EECEEF6550L)) + MathHelper.sin(sheetAngle) * off);
				k = (int)(Float.intBitsToFloat((int)(scaleSeedA ^ 0x52F080EECEEF6550L)) + MathHelper.cos(sheetAngle) * off);
				placeLog(world, modifier, random, pos.offset(j, height - 3 + off / 2, k), config);
			}

			// Uses the last log's j and k, so it marks the branch tip, but at height rather than
			// that log's height - 1.
			parts.add(new PlacementFeature.PlacementContext(pos.offset(j, height, k), -2, false));
			height -= 2 + random.nextInt(4);
		}
		return parts;
	}
}
