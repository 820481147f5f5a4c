/*
 * Builds a fixed 3 by 5 by 3 structure around the origin and always returns true. The centre gets
 * an end gateway, which is given the config's signal data when present. The origin's layer is
 * otherwise air. The layers one above and below hold a plus of bedrock with air corners. The
 * layers two away hold bedrock only at the centre column.
 */
package app.core;

import com.mojang.serialization.Codec;

public class ShellFeature extends Feature<ShellConfig> {
	public ShellFeature(Codec<ShellConfig> codec) {
		super(codec);
	}

	@Override
	public boolean place(FeatureContext<ShellConfig> context) {
		BlockPos blockPos = context.getOrigin();
		WorldGenLevel structureWorldAccess = context.getLevel();
		ShellConfig config = context.getConfig();

		// The closed range covers dx and dz from -1 to 1 and dy from -2 to 2, which is 45
		// positions.
		for (BlockPos blockPos2 : BlockPos.betweenClosed(blockPos.offset(-1, -2, -1), blockPos.offset(1, 2, 1))) {
			boolean bl = blockPos2.getX() == blockPos.getX();
			boolean bl2 = blockPos2.getY() == blockPos.getY();
			boolean bl3 = blockPos2.getZ() == blockPos.getZ();
			boolean bl4 = Math.abs(blockPos2.getY() - blockPos.getY()) == 2;
			if (bl && bl2 && bl3) {
				// A fixed copy of the loop position is used for both the gateway placement and the
				// block-entity lookup.
				BlockPos blockPos4 = blockPos2.immutable();
				setBlock(structureWorldAccess, blockPos4, Blocks.endGateway.defaultBlockState());
				// With no signal data the gateway is placed without any entry set.
				config.getSignalData().ifPresent(signalData -> {
					BlockEntityBase blockEntity = structureWorldAccess.getBlockEntity(blockPos4);
					if (blockEntity instanceof BlockEntityBase) {
						blockEntity.setShellEntry(signalData, config.getBannerData());
						blockEntity.tick();
					}
				});
			} else if (bl2) {
				setBlock(structureWorldAccess, blockPos2, Blocks.air.defaultBlockState());
			} else if (bl4 && bl && bl3) {
				setBlock(structureWorldAccess, blockPos2, Blocks.bedrock.defaultBlockState());
			} else if ((bl || bl3) && !bl4) {
				setBlock(structureWorldAccess, blockPos2, Blocks.bedrock.defaultBlockState());
			} else {
				setBlock(structureWorldAccess, blockPos2, Blocks.air.defaultBlockState());
			}
		}

		return true;
	}
}
