/*
 * Tool item that turns a right-clicked block into another block, using TRANSFORMS to map the
 * clicked block to a condition and an action. useOn looks up the block, tests the condition
 * against the click context and, if it passes, plays the till sound. Only the non-client side then
 * runs the action and takes one durability from the held item. The static factories build those
 * actions: one places a fixed state, and the other also pops an item out of the clicked face.
 */
package app.core;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.mojang.datafixers.util.Pair;

import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class BlockTransformItem extends WeaponItem {

	/**
	 * The ImmutableMap is copied into a HashMap, so this table can be changed at runtime. Rooted
	 * dirt's condition always returns true, so it converts whatever face is clicked and whatever
	 * sits above it.
	 */
	protected static final Map<Block2, Pair<Predicate<WorldRenderContext>, Consumer<WorldRenderContext>>> TRANSFORMS = Maps.newHashMap(ImmutableMap.of(Blocks.grassBlock, Pair.of((Predicate<WorldRenderContext>) BlockTransformItem::canTransform, setStateAction(Blocks.farmland.defaultBlockState())), 									//grass to farmland
																																		Blocks.tillableSoil, Pair.of((Predicate<WorldRenderContext>) BlockTransformItem::canTransform, setStateAction(Blocks.farmland.defaultBlockState())),
																																		Blocks.dirt, Pair.of((Predicate<WorldRenderContext>) BlockTransformItem::canTransform, setStateAction(Blocks.farmland.defaultBlockState())), 										//dirt to farmland
																																		Blocks.coarseDirt, Pair.of((Predicate<WorldRenderContext>) BlockTransformItem::canTransform, setStateAction(Blocks.dirt.defaultBlockState())), 											//coarse dirt to dirt
																																		Blocks.rootedDirt, Pair.of((Predicate<WorldRenderContext>) (context) -> { return true; }, setStateAndHeat(Blocks.dirt.defaultBlockState(), Items.rootedDirtDrop)))); 																	//rooted dirt to dirt, dropping an item

	protected BlockTransformItem(Tier tier, int minAttackDamage, float minAttackSpeed, Item.Properties2 props) {
		super(minAttackDamage, minAttackSpeed, tier, BlockTags3.MINEABLE, props);
	}

    @Override
	public InteractionResult useOn(WorldRenderContext context) {
        Level level = context.getLevel();
        BlockPos blockpos = context.getBlockPos();
        // The lookup is by block, not by state, so any state of a listed block matches; blocks
        // with no entry yield null and the click passes.
        Pair<Predicate<WorldRenderContext>, Consumer<WorldRenderContext>> pair = TRANSFORMS.get(level.getBlockState(blockpos).getBlock());
        if (pair == null) {
           return InteractionResult.PASS;
        } else {
           Predicate<WorldRenderContext> predicate = pair.getFirst();
           Consumer<WorldRenderContext> consumer = pair.getSecond();
           if (predicate.test(context)) {
              PlayerEntity playerentity = context.getPlayer();
              level.playSound(playerentity, blockpos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
              // The sound above plays on both sides, but the block change and durability loss
              // happen only when the level is not client side.
              if (!level.isClientSide) {
                 consumer.accept(context);
                 // With no player in the context the block still changes, but no item is damaged.
                 if (playerentity != null) {
					// One point of damage; if that breaks the item, the break event is broadcast
					// for the hand that was used.
					context.getItemInHand().hurtAndBreak(1, playerentity, (item) -> {
						item.broadcastBreakEvent(context.getHand());
					});
                 }
              }

              // A passing condition returns a success result whose variant depends on the side,
              // not PASS.
              return InteractionResult.fromSuccess(level.isClientSide);
           } else {
              return InteractionResult.PASS;
           }
        }
    }

    /**
     * The returned action captures this one state instance and places it at the clicked position
     * every time it runs.
     */
    public static Consumer<WorldRenderContext> setStateAction(CachedBlockState cachedBlockState) {
        return (context) -> {
           context.getLevel().setBlock(context.getBlockPos(), cachedBlockState, 11);
        };
     }

    /**
     * Sets the state first, then spawns a fresh stack of the given item out of the clicked face of
     * that same position.
     */
    public static Consumer<WorldRenderContext> setStateAndHeat(CachedBlockState cachedBlockState, ItemLike itemlike) {
        return (context) -> {
           context.getLevel().setBlock(context.getBlockPos(), cachedBlockState, 11);
           Block2.popResourceFromFace(context.getLevel(), context.getBlockPos(), context.getFacing(), new ItemStack(itemlike));
        };
     }

    /**
     * Example: clicking the top of grass with air above returns true; clicking its underside, or
     * any face while a block sits above it, returns false.
     */
    public static boolean canTransform(WorldRenderContext context) {
        return context.getFacing() != Direction.DOWN && context.getLevel().getBlockState(context.getBlockPos().above()).isAir();
        }
    
}
