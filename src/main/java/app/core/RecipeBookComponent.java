/*
 * Runs the recipe-book side panel of a crafting-style screen: it lays out a search box, a filter
 * toggle, category tabs and a paged recipe list, and keeps them in sync with the player's
 * inventory and recipe-book settings. initFromMenu must run first; when the book is open it calls
 * updateLayout, which builds the widgets that render, tick and input handling read later. Each
 * change of tab, search text, filter or inventory passes through updateFilteredRecipes, which
 * narrows the chosen category's recipes and hands the result to the pager. Open and filter state
 * live in the player's recipe-book settings and are sent to the server whenever the book opens or
 * closes or the filter is toggled.
 */
package app.core;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

import org.lwjgl.glfw.GLFW;

public class RecipeBookComponent extends GuiComponent implements ScreenDrawer, Widget, NarratableEntry, RecipeShownListener, SlotFiller<Ingredient> {
    /* FIELDS */
    protected static final ResourceLocation RECIPE_BOOK_TEXTURE = new ResourceLocation("textures/gui/recipe_book.png");
    private static final Component SEARCH_HINT = new TranslatableText("gui.recipebook.search_hint").addFormat(ChatFormatting.ITALIC).addFormat(ChatFormatting.GRAY);
    public static final int IMAGE_WIDTH = 147;
    public static final int IMAGE_HEIGHT = 166;
    /**
     * Horizontal shift of the book used when filtering is false; isNarrow compares against this
     * value.
     */
    private static final int NARROW_OFFSET = 86;
    private static final Component CRAFTABLE_TOGGLE_TEXT = new TranslatableText("gui.recipebook.toggleRecipes.craftable");
    private static final Component ALL_TOGGLE_TEXT = new TranslatableText("gui.recipebook.toggleRecipes.all");
    /**
     * Either 0 or NARROW_OFFSET, chosen in updateLayout from the filtering flag.
     */
    private int horizontalOffset;
    /**
     * Holds the screen width passed to initFromMenu; every layout step centres the book against
     * it.
     */
    private int leftPos;
    /**
     * Holds the screen height passed to initFromMenu, used to centre the book vertically.
     */
    private int topPos;
    protected final TradeCostDisplay ghostRecipes = new TradeCostDisplay();
    private final List<StatusWidget> recipeGroups = Lists.newArrayList();
    @Nullable
    private StatusWidget selectedGroup;
    protected TexturedWidget3 toggleButton;
    protected AbstractCraftingMenu<?> menu;
    protected Minecraft minecraft;
    @Nullable
    private EditBox searchField;
    private String lastSearchText = "";
    private RecipeBookGroups recipeBookSettings;
    private final RecipeBookPager recipeCollectionsPanel = new RecipeBookPager();
    private final ItemStock stackedContents = new ItemStock();
    /**
     * Inventory change counter from the last refresh; tick compares against it to decide when to
     * rebuild the recipe list.
     */
    private int lastInventoryChangeCount;
    /**
     * Set when the recipe-book key focuses the search box, so the character event from that same
     * key press is not typed into the box.
     */
    private boolean ignoreNextCharTyped;
    private boolean open;
    private boolean filtering;
    public static volatile long CLOSE_KEY_SEED;
    public static volatile long SEARCH_KEY_SEED;
    public static volatile long STATIC_SEED;
    public static volatile long STATIC_SEED_ALT = -416880293364542494L;
    /* INITIALIZER */
    static {
        // Masked constants, unmasked again at their point of use
        RecipeBookComponent.STATIC_SEED = -4447536045563606808L;
        // STATIC_SEED_ALT is declared with its initializer above this block, so it already holds
        // its value when the next line XORs it.
        RecipeBookComponent.SEARCH_KEY_SEED = RecipeBookComponent.STATIC_SEED ^ 0xA6D125F3DFCBB787L;
        RecipeBookComponent.CLOSE_KEY_SEED = RecipeBookComponent.STATIC_SEED_ALT ^ 0xA6D125F3DFCBB787L;
    }
    /* METHODS */
    public void initFromMenu(int width, int height, Minecraft minecraft, boolean filtering, AbstractCraftingMenu<?> menu) {
        this.minecraft = minecraft;
        this.leftPos = width;
        this.topPos = height;
        this.menu = menu;
        this.filtering = filtering;
        // Makes the player's open container this menu, so later placement clicks send this menu's
        // containerId.
        minecraft.player.containerMenu = menu;
        this.recipeBookSettings = minecraft.player.getRecipeBook();
        // Baseline for tick: recipes are rebuilt only after the inventory counter moves past this
        // value.
        this.lastInventoryChangeCount = minecraft.player.getInventory().getChangeCount();
        this.open = this.shouldBeOpen();
        if (this.open) {
            this.updateLayout();
        }
        minecraft.keyboardHandler.setSendRepeatsToGui(true);
    }

