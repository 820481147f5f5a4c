/*
 * A tutorial step that steers a survival player toward trees. Each onEnd call counts a tick. On
 * the first tick it skips to crafting planks if the player already holds or has mined a tree
 * block, and after 6000 ticks it shows a toast once. onStart hides that toast, hitting a tree
 * block moves to the punch step, and an item message for a tree block moves to crafting planks.
 */
package app.core;

import com.google.common.collect.Sets;

import java.util.Set;

public class FindTreeTutorial implements TagListener {
    private static final int TREE_TIMEOUT_TICKS = 6000;
    /**
     * Holds logs, stems, woods, hyphae, leaves and wart blocks; it is used for the inventory,
     * stats, hit and item checks.
     */
    private static final Set<Block2> TREE_BLOCKS;
    private static final Component TITLE;
    private static final Component DESCRIPTION;
    private final InventoryController tutorialHandler;
    private TutorialToast toast;
    /**
     * Counts onEnd calls since this instance was created.
     */
    private int ticks;

    public FindTreeTutorial(final InventoryController handler) {
        this.tutorialHandler = handler;
    }

    @Override
    public void onEnd() {
        ++this.ticks;
        // Outside survival, every call ends the tutorial by switching to NONE.
        if (!this.tutorialHandler.isSurvival()) {
            this.tutorialHandler.setHandlerFactory(TutorialAction.NONE);
            return;
        }
        // The inventory and stats checks run only on the first counted call.
        if (this.ticks == 1) {
            final ClientPlayer localPlayer = this.tutorialHandler.getOwner().player;
            if (localPlayer != null) {
                for (final Block2 block : FindTreeTutorial.TREE_BLOCKS) {
                    if (localPlayer.getInventory().contains(new ItemStack(block))) {
                        this.tutorialHandler.setHandlerFactory(TutorialAction.CRAFT_PLANKS);
                        return;
                    }
                }
                // This check is true once stats show any block from TREE_BLOCKS
                // has been mined.
                if (hasPunchedTreesPreviously(localPlayer)) {
                    this.tutorialHandler.setHandlerFactory(TutorialAction.CRAFT_PLANKS);
                    return;
                }
            }
        }
        // The toast is built at most once while one is shown; after onStart clears it, a later
        // call past 6000 ticks builds a new one.
        if (this.ticks >= 6000 && this.toast == null) {
            this.toast = new TutorialToast(TutorialToast.ToastIcon.TREE, FindTreeTutorial.TITLE, FindTreeTutorial.DESCRIPTION, false);
            this.tutorialHandler.getOwner().getToasts().addToast(this.toast);
        }
    }

    @Override
    public void onStart() {
        // Hides and drops the toast so the next onEnd past the threshold can create a new one.
        if (this.toast != null) {
            this.toast.hide();
            this.toast = null;
        }
    }

    @Override
    public void onHit(final Level world, final HitResult hasResult) {
        if (hasResult.getType() == HitResult.Type2.BLOCK) {
            // A BLOCK hit result is cast to BlockClipContext to get the hit position.
            final CachedBlockState blockState = world.getBlockState(((BlockClipContext) hasResult).getCollisionContext());
            if (FindTreeTutorial.TREE_BLOCKS.contains(blockState.getBlock())) {
                this.tutorialHandler.setHandlerFactory(TutorialAction.PUNCH_TREE);
            }
        }
    }

    @Override
    public void onMessage(final ItemStack stack) {
        for (final Block2 block : FindTreeTutorial.TREE_BLOCKS) {
            // Matches by each tree block's item, and the first match switches to crafting planks.
            if (stack.is(block.getCachedItem())) {
                this.tutorialHandler.setHandlerFactory(TutorialAction.CRAFT_PLANKS);
                break;
            }
        }
    }

    public static boolean hasPunchedTreesPreviously(final ClientPlayer player) {
        for (final Block2 block : FindTreeTutorial.TREE_BLOCKS) {
            if (player.getStats().getValue(Stats.MINED.get(block)) > 0) {
                return true;
            }
        }
        return false;
    }

    static {
        TREE_BLOCKS = Sets.newHashSet(new Block2[]{Blocks.oakLog, Blocks.spruceLog, Blocks.birchLog, Blocks.jungleLog, Blocks.acaciaLog, Blocks.darkOakLog, Blocks.jarkOakStem, Blocks.crimsonStem, Blocks.oakWood, Blocks.spruceWood, Blocks.birchWood, Blocks.jungleWood, Blocks.acaciaWood, Blocks.darkOakWood, Blocks.warpedHyphae, Blocks.crimsonHyphae, Blocks.oakLeaves, Blocks.spruceLeaves, Blocks.birchLeaves, Blocks.jungleLeaves, Blocks.acaciaLeaves, Blocks.darkOakLeaves, Blocks.netherWartBlock, Blocks.warpedWartBlock, Blocks.azaleaLeaves, Blocks.floweringAzaleaLeaves});
        TITLE = new TranslatableText("tutorial.find_tree.title");
        DESCRIPTION = new TranslatableText("tutorial.find_tree.description");
    }
}
