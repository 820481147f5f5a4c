/*
 * Shows a recipe list as pages in a grid of PAGE_SIZE reusable buttons, with next and previous
 * arrows and an overlay widget for recipe alternatives. init must run before rendering or clicks,
 * since it sets minecraft, the category and the arrow buttons. setRecipes and arrow clicks refill
 * the buttons through updatePage, which also updates arrow visibility. render records the hovered
 * slot for renderTooltip, and mouseClicked stores the chosen recipe for getClickedSlot and
 * getSelectedRecipe.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

public class RecipeBookPager {

	public static final int PAGE_SIZE = 20;
	private final List<RecipeBookButton> slots = Lists.newArrayListWithCapacity(PAGE_SIZE);
	@Nullable
	private RecipeBookButton hoveredSlot;
	private final RecipeBookWidget toggleWidget = new RecipeBookWidget();
	private Minecraft minecraft;
	private final List<RecipeShownListener> listeners = Lists.newArrayList();
	private List<CriteriaSet> recipes = ImmutableList.of();
	private TexturedWidget3 nextButton;
	private TexturedWidget3 prevButton;
	private int pageCount;
	private int pageIndex;
	private RecipeBook categoryFilter;
	@Nullable
	private Condition<?> clickedSlot;
	@Nullable
	private CriteriaSet selectedRecipe;
	public static volatile long key = (long) 109845483820291803L;

	public RecipeBookPager() {
		for (int i = 0; i < PAGE_SIZE; ++i) {
			this.slots.add(new RecipeBookButton());
		}

	}

	public void init(Minecraft minecraft, int left, int top) {
		this.minecraft = minecraft;
		this.categoryFilter = minecraft.player.getRecipeBook();

		for (int i = 0; i < this.slots.size(); ++i) {
			// Five columns and rows 25 pixels apart; e.g. slot 7 is column 2, row 1, placed at
			// left + 61, top + 56.
			this.slots.get(i).setPosition(left + 11 + 25 * (i % 5), top + 31 + 25 * (i / 5));
		}

		this.nextButton = new TexturedWidget3(left + 93, top + 137, 12, 17, false);
		this.nextButton.setTexture(1, 208, 13, 18, RecipeBookComponent.RECIPE_BOOK_TEXTURE);
		this.prevButton = new TexturedWidget3(left + 38, top + 137, 12, 17, true);
		this.prevButton.setTexture(1, 208, 13, 18, RecipeBookComponent.RECIPE_BOOK_TEXTURE);
	}

	public void addListener(RecipeBookComponent listener) {
		// Removing first keeps one entry per listener; re-adding moves it to the end.
		this.listeners.remove(listener);
		this.listeners.add(listener);
	}

	public void setRecipes(List<CriteriaSet> recipes, boolean resetPage) {
		this.recipes = recipes;
		// The page count rounds up, so a partly filled last page still counts.
		this.pageCount = (int)Math.ceil((double)recipes.size() / Double.longBitsToDouble((key ^ 0x41b23fe2b34a16dbL)));
		// Falls back to the first page when the old index is past the new end or a reset is asked
		// for.
		if (this.pageCount <= this.pageIndex || resetPage) {
			this.pageIndex = 0;
		}

		this.updatePage();
	}

	private void updatePage() {
		// Example: page index 1 fills slots from recipes 20 to 39; slots past the list end are
		// hidden.
		int i = 20 * this.pageIndex;

		for (int j = 0; j < this.slots.size(); ++j) {
			RecipeBookButton slot = this.slots.get(j);
			if (i + j < this.recipes.size()) {
				slot.init(this.recipes.get(i + j), this);
				slot.visible = true;
			} else {
				slot.visible = false;
			}
		}

		this.updateButtons();
	}

	private void updateButtons() {
		// Both arrows stay hidden with one page or none.
		this.nextButton.visible = this.pageCount > 1 && this.pageIndex < this.pageCount - 1;
		this.prevButton.visible = this.pageCount > 1 && this.pageIndex > 0;
	}

	public void render(PoseStack poseStack, int left, int top, int mouseX, int mouseY, float partialTick) {
		if (this.pageCount > 1) {
			String s = (this.pageIndex + 1) + "/" + this.pageCount;
			int i = this.minecraft.font.getWidth(s);
			// Centres the page text around left + 73.
			this.minecraft.font.draw(poseStack, s, (float)(left - i / 2 + 73), (float)(top + 141), -1);
		}

		// Recomputed each frame; if several visible slots report hover, the last one wins.
		this.hoveredSlot = null;

		for (RecipeBookButton slot : this.slots) {
			slot.render(poseStack, mouseX, mouseY, partialTick);
			if (slot.visible && slot.isHovered()) {
				this.hoveredSlot = slot;
			}
		}

		this.prevButton.render(poseStack, mouseX, mouseY, partialTick);
		this.nextButton.render(poseStack, mouseX, mouseY, partialTick);
		this.toggleWidget.render(poseStack, mouseX, mouseY, partialTick);
	}

	public void renderTooltip(PoseStack poseStack, int mouseX, int mouseY) {
		// No tooltip while the alternatives overlay is open.
		if (this.minecraft.screen != null && this.hoveredSlot != null && !this.toggleWidget.isVisible()) {
			this.minecraft.screen.renderTooltip(poseStack, this.hoveredSlot.getTooltipLines(this.minecraft.screen), mouseX, mouseY);
		}
	}

	@Nullable
	public Condition<?> getClickedSlot() {
		return this.clickedSlot;
	}

	@Nullable
	public CriteriaSet getSelectedRecipe() {
		return this.selectedRecipe;
	}

	public void hideRecipeBook() {
		this.toggleWidget.setVisible(false);
	}

	public boolean mouseClicked(double mouseX, double mouseY, int button, int left, int top, int width, int height) {
		// Cleared on every click so the getters reflect only the latest one.
		this.clickedSlot = null;
		this.selectedRecipe = null;
		// An open overlay takes every click: a hit selects from it, a miss closes it, and neither
		// reaches the arrows or slots.
		if (this.toggleWidget.isVisible()) {
			if (this.toggleWidget.mouseClicked(mouseX, mouseY, button)) {
				this.clickedSlot = this.toggleWidget.getSelectedRecipe();
				this.selectedRecipe = this.toggleWidget.getRecipeBook();
			} else {
				this.toggleWidget.setVisible(false);
			}

			return true;
		} else if (this.nextButton.mouseClicked(mouseX, mouseY, button)) {
			++this.pageIndex;
			this.updatePage();
			return true;
		} else if (this.prevButton.mouseClicked(mouseX, mouseY, button)) {
			--this.pageIndex;
			this.updatePage();
			return true;
		} else {
			for (RecipeBookButton slot : this.slots) {
				if (slot.mouseClicked(mouseX, mouseY, button)) {
					// Left click selects the slot's recipe; right click on a slot with several
					// recipes opens the overlay, passing the area's centre moved 13 pixels down.
					if (button == 0) {
						this.clickedSlot = slot.getCurrentRecipe();
						this.selectedRecipe = slot.getRecipeCollection();
					} else if (button == 1 && !this.toggleWidget.isVisible() && !slot.hasSingleRecipe()) {
						this.toggleWidget.setup(this.minecraft, slot.getRecipeCollection(), slot.x, slot.y, left + width / 2, top + 13 + height / 2, slot.getWidth());
					}

					return true;
				}
			}

			return false;
		}
	}

	public void notifyListeners(List<Condition<?>> shown) {
		for (RecipeShownListener listener : this.listeners) {
			listener.recipesShown(shown);
		}

	}

	public Minecraft getMinecraft() {
		return this.minecraft;
	}

	public RecipeBook getCategory() {
		return this.categoryFilter;
	}

	protected void forEachWidget(Consumer<Button2> consumer) {
		consumer.accept(this.nextButton);
		consumer.accept(this.prevButton);
		this.slots.forEach(consumer);
	}

}