    public void updateLayout() {
        // Example: width 400 with filtering false gives offset 86 and j = (400 - 147) / 2 - 86 =
        // 40; with filtering true j is 126.
        this.horizontalOffset = this.filtering ? 0 : NARROW_OFFSET;
        int j = (leftPos - IMAGE_WIDTH) / 2 - horizontalOffset;
        int k = (topPos - IMAGE_HEIGHT) / 2;
        stackedContents.clear();
        minecraft.player.getInventory().fillStackedContents(stackedContents);
        menu.handleSlotAction(stackedContents);
        // Read before the search box is rebuilt so any text the user typed survives a re-layout.
        String string = this.searchField != null ? this.searchField.getValue() : "";
        this.searchField = new EditBox(minecraft.font, j + 25, k + 14, 80, 14, new TranslatableText("itemGroup.search"));
        this.searchField.setMaxLength(50);
        this.searchField.setDrawBackground(false);
        this.searchField.setActive(true);
        // The text colour is the low 32 bits of an XOR of two masked constants.
        this.searchField.setEnabledColor((int)(CLOSE_KEY_SEED ^ 0x5CE7D46727111B9AL));
        this.searchField.setValue(string);
        this.recipeCollectionsPanel.init(this.minecraft, j, k);
        this.recipeCollectionsPanel.addListener(this);
        this.toggleButton = new TexturedWidget3(j + 110, k + 12, 26, 16, this.recipeBookSettings.isFiltering(this.menu));
        this.updateToggleTexture();
        this.recipeGroups.clear();
        // New tab widgets replace the old ones on every layout, so the old selection is matched
        // again below by category, not by identity.
        Iterator categories = RecipeBookCategories.categoriesOf(this.menu.getRecipeBook()).iterator();

        while(categories.hasNext()) {
            RecipeBookCategories recipeBookCategories = (RecipeBookCategories)categories.next();
            this.recipeGroups.add(new StatusWidget(recipeBookCategories));
        }

        if (this.selectedGroup != null) {
            this.selectedGroup = this.recipeGroups.stream().filter((group) -> {
                return group.getIngredient().equals(this.selectedGroup.getIngredient());
            }).findFirst().orElse((StatusWidget)null);
        }

        if (this.selectedGroup == null) {
            // Falls back to the first tab; this throws if the menu's recipe book yields no
            // categories.
            this.selectedGroup = this.recipeGroups.get(0);
        }

        this.selectedGroup.setEnabled(true);
        // The page is not reset, so a re-layout keeps the pager where it was.
        this.updateFilteredRecipes(false);
        this.updateGroupPositions();
    }

    @Override
    public boolean changeFocus(boolean focused) {
        return false;
    }

    protected void updateToggleTexture() {
        this.toggleButton.setTexture(152, 41, 28, 18, RECIPE_BOOK_TEXTURE);
    }

    public void hideRecipeBook() {
        this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
    }

    /**
     * Example: open, filtering false, window 400, panel 176 gives 177 + (400 - 176 - 200) / 2 =
     * 189; otherwise (400 - 176) / 2 = 112.
     */
    public int getRecipeBookX(int windowWidth, int panelWidth) {
        int recipeBookX;
        if (this.isOpen() && !this.filtering) {
            recipeBookX = 177 + (windowWidth - panelWidth - 200) / 2;
        } else {
            recipeBookX = (windowWidth - panelWidth) / 2;
        }

        return recipeBookX;
    }

    public void toggleOpen() {
        setOpen(!isOpen());
    }

    public boolean isOpen() {
        return open;
    }

    private boolean shouldBeOpen() {
        return this.recipeBookSettings.isOpenFor(this.menu.getRecipeBook());
    }

    /**
     * updateLayout runs before open is set, so the search box and tabs exist by the time any
     * open-only code reads them.
     */
    protected void setOpen(boolean opened) {
        if (opened) {
            updateLayout();
        }
        open = opened;
        recipeBookSettings.setOpenFor(menu.getRecipeBook(), opened);
        if (!opened) {
            recipeCollectionsPanel.hideRecipeBook();
        }
        // Sends the new open and filter state to the server when a connection exists.
        this.hideRecipeBookGui();
    }

