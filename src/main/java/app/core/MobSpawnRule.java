/*
 * Abstract base for placement rules that write blocks through a consumer supplied by the caller.
 * The shared CODEC chooses each subclass's codec from the PieceType it returns via
 * getPlacementType. Subclasses implement addSpawns and can call addSpawnEntry to emit a vine with
 * one boolean property set true.
 */
package app.core;

import com.mojang.serialization.Codec;

import java.util.List;
import java.util.Random;
import java.util.function.BiConsumer;

public abstract class MobSpawnRule {
	public static final Codec<MobSpawnRule> CODEC;

	protected abstract PieceType<?> getPlacementType();
	
	public abstract void addSpawns(GenContext2 region, BiConsumer<BlockPos, CachedBlockState> blockOutputter, final Random random, final List<BlockPos> estimatedSpawns, final List<BlockPos> positions);
	protected static void addSpawnEntry(final BiConsumer<BlockPos, CachedBlockState> blockOutputter, final BlockPos blockPos, final BooleanProperty property) {
		blockOutputter.accept(blockPos, Blocks.vine.defaultBlockState().setValue(property, true));
	}
	
	static {
		CODEC = Registries.PIECE_TYPE.codec().dispatch(MobSpawnRule::getPlacementType, PieceType::codec);
	}
}
