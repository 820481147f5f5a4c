package app.core;

import javax.annotation.Nullable;

public class GuardedResourceLoader extends PlaceableBlockItem {
	public GuardedResourceLoader(Block2 blockIn, Item.Properties2 propertiesIn) {
		super(blockIn, propertiesIn);
	}

	/**
	 * No placement state when the placing entity is present and not hurt critically;
	 * otherwise the parent's placement state.
	 */
	@Nullable
	@Override
	protected CachedBlockState getPlacementState(OrientedEntity player) {
		var placer = player.getPlayer();
		// A null placer falls through to the parent, so placement without a player keeps the
		// parent's behaviour.
		return placer != null && !placer.canUseGameMasterBlocks() ? null : super.getPlacementState(player);
	}
}