    public void onRecipeUpdate(@Nullable ItemSlotHandler slot) {
        // Only a non-null slot whose count is below the menu's input slot count clears the ghost
        // recipe; any other update leaves it in place.
        if (slot != null && slot.count < this.menu.getInputSlotCount()) {
            this.ghostRecipes.clear();
            if (this.isOpen()) {
                refreshRecipes();
            }
        }
    }

    /**
     * Every recipe collection in the selected category is first updated against the current item
     * counts and grid size, then a copy is narrowed step by step. The settings' own list is never
     * filtered. The search box must already exist, so this only runs after updateLayout.
     */
    private void updateFilteredRecipes(boolean resetPage) {
        var list = this.recipeBookSettings.getRecipes(this.selectedGroup.getIngredient());
        list.forEach((collection) -> {
            collection.update(this.stackedContents, this.menu.getGridWidth(),
                    this.menu.getGridHeight(), this.recipeBookSettings);
        });
        var list2 = Lists.newArrayList(list);
        list2.removeIf((collection) -> {
            return !collection.hasPending();
        });
        list2.removeIf((collection) -> {
            return !collection.hasSelected();
        });
        var string = this.searchField.getValue();
        if (!string.isEmpty()) {
            // Matches come from the client's recipe-name search tree using the lower-cased query;
            // the set gives fast membership checks, and a collection is kept only if the tree
            // returned it.
            var objectSet = new ObjectLinkedOpenHashSet(this.minecraft.getSearchTree(SearchTypes.RECIPE_NAMES).findAll(string.toLowerCase(Locale.ROOT)));
            list2.removeIf((collection) -> {
                return !objectSet.contains(collection);
            });
        }
        // In filtering mode only collections that report an active recipe are kept.
        if (this.recipeBookSettings.isFiltering(this.menu)) {
            list2.removeIf((collection) -> {
                return !collection.hasActive();
            });
        }
        this.recipeCollectionsPanel.setRecipes(list2, resetPage);
    }

    /**
     * Tabs form a column 30 pixels left of the book, starting 3 pixels below its top, 27 pixels
     * apart. m grows only for placed tabs, so hidden tabs leave no gap: the third visible tab
     * lands at k + 54.
     */
    private void updateGroupPositions() {
        int j = (this.leftPos - IMAGE_WIDTH) / 2 - this.horizontalOffset - 30;
        int k = (this.topPos - IMAGE_HEIGHT) / 2 + 3;
        int l = 27;
        int m = 0;
        var groups = this.recipeGroups.iterator();
        while(groups.hasNext()) {
            var group = groups.next();
            RecipeBookCategories category = group.getIngredient();
            // The two search categories are always shown; every other tab appears only when its
            // visibility check against the settings passes.
            if (category == RecipeBookCategories.CRAFTING_SEARCH || category == RecipeBookCategories.FURNACE_SEARCH) {
                group.visible = true;
                group.setPosition(j, k + l * m++);
            } else if (group.updateVisibility(this.recipeBookSettings)) {
                group.setPosition(j, k + l * m++);
                group.updateState(this.minecraft);
            }
        }
    }

    /**
     * Reopens or closes the book whenever the stored setting differs from the current state, then
     * rebuilds recipes only when the inventory counter has changed.
     */
    public void tick() {
        var shouldOpen = this.shouldBeOpen();
        if (this.isOpen() != shouldOpen) {
            this.setOpen(shouldOpen);
        }
        if (this.isOpen()) {
            if (this.lastInventoryChangeCount != this.minecraft.player.getInventory().getChangeCount()) {
                this.refreshRecipes();
                this.lastInventoryChangeCount = this.minecraft.player.getInventory().getChangeCount();
            }
            this.searchField.tick();
        }
    }

    /**
     * Recounts the inventory into stackedContents and lets the menu adjust the counts before the
     * list is filtered again, so craftability reflects the current items.
     */
    private void refreshRecipes() {
        this.stackedContents.clear();
        this.minecraft.player.getInventory().fillStackedContents(this.stackedContents);
        this.menu.handleSlotAction(this.stackedContents);
        this.updateFilteredRecipes(false);
    }

