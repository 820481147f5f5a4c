/*
 * Crafting-table container screen that shares its space with a recipe book panel. init marks the
 * layout as narrow when the width is under 379, sets up the book, and takes leftPos from the book.
 * The toggle button recomputes leftPos and moves itself after each toggle. Rendering, hover checks
 * and clicks consult the book first. In a narrow layout with the book open, super.render is
 * skipped, slot hovering is turned off and clicks never reach the container. Ticks, slot clicks,
 * resizes and closing are all forwarded to the book.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class CraftingTableScreen extends ContainerScreen<CraftingMenu> implements TickHandler {
    private static final ResourceLocation CRAFTING_TABLE_TEXTURE = new ResourceLocation("textures/gui/container/crafting_table.png");
    private static final ResourceLocation RECIPE_BUTTON_TEXTURE = new ResourceLocation("textures/gui/recipe_button.png");
    private final RecipeBookComponent recipeBook = new RecipeBookComponent();
    private boolean narrowLayout;

    public CraftingTableScreen(CraftingMenu abstractContainerMenu, PlayerInventory inventory, Component component) {
        super(abstractContainerMenu, inventory, component);
    }

    @Override
    protected void init() {
        super.init();
        // Set once per init, so a resize that re-runs init re-evaluates it; for example, width 320
        // gives true and width 400 gives false.
        this.narrowLayout = this.width < 379;
        this.recipeBook.initFromMenu(this.width, this.height, this.minecraft, this.narrowLayout, this.menu);
        // Called after initFromMenu so the book is set up first; the toggle callback calls it
        // again after toggleOpen.
        this.leftPos = this.recipeBook.getRecipeBookX(this.width, this.imageWidth);
        // The button's x depends on leftPos, so the callback must move the button after leftPos
        // changes, or it would stay at the old spot.
        this.addRenderableWidget(new TexturedButtonWidget(this.leftPos + 5, this.height / 2 - 49, 20, 18, 0, 0, 19, RECIPE_BUTTON_TEXTURE, (button) -> {
            this.recipeBook.toggleOpen();
            this.leftPos = this.recipeBook.getRecipeBookX(this.width, this.imageWidth);
            ((TexturedButtonWidget)button).setPosition(this.leftPos + 5, this.height / 2 - 49);
        }));
        // Registered as a widget so it receives input, while the book's drawing is done by hand in
        // render.
        this.addWidget(this.recipeBook);
        this.setInitialFocus(this.recipeBook);
        this.titleLabelX = 29;
    }

    @Override
    public void onTickHook() {
        super.onTickHook();
        this.recipeBook.tick();
    }

    @Override
    public void render(PoseStack poseStack, int i, int j, float f) {
        this.renderBackground(poseStack);
        // Narrow and open: only the background and the book are drawn, so the slots and items stay
        // hidden under the book.
        if (this.recipeBook.isOpen() && this.narrowLayout) {
            this.renderBg(poseStack, f, i, j);
            this.recipeBook.renderRecipeBook(poseStack, i, j, f);
        } else {
            // The book is drawn first so the container paints over it, and then the ghost recipe
            // is drawn on top of the slots.
            this.recipeBook.renderRecipeBook(poseStack, i, j, f);
            super.render(poseStack, i, j, f);
            this.recipeBook.renderGhostRecipe(poseStack, this.leftPos, this.topPos, true, f);
        }

        // Tooltips come last so they appear above everything drawn before them.
        this.renderTooltip(poseStack, i, j);
        this.recipeBook.renderTooltipArea(poseStack, this.leftPos, this.topPos, i, j);
    }

    @Override
    protected void renderBg(PoseStack poseStack, float f, int i, int j) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, CRAFTING_TABLE_TEXTURE);
        int k = this.leftPos;
        int l = (this.height - this.imageHeight) / 2;
        this.blit(poseStack, k, l, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    protected boolean isHoveringOver(int i, int j, int k, int l, double d, double e) {
        // Disables slot hovering whenever the open book covers the grid in narrow layout.
        return (!this.narrowLayout || !this.recipeBook.isOpen()) && super.isHoveringOver(i, j, k, l, d, e);
    }

    @Override
    public boolean mouseClicked(double d, double e, int i) {
        // The book gets the first chance at a click; when it uses the click, it also takes focus.
        if (this.recipeBook.mouseClicked(d, e, i)) {
            this.setFocused(this.recipeBook);
            return true;
        } else {
            // In narrow layout with the book open, clicks are swallowed as handled so slots under
            // the book can't be clicked.
            return this.narrowLayout && this.recipeBook.isOpen() ? true : super.mouseClicked(d, e, i);
        }
    }

    @Override
    protected boolean isHovering(double d, double e, int i, int j, int k) {
        // True when (d, e) lies outside the rectangle [i, i+imageWidth) by [j, j+imageHeight); for
        // example, with i=100 and imageWidth 176, d=99 or d=276 is outside.
        boolean bl = d < i || e < j || d >= (i + this.imageWidth) || e >= (j + this.imageHeight);
        return this.recipeBook.isMouseOverRecipe(d, e, this.leftPos, this.topPos, this.imageWidth, this.imageHeight, k) && bl;
    }

    @Override
    protected void slotClicked(ItemSlotHandler slot, int i, int j, ClickType clickType) {
        super.slotClicked(slot, i, j, clickType);
        // Runs after the superclass has applied the click, so the book sees the updated slot.
        this.recipeBook.onRecipeUpdate(slot);
    }

    @Override
    public void onWindowResize() {
        this.recipeBook.onWindowResize();
    }

    @Override
    public void removed() {
        // Hides the book before the superclass tears the screen down.
        this.recipeBook.hideRecipeBook();
        super.removed();
    }

    @Override
    public RecipeBookComponent getRecipeBookComponent() {
        return this.recipeBook;
    }
}
