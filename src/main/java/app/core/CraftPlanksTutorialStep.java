/*
 * Tutorial step that prompts a survival player to craft planks. onEnd counts its own calls and
 * hands control to TutorialAction.NONE once the player is out of survival or is found to have
 * planks. After a fixed number of calls it shows a toast, which onStart hides again. onMessage
 * ends the step as soon as a planks stack is reported.
 */
package app.core;

public class CraftPlanksTutorialStep implements TagListener {
    /**
     * Number of onEnd calls before the toast appears.
     */
    private static final int TUTORIAL_TIMEOUT_TICKS = 1200;
    private static final Component TITLE = new TranslatableText("tutorial.craft_planks.title");
    private static final Component DESCRIPTION = new TranslatableText("tutorial.craft_planks.description");
    private final InventoryController environment;
    private TutorialToast toast;
    private int tickCount;

    public CraftPlanksTutorialStep(InventoryController environment) {
        this.environment = environment;
    }

    @Override
    public void onEnd() {
        tickCount++;

        if (!environment.isSurvival()) {
            environment.setHandlerFactory(TutorialAction.NONE);
            return;
        }

        // The inventory and crafted-stat checks run only on the first call, so planks gained later
        // are caught only through onMessage.
        if (this.tickCount == 1) {
            ClientPlayer player = this.environment.getOwner().player;
            if (player != null) {
                if (player.getInventory().hasAnyOf(ItemTags.PLANKS)) {
                    this.environment.setHandlerFactory(TutorialAction.NONE);
                    return;
                }

                if (hasAnyOf(player, ItemTags.PLANKS)) {
                    this.environment.setHandlerFactory(TutorialAction.NONE);
                    return;
                }
            }
        }

        // The toast == null check keeps a single toast on screen; once onStart clears it, the next
        // call past the limit shows a new one, since tickCount keeps growing.
        if (tickCount >= TUTORIAL_TIMEOUT_TICKS && toast == null) {
            toast = new TutorialToast(TutorialToast.ToastIcon.WOODEN_PLANKS, TITLE, DESCRIPTION, false);
            environment.getOwner().getToasts().addToast(toast);
        }
    }

    @Override
    public void onStart() {
        if (this.toast != null) {
            this.toast.hide();
            this.toast = null;
        }
    }

    @Override
    public void onMessage(ItemStack stack) {
        if (stack.is(ItemTags.PLANKS)) {
            this.environment.setHandlerFactory(TutorialAction.NONE);
        }
    }

    /**
     * Returns true as soon as any item in the tag has a crafted stat above zero; an empty tag
     * yields false.
     */
    public static boolean hasAnyOf(ClientPlayer player, Tag3<Item> tag) {
        for(Item item : tag.getValues()) {
            if (player.getStats().getValue(Stats.CRAFTED.get(item)) > 0) {
                return true;
            }
        }

        return false;
    }
}
