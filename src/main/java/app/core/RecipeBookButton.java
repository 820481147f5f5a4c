/*
 * A 25-by-25 button that shows one recipe collection from the book. init binds it to the
 * collection, the open crafting menu and the book state, and starts a flash when any matching
 * recipe is highlighted. render picks a background tile from the collection state and cycles
 * through the recipe list over time. While flashTimer is positive, it also pulses the model-view
 * matrix. getRecipes builds the list that render, getCurrentRecipe, the tooltip and the narration
 * all index with currentIndex, so render has to run first to set that index.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Iterator;
import java.util.List;

public class RecipeBookButton extends Button2 {
    private static final ResourceLocation RECIPE_BOOK_TEXTURE = new ResourceLocation("textures/gui/recipe_book.png");
    private static final float ANIMATION_SPEED = 15.0F;
    private static final int BUTTON_SIZE = 25;
    public static final int HEIGHT_OFFSET = 30;
    private static final Component MORE_RECIPES_TEXT = new TranslatableText("gui.recipebook.moreRecipes");
    private AbstractCraftingMenu<?> menu;
    private RecipeBook recipeBook;
    private CriteriaSet recipeCollection;
    /**
     * Sum of frame deltas from render. The shown recipe advances one step for every 30 units.
     */
    private float animationTime;
    /**
     * Set to 15 by init and lowered by delta on each render while positive. A positive value
     * drives the pulse.
     */
    private float flashTimer;
    /**
     * Written only by render. The other getters reuse it to index a freshly built recipe list.
     */
    private int currentIndex;

    public RecipeBookButton() {
        super(0, 0, 25, 25, LiteralText2.EMPTY);
    }

    public void init(CriteriaSet recipeCollection, RecipeBookPager recipeBook) {
        this.recipeCollection = recipeCollection;
        // Throws a ClassCastException if the player's open menu is not an AbstractCraftingMenu.
        this.menu = (AbstractCraftingMenu)recipeBook.getMinecraft().player.containerMenu;
        this.recipeBook = recipeBook.getCategory();
        // The loop stops at the first highlighted recipe. It passes the whole matching list to
        // notifyListeners once and starts a 15-unit flash.
        List<Condition<?>> list = recipeCollection.collectMatching(this.recipeBook.isFiltering(menu));
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            Condition<?> recipe = (Condition)iterator.next();
            if (this.recipeBook.isHighlighted(recipe)) {
                recipeBook.notifyListeners(list);
                this.flashTimer = 15.0F;
                break;
            }
        }

    }

    public CriteriaSet getRecipeCollection() {
        return this.recipeCollection;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void render(PoseStack matrices, int mouseX, int mouseY, float delta) {
        // Holding shift freezes the cycling on the current recipe.
        if (!Screen.hasShiftDown()) {
            this.animationTime += delta;
        }

        Minecraft minecraftClient = Minecraft.getInstance();
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, RECIPE_BOOK_TEXTURE);
        // The texture u offset is 29, or 54 when the collection has nothing active. The v offset
        // is 206, or 231 when more than one recipe matches the book's filter.
        int i = 29;
        if (!this.recipeCollection.hasActive()) {
            i += 25;
        }

        int j = 206;
        if (this.recipeCollection.collectMatching(this.recipeBook.isFiltering(this.menu)).size() > 1) {
            j += 25;
        }

        boolean bl = this.flashTimer > 0.0F;
        PoseStack matrixStack;
        if (bl) {
            // With f = 1 + 0.1·sin(flashTimer/15·π), a timer of 15 gives 1.0, 7.5 gives 1.1 and 0
            // gives 1.0 again, so the icon swells and shrinks once.
            float f = 1.0F + 0.1F * (float)Math.sin((double)(this.flashTimer / 15.0F * MathHelper.PI));
            matrixStack = RenderSystem.getModelViewStack();
            matrixStack.pushPose();
            // The two translate calls with opposite offsets bracket the scale around (posX+8,
            // posY+12).
            matrixStack.translate((double)(this.x + 8), (double)(this.y + 12), 0.0D);
            matrixStack.scale(f, f, 1.0F);
            matrixStack.translate((double)(-(this.x + 8)), (double)(-(this.y + 12)), 0.0D);
            RenderSystem.applyModelViewMatrix();
            // The decrement follows the scaling, so the frame that reaches zero or below still
            // draws scaled.
            this.flashTimer -= delta;
        }

        this.drawTexture(matrices, this.x, this.y, i, j, this.width, this.height);
        List<Condition<?>> list = this.getRecipes();
        // The list must be non-empty, or the modulo divides by zero. For example, animationTime 95
        // gives floor(95/30) = 3, and with 2 recipes the index is 3 % 2 = 1.
        this.currentIndex = MathHelper.floor(this.animationTime / 30.0F) % list.size();
        ItemStack itemStack = list.get(this.currentIndex).createEmpty();
        int k = 4;
        // When the state is uniform and there are several recipes, an extra copy is drawn at
        // offset 5. The main item then moves in to offset 3.
        if (this.recipeCollection.isUniformState() && this.getRecipes().size() > 1) {
            minecraftClient.getItemRenderer().renderItemWithOffset(itemStack, this.x + k + 1, this.y + k + 1, 0, 10);
            --k;
        }

        minecraftClient.getItemRenderer().renderItem(itemStack, this.x + k, this.y + k);
        // Pops only when the flash branch pushed, which keeps the model-view stack balanced.
        if (bl) {
            matrixStack = RenderSystem.getModelViewStack();
            matrixStack.popPose();
            RenderSystem.applyModelViewMatrix();
        }

    }

    /**
     * Entries for state true come first, then state false unless the book filters for this menu.
     * currentIndex refers to that order.
     */
    private List<Condition<?>> getRecipes() {
        List<Condition<?>> list = this.recipeCollection.filterItemsByState(true);
        if (!this.recipeBook.isFiltering(this.menu)) {
            list.addAll(this.recipeCollection.filterItemsByState(false));
        }

        return list;
    }

    public boolean hasSingleRecipe() {
        return this.getRecipes().size() == 1;
    }

    public Condition<?> getCurrentRecipe() {
        // Uses the index from the last render. If the list has shrunk since then, get throws
        // IndexOutOfBoundsException.
        return this.getRecipes().get(this.currentIndex);
    }

    public List<Component> getTooltipLines(Screen parent) {
        List<Component> list = Lists.newArrayList(parent.getTooltipFromItem(this.getRecipes().get(this.currentIndex).createEmpty()));
        // The "more recipes" line is added under the same more-than-one-match test that render
        // uses for the v offset.
        if (this.recipeCollection.collectMatching(this.recipeBook.isFiltering(this.menu)).size() > 1) {
            list.add(MORE_RECIPES_TEXT);
        }

        return list;
    }

    @Override
    public void updateNarration(MessageSink2 output) {
        ItemStack itemStack = this.getRecipes().get(this.currentIndex).createEmpty();
        output.sendMessage(TooltipSection.TITLE, new TranslatableText("narration.recipe", itemStack.getHoverName()));
        if (this.recipeCollection.collectMatching(this.recipeBook.isFiltering(this.menu)).size() > 1) {
            output.sendMessages(TooltipSection.USAGE, new TranslatableText("narration.button.usage.hovered"), new TranslatableText("narration.recipe.usage.more"));
        } else {
            output.sendMessage(TooltipSection.USAGE, new TranslatableText("narration.button.usage.hovered"));
        }

    }

    @Override
    public int getWidth() {
        // Always reports 25, whatever the width field holds.
        return 25;
    }

    @Override
    protected boolean isValidClickButton(int button) {
        // Accepts mouse button codes 0 and 1 only.
        return button == 0 || button == 1;
    }

    // Encoded numeric constants; not read by this class.
    public static volatile long FLASH_TIME_KEY;
    public static volatile long FLASH_SCALE_KEY;
    public static volatile long FLASH_PERIOD_KEY;
    public static volatile long FLASH_PHASE_KEY;
    public static volatile long CYCLE_TIME_KEY;
    public static volatile long CYCLE_TIME_SEED;
    public static volatile long FLASH_PHASE_SEED;
    public static volatile long FLASH_PERIOD_SEED;
    public static volatile long FLASH_SCALE_SEED;
    public static volatile long FLASH_TIME_SEED = 955348931928273244L;

    static {
        FLASH_SCALE_SEED = 2935510007523934929L;
        FLASH_PERIOD_SEED = 2935510009614519836L;
        FLASH_PHASE_SEED = 2935510009596101063L;
        CYCLE_TIME_SEED = 2935510009606131228L;
        CYCLE_TIME_KEY = CYCLE_TIME_SEED ^ 0xd14262884ece29ccL;
        FLASH_PHASE_KEY = FLASH_PHASE_SEED ^ 0xd14262884ece29ccL;
        FLASH_PERIOD_KEY = FLASH_PERIOD_SEED ^ 0xd14262884ece29ccL;
        FLASH_SCALE_KEY = FLASH_SCALE_SEED ^ 0xd14262884ece29ccL;
        FLASH_TIME_KEY = FLASH_TIME_SEED ^ 0xd14262884ece29ccL;
    }
}