    /** The screens' name for render. */
    public void renderRecipeBook(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.render(poseStack, mouseX, mouseY, partialTick);
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        if (this.isOpen()) {
            poseStack.pushPose();
            // Pushes the book forward along Z by an amount from a masked constant, so it draws
            // over the screen's own contents; popPose below undoes it.
            poseStack.translate(0.0, 0.0, Double.longBitsToDouble(SEARCH_KEY_SEED ^ 0x24CF087409A43F6FL));
            RenderSystem.setShader(GameRenderer::getTextureShader);
            RenderSystem.setShaderTexture(0, RECIPE_BOOK_TEXTURE);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            int k = (this.leftPos - IMAGE_WIDTH) / 2 - this.horizontalOffset;
            int l = (this.topPos - IMAGE_HEIGHT) / 2;
            // Copies the 147 by 166 book background from texture position (1, 1).
            this.blit(poseStack, k, l, 1, 1, IMAGE_WIDTH, IMAGE_HEIGHT);
            // While the box is unfocused and empty, the hint replaces the box; once it has focus
            // or text, the box itself is drawn.
            if (!this.searchField.isFocused() && this.searchField.getValue().isEmpty()) {
                this.drawString(poseStack, this.minecraft.font, SEARCH_HINT, k + 25, l + 14, -1);
            } else {
                this.searchField.render(poseStack, mouseX, mouseY, partialTick);
            }
            for (var group : this.recipeGroups) {
                group.render(poseStack, mouseX, mouseY, partialTick);
            }
            this.toggleButton.render(poseStack, mouseX, mouseY, partialTick);
            this.recipeCollectionsPanel.render(poseStack, k, l, mouseX, mouseY, partialTick);
            poseStack.popPose();
        }
    }

    public void renderTooltipArea(PoseStack poseStack, int left, int top, int mouseX, int mouseY) {
        if (this.isOpen()) {
            this.recipeCollectionsPanel.renderTooltip(poseStack, mouseX, mouseY);
            // The toggle tooltip is only shown when a screen is open to draw it.
            if (this.toggleButton.isHovered()) {
                var component = this.getTooltipComponent();
                if (this.minecraft.screen != null) {
                    this.minecraft.screen.renderTooltip(poseStack, component, mouseX, mouseY);
                }
            }
            this.renderHoveredRecipe(poseStack, left, top, mouseX, mouseY);
        }
    }

    private Component getTooltipComponent() {
        return this.toggleButton.isEnabled() ? this.getFilterButtonText() : ALL_TOGGLE_TEXT;
    }

    protected Component getFilterButtonText() {
        return CRAFTABLE_TOGGLE_TEXT;
    }

    /**
     * Each ghost slot is a 16 by 16 square offset by left and top; if several contain the mouse,
     * the last one checked wins.
     */
    private void renderHoveredRecipe(PoseStack poseStack, int left, int top, int mouseX, int mouseY) {
        ItemStack itemStack = null;
        for(int k = 0; k < this.ghostRecipes.getSlotCount(); ++k) {
            TradeCostDisplay.CostSlot ghostSlot = this.ghostRecipes.getSlot(k);
            int l = ghostSlot.getX() + left;
            int m = ghostSlot.getY() + top;
            if (mouseX >= l && mouseY >= m && mouseX < l + 16 && mouseY < m + 16) {
                itemStack = ghostSlot.getCurrentStack();
            }
        }

        if (itemStack != null && this.minecraft.screen != null) {
            this.minecraft.screen.renderComponentTooltip(poseStack, this.minecraft.screen.getTooltipFromItem(itemStack), mouseX, mouseY);
        }

    }

