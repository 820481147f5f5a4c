/*
 * Player inventory screen with a recipe book beside it. init redirects to FallbackScreen when the
 * hud reports enabled; otherwise it sizes the book, shifts the panel's left edge to make room for
 * it and adds a toggle button. The same redirect check runs on each tick. render draws only the
 * panel background and the book when the book is open on a narrow window; otherwise it draws the
 * book, the panel and the ghost recipe. Each render stores the cursor position, which renderBg
 * passes to drawEntity so the player model faces the cursor. drawEntity changes the entity's
 * rotation and the shared model-view stack for one draw, then restores both.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class CraftingScreen
extends AbstractEnchantmentScreen<PlayerInventoryMenu>
implements TickHandler {
    /**
     * Texture for the recipe book toggle button.
     */
    private static final ResourceLocation RECIPE_BUTTON_TEXTURE;
    /**
     * Cursor position from the latest render, read by renderBg to aim the player model.
     */
    private float lastMouseX;
    private float lastMouseY;
    private final RecipeBookComponent recipeBook;
    /**
     * True only once init has built the recipe book; removed checks it so a screen that redirected
     * to FallbackScreen does not touch an uninitialised book.
     */
    private boolean initialized;
    /**
     * True when the window is under 379 pixels wide; an open book then covers the panel, so panel
     * hover and clicks are disabled.
     */
    private boolean narrow;
    /**
     * Set by the toggle button so the mouse release from that same click is swallowed and not
     * passed on.
     */
    private boolean skipNextRelease;
    // Encoded constants, decoded by XOR where they are used.
    public static volatile long seedK;
    public static volatile long seedC2;
    public static volatile long seedD;
    public static volatile long seedP;
    public static volatile long seedD3;
    public static volatile long seedJ;
    public static volatile long seedKB;
    public static volatile long seedG;
    public static volatile long seedB;
    public static volatile long seedX;
    public static volatile long seedE;
    public static volatile long seedI;
    public static volatile long seedR3;
    public static volatile long seedY;
    public static volatile long seedF;
    public static volatile long seedH2;

    public CraftingScreen(PlayerEntity player) {
        super(player.inventoryMenu, player.getInventory(), new TranslatableText("container.crafting"));
        this.recipeBook = new RecipeBookComponent();
        this.inventoryLabelEnabled = true;
        // Title drawn at x 97 within the panel.
        this.titleLabelX = 97;
    }

    @Override
    public void onTickHook() {
        // Checked every tick, so enabling the hud while this screen is open also switches to
        // FallbackScreen.
        if (this.minecraft.hud.isEnabled()) {
            this.minecraft.setScreen(new FallbackScreen(this.minecraft.player));
        } else {
            this.recipeBook.tick();
        }
    }

    @Override
    protected void init() {
        if (this.minecraft.hud.isEnabled()) {
            this.minecraft.setScreen(new FallbackScreen(this.minecraft.player));
        } else {
            super.init();
            this.narrow = this.width < 379;
            this.recipeBook.initFromMenu(this.width, this.height, this.minecraft, this.narrow, (AbstractCraftingMenu)this.menu);
            this.initialized = true;
            // The panel's left edge comes from the book, so it moves when the book opens or
            // closes.
            this.leftPos = this.recipeBook.getRecipeBookX(this.width, this.imageWidth);
            // The button sits 104 pixels right of the panel's left edge and 22 above the screen's
            // vertical centre. A click toggles the book, recomputes leftPos and moves the button
            // to keep the same offset.
            this.addRenderableWidget(new TexturedButtonWidget(this.leftPos + 104, this.height / 2 - 22, 20, 18, 0, 0, 19, RECIPE_BUTTON_TEXTURE, buttonWidget -> {
                this.recipeBook.toggleOpen();
                this.leftPos = this.recipeBook.getRecipeBookX(this.width, this.imageWidth);
                ((TexturedButtonWidget)buttonWidget).setPosition(this.leftPos + 104, this.height / 2 - 22);
                this.skipNextRelease = true;
            }));
            this.addWidget(this.recipeBook);
            // The book is registered and given initial focus so it receives input before the
            // panel.
            this.setInitialFocus(this.recipeBook);
        }
    }

    @Override
    protected void renderLabels(PoseStack poseStack, int i, int j) {
        // Only the title is drawn here, in a colour taken from a decoded constant.
        this.font.draw(poseStack, this.title, this.titleLabelX, this.titleLabelY, (int)(CraftingScreen.seedK ^ 0x53E30CD6FE53FED6L));
    }

    @Override
    public void render(PoseStack poseStack, int i, int j, float f) {
        this.renderBackground(poseStack);
        // Narrow with the book open: super.render is skipped, so only the panel background and the
        // book are drawn. Otherwise the book is drawn under the panel and its ghost recipe on top.
        if (this.recipeBook.isOpen() && this.narrow) {
            this.renderBg(poseStack, f, i, j);
            this.recipeBook.renderRecipeBook(poseStack, i, j, f);
        } else {
            this.recipeBook.renderRecipeBook(poseStack, i, j, f);
            super.render(poseStack, i, j, f);
            this.recipeBook.renderGhostRecipe(poseStack, this.leftPos, this.topPos, false, f);
        }
        this.renderTooltip(poseStack, i, j);
        this.recipeBook.renderTooltipArea(poseStack, this.leftPos, this.topPos, i, j);
        // Saved for the next renderBg, which aims the player model at these coordinates.
        this.lastMouseX = i;
        this.lastMouseY = j;
    }

    @Override
    protected void renderBg(PoseStack poseStack, float f, int i, int j) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, INVENTORY_LOCATION);
        int k = this.leftPos;
        int l = this.topPos;
        CraftingScreen.blit(poseStack, k, l, 0, 0, this.imageWidth, this.imageHeight);
        // Model anchored 51 right and 75 down from the panel corner at scale 30. Horizontal offset
        // = anchor x minus cursor x; vertical uses a point 50 pixels above the anchor. Example:
        // leftPos 100, cursor x 200 gives 151 - 200 = -49.
        CraftingScreen.drawEntity(k + 51, l + 75, 30, (float)(k + 51) - this.lastMouseX, (float)(l + 75 - 50) - this.lastMouseY, this.minecraft.player);
    }

    public static void drawEntity(int i, int j, int k, float f, float g, LivingEntity livingEntity) {
        // atan of each offset divided by a decoded constant keeps the turn angles bounded, because
        // atan never leaves the range -π/2 to π/2, however far the cursor is.
        float h = (float)Math.atan(f / Float.intBitsToFloat((int)(CraftingScreen.seedC2 ^ 0xEFB3A20574CBAE36L)));
        float l = (float)Math.atan(g / Float.intBitsToFloat((int)(CraftingScreen.seedC2 ^ 0xEFB3A20574CBAE36L)));
        // The shared model-view stack is pushed here and popped at the end. applyModelViewMatrix
        // runs after each change so the renderer uses the current matrix.
        PoseStack poseStack = RenderSystem.getModelViewStack();
        poseStack.pushPose();
        poseStack.translate(i, j, Double.longBitsToDouble(CraftingScreen.seedD ^ 0xEFB3A20574CBAE36L));
        poseStack.scale(1.0f, 1.0f, Float.intBitsToFloat((int)(CraftingScreen.seedP ^ 0xEFB3A20574CBAE36L)));
        RenderSystem.applyModelViewMatrix();
        // A separate local stack, scaled by k, holds the entity's own transform.
        PoseStack poseStack2 = new PoseStack();
        poseStack2.translate(0.0, 0.0, Double.longBitsToDouble(CraftingScreen.seedD3 ^ 0xEFB3A20574CBAE36L));
        poseStack2.scale(k, k, k);
        // Combines a rotation about SOUTH by a decoded angle with a tilt about EAST proportional
        // to the vertical angle l.
        Quaternion quaternion = FloatVector3.SOUTH.rotationDegrees(Float.intBitsToFloat((int)(CraftingScreen.seedJ ^ 0xEFB3A20574CBAE36L)));
        Quaternion quaternion2 = FloatVector3.EAST.rotationDegrees(l * Float.intBitsToFloat((int)(CraftingScreen.seedKB ^ 0xEFB3A20574CBAE36L)));
        quaternion.multiply(quaternion2);
        poseStack2.mulPose(quaternion);
        // Saves five rotation values, because the lines below overwrite them to pose the model;
        // they are written back after the draw.
        float m = LivingEntity.getRotationPitch(livingEntity);
        float n = livingEntity.getYRot();
        float o = livingEntity.getXRot();
        float p = LivingEntity.getPrevHeadYaw(livingEntity);
        float q = LivingEntity.getPrevBodyYaw(livingEntity);
        LivingEntity.setRotationPitch(livingEntity, Float.intBitsToFloat((int)(CraftingScreen.seedJ ^ 0xEFB3A20574CBAE36L)) + h * Float.intBitsToFloat((int)(CraftingScreen.seedKB ^ 0xEFB3A20574CBAE36L)));
        livingEntity.setYBodyRot(Float.intBitsToFloat((int)(CraftingScreen.seedJ ^ 0xEFB3A20574CBAE36L)) + h * Float.intBitsToFloat((int)(CraftingScreen.seedC2 ^ 0xEFB3A20574CBAE36L)));
        livingEntity.setXRot(-l * Float.intBitsToFloat((int)(CraftingScreen.seedKB ^ 0xEFB3A20574CBAE36L)));
        LivingEntity.setPrevBodyYaw(livingEntity, livingEntity.getYRot());
        LivingEntity.setPrevHeadYaw(livingEntity, livingEntity.getYRot());
        Lighting.setupShaderLights();
        EntityRenderDispatcher entityRenderDispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        // The conjugate of the tilt quaternion is given to the dispatcher as its rotation.
        quaternion2.conjugate();
        entityRenderDispatcher.setRotation(quaternion2);
        // Shadow rendering is off for this draw and switched back on afterwards.
        entityRenderDispatcher.setRenderShadow(false);
        GoalController.ActiveGoalController immediate = Minecraft.getInstance().getRenderBuffers().getBufferSource();
        RenderSystem.runAsFancy(() -> entityRenderDispatcher.render(livingEntity, 0.0, 0.0, 0.0, 0.0f, 1.0f, poseStack2, immediate, (int)(CraftingScreen.seedG ^ 0xBBC32C534DB6A58DL)));
        immediate.stopAll();
        entityRenderDispatcher.setRenderShadow(true);
        LivingEntity.setRotationPitch(livingEntity, m);
        livingEntity.setYBodyRot(n);
        livingEntity.setXRot(o);
        LivingEntity.setPrevHeadYaw(livingEntity, p);
        LivingEntity.setPrevBodyYaw(livingEntity, q);
        poseStack.popPose();
        RenderSystem.applyModelViewMatrix();
        // Lighting is switched back to the GUI 3D setup after the draw.
        Lighting.setupGui3DLighting();
    }

    @Override
    protected boolean isHoveringOver(int i, int j, int k, int l, double d, double e) {
        // Slot hover is suppressed when the open book covers the panel on a narrow window.
        return (!this.narrow || !this.recipeBook.isOpen()) && super.isHoveringOver(i, j, k, l, d, e);
    }

    @Override
    public boolean mouseClicked(double d, double e, int i) {
        // The book gets the click first and takes focus if it used it; on a narrow window with the
        // book open, clicks never reach the panel and false is returned.
        if (this.recipeBook.mouseClicked(d, e, i)) {
            this.setFocused(this.recipeBook);
            return true;
        }
        return !this.narrow || !this.recipeBook.isOpen() ? super.mouseClicked(d, e, i) : false;
    }

    @Override
    public boolean mouseReleased(double d, double e, int i) {
        // Consumes the release that follows a toggle-button click, then clears the flag.
        if (this.skipNextRelease) {
            this.skipNextRelease = false;
            return true;
        }
        return super.mouseReleased(d, e, i);
    }

    @Override
    protected boolean isHovering(double d, double e, int i, int j, int k) {
        // bl is true when the point lies outside the panel rectangle; the result needs both that
        // and the book reporting the mouse over a recipe.
        boolean bl = d < (double)i || e < (double)j || d >= (double)(i + this.imageWidth) || e >= (double)(j + this.imageHeight);
        return this.recipeBook.isMouseOverRecipe(d, e, this.leftPos, this.topPos, this.imageWidth, this.imageHeight, k) && bl;
    }

    @Override
    protected void slotClicked(ItemSlotHandler slotHandler, int i, int j, ClickType clickType) {
        super.slotClicked(slotHandler, i, j, clickType);
        // The book is told about the slot change after the superclass has handled the click.
        this.recipeBook.onRecipeUpdate(slotHandler);
    }

    @Override
    public void onWindowResize() {
        this.recipeBook.onWindowResize();
    }

    @Override
    public void removed() {
        if (this.initialized) {
            this.recipeBook.hideRecipeBook();
        }
        super.removed();
    }

    @Override
    public RecipeBookComponent getRecipeBookComponent() {
        return this.recipeBook;
    }

    static {
        seedH2 = 8500856238764885382L;
        seedK = CraftingScreen.seedH2 ^ 0x261A1763502D3B10L;
        seedF = -3915398949606353626L;
        seedC2 = CraftingScreen.seedF ^ 0x261A1763502D3B10L;
        seedY = -8558566186065423066L;
        seedD = CraftingScreen.seedY ^ 0x261A1763502D3B10L;
        seedR3 = 3915398949642868006L;
        seedP = CraftingScreen.seedR3 ^ 0x261A1763502D3B10L;
        seedI = -8563887822343858906L;
        seedD3 = CraftingScreen.seedI ^ 0x261A1763502D3B10L;
        seedE = -3915398949588789978L;
        seedJ = CraftingScreen.seedE ^ 0x261A1763502D3B10L;
        seedX = -3915398949631519450L;
        seedKB = CraftingScreen.seedX ^ 0x261A1763502D3B10L;
        seedB = -7072556661970592147L;
        seedG = CraftingScreen.seedB ^ 0x261A1763502D3B10L;
        RECIPE_BUTTON_TEXTURE = new ResourceLocation("textures/gui/recipe_button.png");
    }
}
