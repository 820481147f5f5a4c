// Stand-in for the base game's simple menu provider (host class, not rebuilt): a menu factory with a title.
package app.core;

public final class DelegatingMenuProvider implements ResourceProvider2 {
    private final MenuFactory factory;
    private final Component title;

    public DelegatingMenuProvider(MenuFactory factory, Component title) {
        this.factory = factory;
        this.title = title;
    }

    @Override
    public Component getDisplayName() {
        return this.title;
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, PlayerInventory playerInventory, PlayerEntity player) {
        return this.factory.createMenu(containerId, playerInventory, player);
    }
}