    public void renderGhostRecipe(PoseStack poseStack, int left, int top, boolean highlight, float partialTick) {
        this.ghostRecipes.render(poseStack, this.minecraft, left, top, highlight, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Hit tests run in this order: recipe list, search box, filter toggle, then tabs. The
        // first one that takes the click ends the handling.
        if (this.isOpen() && !this.minecraft.player.isSpectator()) {
            if (this.recipeCollectionsPanel.mouseClicked(mouseX, mouseY, button, (this.leftPos - IMAGE_WIDTH) / 2 - this.horizontalOffset, (this.topPos - IMAGE_HEIGHT) / 2, IMAGE_WIDTH, IMAGE_HEIGHT)) {
                Condition<?> recipe = this.recipeCollectionsPanel.getClickedSlot();
                var recipeCollection = this.recipeCollectionsPanel.getSelectedRecipe();
                if (recipe != null && recipeCollection != null) {
                    // Clicking the recipe already shown as the ghost is ignored when its
                    // collection does not contain it.
                    if (!recipeCollection.contains(recipe) && this.ghostRecipes.getSelected() == recipe) {
                        return false;
                    }
                    this.ghostRecipes.clear();
                    // Shift held asks the game mode to place as many sets as possible.
                    this.minecraft.gameMode.handlePlacement(this.minecraft.player.containerMenu.containerId, recipe, Screen.hasShiftDown());
                    // The book closes after placing a recipe only when isNarrow is false, which
                    // means filtering is true.
                    if (!this.isNarrow()) {
                        setOpen(false);
                    }
                }
                return true;
            } else if (this.searchField.mouseClicked(mouseX, mouseY, button)) {
                return true;
            } else if (this.toggleButton.mouseClicked(mouseX, mouseY, button)) {
                // The flipped flag is stored in the settings first, then shown on the button, sent
                // to the server, and applied to the list.
                var enabled = this.toggleFiltering();
                this.toggleButton.setEnabled(enabled);
                this.hideRecipeBookGui();
                this.updateFilteredRecipes(false);
                return true;
            } else {
                Iterator groups = this.recipeGroups.iterator();

                StatusWidget recipeGroup;
                // Walks the tabs until one takes the click; if none does, the click is not
                // handled.
                do {
                    if (!groups.hasNext()) {
                        return false;
                    }

                    recipeGroup = (StatusWidget)groups.next();
                } while(!recipeGroup.mouseClicked(mouseX, mouseY, button));

                if (this.selectedGroup != recipeGroup) {
                    if (this.selectedGroup != null) {
                        this.selectedGroup.setEnabled(false);
                    }
                    this.selectedGroup = recipeGroup;
                    this.selectedGroup.setEnabled(true);
                    // Switching to a different tab resets the pager to its first page; clicking
                    // the tab that is already selected changes nothing.
                    this.updateFilteredRecipes(true);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Flips the stored filter flag for this menu's recipe book and returns the new value.
     */
    private boolean toggleFiltering() {
        var recipeBookCategories = this.menu.getRecipeBook();
        var filter = !this.recipeBookSettings.isFilteringFor(recipeBookCategories);
        this.recipeBookSettings.setFilteringFor(recipeBookCategories, filter);
        return filter;
    }

    /**
     * Always true while the book is closed. When it is open, the point must lie outside the given
     * area, not inside the strip of book width to its left, and the selected tab must not be
     * hidden.
     */
    public boolean isMouseOverRecipe(double mouseX, double mouseY, int left, int top, int width, int height, int button) {
        if (!this.isOpen()) {
            return true;
        }
        var outside = mouseX < left || mouseY < top || mouseX >= left + width || mouseY >= top + height;
        var overBook = left - IMAGE_WIDTH < mouseX && mouseX < left && top < mouseY && mouseY < top + height;
        return outside && !overBook && !this.selectedGroup.isHidden();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Any new key press clears the suppression set by the last recipe-book key.
        this.ignoreNextCharTyped = false;
        if (this.isOpen() && !this.minecraft.player.isSpectator()) {
            // Escape closes the book only when isNarrow is false; otherwise it falls through to
            // the search box.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE && !this.isNarrow()) {
                this.setOpen(false);
                return true;
            } else if (this.searchField.keyPressed(keyCode, scanCode, modifiers)) {
                this.updateSearch();
                return true;
            } else if (this.searchField.isFocused() && this.searchField.isActive() && keyCode != GLFW.GLFW_KEY_ESCAPE) {
                return true;
            } else if (this.minecraft.options.keyRecipeBook.matches(keyCode, scanCode) && !this.searchField.isFocused()) {
                this.ignoreNextCharTyped = true;
                this.searchField.setHighlighted(true);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyReleased(int keyCode, int scanCode, int modifiers) {
        this.ignoreNextCharTyped = false;
        return Widget.super.onKeyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean onCharTyped(char chr, int modifiers) {
        if (this.ignoreNextCharTyped) {
            return false;
        } else if (this.isOpen() && !this.minecraft.player.isSpectator()) {
            if (this.searchField.onCharTyped(chr, modifiers)) {
                this.updateSearch();
                return true;
            } else {
                return Widget.super.onCharTyped(chr, modifiers);
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onMouseHover(double mouseX, double mouseY) {
        return false;
    }

    /**
     * The lower-cased text is checked for the language command first, then the list is refiltered
     * only if the text changed since the last search.
     */
    private void updateSearch() {
        var string = this.searchField.getValue().toLowerCase(Locale.ROOT);
        this.handleSearchCommand(string);
        if (!string.equals(this.lastSearchText)) {
            this.updateFilteredRecipes(false);
            this.lastSearchText = string;
        }
    }

    /**
     * Only the exact text "piratecaptain" acts: it selects the "en_pt" language unless that is
     * already selected, stores its code in the options, reloads resource packs, and saves the
     * options.
     */
    private void handleSearchCommand(String command) {
        if ("piratecaptain".equals(command)) {
            var languageManager = this.minecraft.getLanguageManager();
            var language = languageManager.getLanguage("en_pt");
            if (languageManager.getSelected().compareTo(language) == 0) {
                return;
            }
            languageManager.setSelected(language);
            this.minecraft.options.languageCode = language.getCode();
            this.minecraft.reloadResourcePacks();
            this.minecraft.options.save();
        }
    }

    private boolean isNarrow() {
        return this.horizontalOffset == NARROW_OFFSET;
    }

    /**
     * Tabs are always repositioned, but the list is only refiltered while the book is open.
     */
    public void onWindowResize() {
        this.updateGroupPositions();
        if (this.isOpen()) {
            this.updateFilteredRecipes(false);
        }
    }

    @Override
    public void recipesShown(List<Condition<?>> recipes) {
        for(Condition<?> recipe : recipes) {
            this.minecraft.player.unlockRecipe(recipe);
        }
    }

    /**
     * Shows a recipe as a ghost: its empty result item goes into the ghost at the first given
     * slot's position, then fillGrid places the recipe flags across the menu grid through
     * fillSlot. The slots list must not be empty.
     */
    public void showRecipe(Condition<?> recipe, List<ItemSlotHandler> slots) {
        ItemStack itemStack = recipe.createEmpty();
        this.ghostRecipes.setSelected(recipe);
        this.ghostRecipes.addSlot(Ingredient.of(itemStack), slots.get(0).limit, slots.get(0).capacity);
        this.fillGrid(this.menu.getGridWidth(), this.menu.getGridHeight(), this.menu.getResultSlot(), recipe, recipe.getFlags().iterator(), 0);
    }

    @Override
    public void fillSlot(Iterator<Ingredient> inputs, int slotIndex, int maxAmount, int y, int x) {
        // One ingredient is taken from the iterator on every call, so the grid stays aligned even
        // when an empty ingredient adds no ghost slot.
        Ingredient ingredient = inputs.next();
        if (!ingredient.isEmpty()) {
            ItemSlotHandler slot = this.menu.slots.get(slotIndex);
            this.ghostRecipes.addSlot(ingredient, slot.limit, slot.capacity);
        }
    }

    protected void hideRecipeBookGui() {
        if (this.minecraft.getConnection() != null) {
            var recipeBookCategories = this.menu.getRecipeBook();
            var bookOpen = this.recipeBookSettings.getSettings().isOpen(recipeBookCategories);
            var bookFiltering = this.recipeBookSettings.getSettings().isFiltering(recipeBookCategories);
            this.minecraft.getConnection().send(new ContainerStatePacket(recipeBookCategories, bookOpen, bookFiltering));
        }
    }

    @Override
    public NarratableEntry.FocusState getFocusState() {
        // The open book reports itself as hovered, which makes it a narration candidate for the
        // screen.
        return this.open ? NarratableEntry.FocusState.HOVERED : NarratableEntry.FocusState.NONE;
    }

    @Override
    public void updateNarration(MessageSink2 output) {
        // Collects focusable recipe buttons, the search box, the toggle and the tabs, then
        // narrates only the focused entry that Screen.findFocusResult returns.
        List<NarratableEntry> list = Lists.newArrayList();
        this.recipeCollectionsPanel.forEachWidget((recipeWidget) -> {
            if (recipeWidget.canFocus()) {
                list.add(recipeWidget);
            }

        });
        list.add(this.searchField);
        list.add(this.toggleButton);
        list.addAll(this.recipeGroups);
        Screen.Result focusPathEntry = Screen.findFocusResult(list, null);
        if (focusPathEntry != null) {
            focusPathEntry.entry.updateNarration(output.getDelegate());
        }
    }
}
