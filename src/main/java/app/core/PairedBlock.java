/*
 * Defines a block that pairs with a target block and swaps between its empty and filled forms when
 * a player uses it with a bare hand. Each instance registers itself in a static map keyed by its
 * target. The use handler looks up that map with the block of a held placeable item to find the
 * filled form. Emptying hands the target back as an item and restores the default flower pot
 * state.
 */
package app.core;

import com.google.common.collect.Maps;

import java.util.Map;

public class PairedBlock extends Block2 {
	
	/**
	 * A later instance with the same target replaces the earlier entry, so lookups return the most
	 * recently constructed pair.
	 */
	private static final Map<Block2, Block2> PAIRS = Maps.newHashMap();
	
	public static final float SCALE = 3;
	
	private final Block2 target;
	protected static final VoxelShape SHAPE = Block2.createShape(5.0, 0.0, 5.0, 11.0, 6.0, 11.0);

	public PairedBlock(Block2 target, BlockProperties3.Properties2 properties) {
		super(properties);
		this.target = target;
		PAIRS.put(target, this);
	}
	
	@Override
	public VoxelShape getCollisionShapeWithContext(CachedBlockState state, WalkPlanner world, BlockPos pos, CollisionContext ctx) {
		return SHAPE;
	}
	
	@Override
	public RenderMode getRenderShape(CachedBlockState state) {
		return RenderMode.MODEL;
	}
	
	@Override
	public InteractionResult useWithoutItem(CachedBlockState state, Level world, BlockPos pos, PlayerEntity player, Hand hand, BlockClipContext hit) {
		var stack = player.getItemInHand(hand);
		var item = stack.getItem();
		
		// Get the pair for the item
		var block = (item instanceof PlaceableBlockItem block2) ? PAIRS.getOrDefault(block2.getBlock2(), Blocks.air) : Blocks.air;
		var use = block.defaultBlockState();
		
		// added is true when the held item has no pair, and current when this block is empty. No
		// pair on an empty block, or a pair on a filled block, changes nothing.
		var added = use.is(Blocks.air);
		var current = isEmptyTarget();
		
		// Check if the target block is already set
		if (added == current) return InteractionResult.CONSUME;
		
		// An empty block with a paired item in hand: place the paired state, and take one item
		// unless the player builds instantly.
		if (current) {
			// Add the target 
			world.setBlock(pos, use, 3);
			player.awardStat(Stats.POT_FLOWER);
			if (!ItemUtils.isInstabuild(player.getAbilities())) stack.shrink(1);
		} else {
			// A filled block with an unpaired item or an empty hand: give back the target, into
			// the empty hand, else into the inventory, else dropped by the player.
			var copy = new ItemStack(this.target);
			
			// Stack tests
			if (stack.isEmpty()) player.setItemInHand(hand, copy);
			else if (!player.addItem(copy)) player.drop(copy, false);
			
			// Revert the block into a flower pot
			world.setBlock(pos, Blocks.flowerPot.defaultBlockState(), 3);
		}
		
		world.gameEvent(player, GameEvent.BLOCK_PLACE, pos);
		return InteractionResult.fromSuccess(world.isClientSide);
	}
	
	@Override
	public ItemStack getCloneItemStack(WalkPlanner level, BlockPos pos, CachedBlockState state) {
		// Check if the target block is air
		return isEmptyTarget() ? super.getCloneItemStack(level, pos, state) : new ItemStack(target);
	}
	
	private boolean isEmptyTarget() { return target == Blocks.air; }
	
	@Override
	public CachedBlockState updateShape(CachedBlockState state, Direction dir, CachedBlockState neighbour, WorldAccess level, BlockPos pos, BlockPos neighbourPos) {
		// Only an update from below can remove the block, turning it to air once it can no longer
		// survive at its position.
		return dir == Direction.DOWN && !state.canSurvive(level, pos) ? Blocks.air.defaultBlockState() :
			super.updateShape(state, dir, neighbour, level, pos, neighbourPos);
	}
	
	public Block2 getTarget() { return target; }
	
	@Override
	public boolean isPathfindable(CachedBlockState state, WalkPlanner level, BlockPos pos, EnvironmentType type) {
		return false;
	}
	
}
