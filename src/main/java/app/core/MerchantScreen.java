/*
 * Renders a trade screen for a MerchantMenu and turns clicks into trade selections. init builds
 * seven row buttons; render draws the scroller, each visible offer's cost and result items, the
 * level bar and the tooltips, while renderBg and renderLabels draw the background, the
 * out-of-stock overlay and the titles. scrollOffset is shared by rendering, the buttons and the
 * mouse handlers, and picks which offers fill the seven rows. selectedTrade holds the chosen
 * offer's absolute index, which sendTradeSelection pushes to the menu and the server. mouseClicked
 * arms dragging, which mouseDragged then turns into a scroll position.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class MerchantScreen extends ContainerScreen<MerchantMenu> {
	/**
	 * Within this class these seeds are read only by the static initializer, which XORs each with
	 * one shared mask to produce the encoded layout fields further down.
	 */
	public static volatile long titleSeedBits;
	public static volatile long arrowSeedBitsB;
	public static volatile long levelSeedBits;
	public static volatile long progressSeedBits;
	public static volatile long scrollerSeedBitsB;
	public static volatile long levelFillSeedBits;
	public static volatile long textSeedBits;
	public static volatile long buyIconSeedBits;
	public static volatile long tintSeedBits;
	public static volatile long arrowSeedBits;
	public static volatile long iconSeedBits;
	public static volatile long levelBarSeedBits;
	public static volatile long scrollTrackSeedBits;
	public static volatile long dragOffsetSeedBits;
	public static volatile long dragBaseSeedBits;
	public static volatile long scrollerSeedBits;
	public static volatile long keyA;
	/**
	 * Every blit in this class samples this texture and passes its 512 by 256 size, so UV
	 * coordinates are given in texture pixels.
	 */
	private static final ResourceLocation texture = new ResourceLocation("textures/gui/container/villager2.png");
	private static final int textureWidth = 512;
	private static final int textureHeight = 256;
	private static final int arrowOffsetX = 99;
	private static final int levelBarX = 136;
	private static final int levelBarOffsetY = 16;
	private static final int levelBarHeight = 5;
	private static final int secondItemOffsetX = 35;
	private static final int thirdItemOffsetX = 68;
	private static final int scrollerWidth = 6;
	/**
	 * Number of row buttons and item rows on screen; offers beyond this count are reached by
	 * scrolling.
	 */
	private static final int visibleTradeRows = 7;

	private static final int maxMerchantLevel = 5;
	private static final int rowHeight = 20;
	private static final int buttonWidth = 89;
	private static final int scrollerHeight = 27;
	private static final int scrollThumbWidth = 6;
	/**
	 * Scroll track height in pixels; drawScroller and mouseDragged both measure thumb travel
	 * against it.
	 */
	private static final int scrollTrackHeight = 139;
	private static final int scrollTrackOffsetY = 18;
	private static final int scrollerX = 94;
	private static final Component tradesTitle = new TranslatableText("merchant.trades");
	private static final Component separator = new LiteralText2(" - ");
	private static final Component deprecatedText = new TranslatableText("merchant.deprecated");
	/**
	 * Encoded layout values: each use XORs one with a mask chosen per method and reads the low 32
	 * bits as float bits, or as an int color in the case of textColor.
	 */
	public static volatile long titleY;
	public static volatile long textColor;
	public static volatile long arrowU;
	public static volatile long levelBarV;
	public static volatile long levelProgressWidth;
	public static volatile long levelFillV;
	public static volatile long levelRemainderV;
	public static volatile long scrollerV;
	public static volatile long scrollerU;
	public static volatile long tintAlpha;
	public static volatile long buyIconU;
	public static volatile long iconV;
	public static volatile long sellIconU;
	public static volatile long arrowV;
	public static volatile long dragOffset;
	public static volatile long dragScale;
	public static volatile long dragBaseOffset;
	/**
	 * Absolute index into the offer list, not a row number; a button press sets it to row plus
	 * scrollOffset.
	 */
	private int selectedTrade;
	private final TradeButton[] tradeButtons = new TradeButton[visibleTradeRows];
	/**
	 * Index of the offer shown in the top row; the mouse handlers clamp it to the range 0 through
	 * offer count minus seven.
	 */
	public int scrollOffset;
	/**
	 * Set by mouseClicked when a press lands on the scroll track, and read by mouseDragged to
	 * decide whether a drag scrolls the list.
	 */
	private boolean dragging;

	public MerchantScreen(MerchantMenu menu, PlayerInventory inventory, Component title) {
		super(menu, inventory, title);
		// Wider than the default panel so the trade list fits; renderLabels centers the title
		// using this width.
		imageWidth = 276;
		inventoryLabelX = 107;
	}

	/**
	 * Applies the index to the menu's hint and selection locally, then sends the same index to the
	 * server in an IntValuePacket.
	 */
	private void sendTradeSelection() {
		menu.setSelectionHint(selectedTrade);
		menu.trySetSelection(selectedTrade);
		minecraft.getConnection().send(new IntValuePacket(selectedTrade));
	}

	@Override
	protected void init() {
		super.init();
		// Buttons start 18 pixels below the panel top and sit 20 pixels apart, the same step
		// render uses to advance rowY.
		int x = (width - imageWidth) / 2;
		int y = (height - imageHeight) / 2 + 16 + 2;
		for (int index = 0; index < visibleTradeRows; index++) {
			tradeButtons[index] = addRenderableWidget(
					new TradeButton(x + 5, y, index, button -> {
						if (button instanceof TradeButton) {
							// Turns the pressed row into an absolute offer index; for example, row
							// 2 with scrollOffset 3 selects offer 5.
							selectedTrade = ((TradeButton) button).getTradeIndex() + scrollOffset;
							sendTradeSelection();
						}
					}));
			y += 20;
		}
	}

	@Override
	protected void renderLabels(PoseStack pose, int mouseX, int mouseY) {
		int traderLevel = menu.getTraderLevel();
		// The level suffix is added only for levels 1 through 5 and only when the menu shows
		// levels; otherwise the plain title is drawn.
		if (traderLevel > 0 && traderLevel <= maxMerchantLevel && menu.isLevelShown()) {
			MutableText levelText = title.copy().appendSibling(separator).appendSibling(new TranslatableText("merchant.level." + traderLevel));
			int textWidth = font.getWidth(levelText);
			// Centers the text on 49 plus half the image width; with imageWidth 276 that center
			// lies at x 187.
			int x = 49 + imageWidth / 2 - textWidth / 2;
			font.draw(pose, levelText, x, Float.intBitsToFloat((int) (titleY ^ 0xC1284D3AEEC23FD8L)), (int) (textColor ^ 0xC1284D3AEEC23FD8L));
		} else {
			font.draw(pose, title, 49 + imageWidth / 2 - font.getWidth(title) / 2, Float.intBitsToFloat((int) (titleY ^ 0xC1284D3AEEC23FD8L)), (int) (textColor ^ 0xC1284D3AEEC23FD8L));
		}
		font.draw(pose, playerInventoryTitle, inventoryLabelX, inventoryLabelY, (int) (textColor ^ 0xC1284D3AEEC23FD8L));
		int labelWidth = font.getWidth(tradesTitle);
		// Centers the trades label on x 53, which is 5 plus 48.
		font.draw(pose, tradesTitle, 5 - labelWidth / 2 + 48, Float.intBitsToFloat((int) (titleY ^ 0xC1284D3AEEC23FD8L)), (int) (textColor ^ 0xC1284D3AEEC23FD8L));
	}

	@Override
	protected void renderBg(PoseStack pose, float delta, int mouseX, int mouseY) {
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
		RenderSystem.setShaderTexture(0, texture);
		int x = (width - imageWidth) / 2;
		int y = (height - imageHeight) / 2;
		blit(pose, x, y, getBlitOffset(), 0.0f, 0.0f, imageWidth, imageHeight, 512, 256);
		RecipeList offers = menu.getOffers();
		// With no offers, or with a selection outside the list, nothing past the background is
		// drawn, which also keeps offers.get in range.
		if (offers.isEmpty()) {
			return;
		}
		int selected = selectedTrade;
		if (selected < 0 || selected >= offers.size()) {
			return;
		}
		MerchantOffer offer = offers.get(selected);
		// An out-of-stock selected offer gets a 28 by 21 overlay placed 182 pixels right of
		// leftPos (83 plus 99) and 35 pixels down.
		if (offer.isOutOfStock()) {
			RenderSystem.setShaderTexture(0, texture);
			RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
			blit(pose, leftPos + 83 + 99, topPos + 35, getBlitOffset(), Float.intBitsToFloat((int) (arrowU ^ 0xFCE422A2557058EDL)), 0.0f, 28, 21, textureWidth, textureHeight);
		}
	}

	private void drawLevelBar(PoseStack pose, int x, int y, MerchantOffer offer) {
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderTexture(0, texture);
		int traderLevel = menu.getTraderLevel();
		int traderXp = menu.getTraderXp();
		// No bar is drawn at level 5; below it a 102-pixel-wide background strip goes first, so
		// the fill and pending parts draw over it.
		if (traderLevel < maxMerchantLevel) {
			blit(pose, x + levelBarX, y + levelBarOffsetY, getBlitOffset(), 0.0f, Float.intBitsToFloat((int) (levelBarV ^ 0x2936BC6EF6AE63B9L)), 102, levelBarHeight, textureWidth, textureHeight);
			int levelXpFloor = VillagerData.getXpFloor(traderLevel);
			// The fill needs the trader's xp to have reached the floor of its level; otherwise
			// only the empty strip shows.
			if (traderXp >= levelXpFloor && VillagerData.isValidLevel(traderLevel)) {
				int barWidth = 100;
				// Pixels per xp point: the decoded bar width divided by the xp span from this
				// level's floor to the next level's threshold.
				float xpScale = Float.intBitsToFloat((int) (levelProgressWidth ^ 0x2936BC6EF6AE63B9L)) / (VillagerData.getNextLevelXp(traderLevel) - levelXpFloor);
				// The earned width is floored and capped at 100; the blit then draws it fillWidth
				// + 1 pixels wide from the bar's left edge.
				int fillWidth = Math.min(MathHelper.floor(xpScale * (traderXp - levelXpFloor)), 100);
				blit(pose, x + levelBarX, y + levelBarOffsetY, getBlitOffset(), 0.0f, Float.intBitsToFloat((int) (levelFillV ^ 0x2936BC6EF6AE63B9L)), fillWidth + 1, levelBarHeight, textureWidth, textureHeight);
				int pendingXp = menu.getPendingXp();
				if (pendingXp > 0) {
					// Pending xp continues right after the earned fill, capped at the 100 -
					// fillWidth pixels left, and is drawn one pixel lower and two pixels shorter
					// than the bar.
					int pendingWidth = Math.min(MathHelper.floor(pendingXp * xpScale), 100 - fillWidth);
					blit(pose, x + levelBarX + fillWidth + 1, y + levelBarOffsetY + 1, getBlitOffset(), 2.0f, Float.intBitsToFloat((int) (levelRemainderV ^ 0x2936BC6EF6AE63B9L)), pendingWidth, levelBarHeight - 2, textureWidth, textureHeight);
				}
			}
		}
	}

	private void drawScroller(PoseStack pose, int x, int y, RecipeList offers) {
		// Number of scroll positions plus one: with 10 offers it is 4, matching offsets 0 to 3;
		// with seven or fewer offers it is at most 1 and the thumb stays put.
		int scrollSteps = offers.size() + 1 - visibleTradeRows;
		if (scrollSteps > 1) {
			// Pixels the thumb moves per scroll step. With 10 offers: 3 * 139 / 4 = 104, then 139
			// - (27 + 104) = 8, then 8 / 4 = 2, plus 139 / 4 = 34, plus 1, giving 37.
			int stepHeight = 1 + (scrollTrackHeight - (scrollerHeight + (scrollSteps - 1) * scrollTrackHeight / scrollSteps)) / scrollSteps + scrollTrackHeight / scrollSteps;
			int maxOffset = 113;
			int thumbOffset = Math.min(113, scrollOffset * stepHeight);
			// The last offset pins the thumb to 113 whatever the step rounding; with 10 offers,
			// offset 3 would give 111 but is set to 113.
			if (scrollOffset == scrollSteps - 1) {
				thumbOffset = 113;
			}
			blit(pose, x + scrollerX, y + scrollTrackOffsetY + thumbOffset, getBlitOffset(), 0.0f, Float.intBitsToFloat((int) (scrollerV ^ 0xCD2B73C2DA115FF0L)), scrollThumbWidth, scrollerHeight, textureWidth, textureHeight);
		} else {
			// With too few offers to scroll, the thumb is drawn at the top of the track, using the
			// U coordinate taken from scrollerU.
			blit(pose, x + scrollerX, y + scrollTrackOffsetY, getBlitOffset(), Float.intBitsToFloat((int) (scrollerU ^ 0xCD2B73C2DA115FF0L)), Float.intBitsToFloat((int) (scrollerV ^ 0xCD2B73C2DA115FF0L)), scrollThumbWidth, scrollerHeight, textureWidth, textureHeight);
		}
	}

	@Override
	public void render(PoseStack pose, int mouseX, int mouseY, float delta) {
		renderBackground(pose);
		super.render(pose, mouseX, mouseY, delta);
		RecipeList offers = menu.getOffers();
		// Everything below, including the button tooltips and the active flags, runs only while
		// the menu has offers.
		if (!offers.isEmpty()) {
			int x = (width - imageWidth) / 2;
			int y = (height - imageHeight) / 2;
			int rowY = y + 16 + 1;
			int costX = x + 5 + 5;
			RenderSystem.setShader(GameRenderer::getPositionTexShader);
			RenderSystem.setShaderTexture(0, texture);
			drawScroller(pose, x, y, offers);
			int index = 0;
			for (MerchantOffer offer : offers) {
				// When there are more than seven offers, offers outside scrollOffset to
				// scrollOffset + 6 are skipped without advancing rowY, so the visible window
				// starts in the top row.
				if (handleHotbarKeyPress(offers.size()) && (index < scrollOffset || index >= visibleTradeRows + scrollOffset)) {
					index++;
					continue;
				}
				ItemStack buyItem = offer.getBuyItem();
				ItemStack adjustedBuyItem = offer.getAdjustedBuyItem();
				ItemStack buyBItem = offer.getBuyBItem();
				ItemStack sellItem = offer.getSellItem();
				// Raises the item renderer's z offset for this row's items; it is set back to 0
				// once the row is drawn.
				itemRenderer.blitOffset = Float.intBitsToFloat((int) (tintAlpha ^ 0x57CAB7CEDF203E0L));
				int itemY = rowY + 2;
				// Passes the adjusted price as the drawn item and the base price for comparison,
				// so a changed count can be shown beside it.
				drawCostPair(pose, adjustedBuyItem, buyItem, costX, itemY);
				if (!buyBItem.isEmpty()) {
					itemRenderer.renderAndDecorateItem(buyBItem, x + 5 + 35, itemY);
					itemRenderer.renderGuiItemDecorations(font, buyBItem, x + 5 + 35, itemY);
				}
				drawTradeArrow(pose, offer, x, itemY);
				itemRenderer.renderAndDecorateItem(sellItem, x + 5 + 68, itemY);
				itemRenderer.renderGuiItemDecorations(font, sellItem, x + 5 + 68, itemY);
				itemRenderer.blitOffset = 0.0f;
				rowY += 20;
				index++;
			}
			// The level bar and the stock tooltip follow the selected offer, not the hovered row.
			int visibleOfferIndex = selectedTrade;
			MerchantOffer selectedOffer = offers.get(visibleOfferIndex);
			if (menu.isLevelShown()) {
				drawLevelBar(pose, x, y, selectedOffer);
			}
			// The deprecation tooltip shows only over the 22 by 21 area at 186, 35, and only while
			// the selected offer is out of stock and the menu allows that tooltip.
			if (selectedOffer.isOutOfStock() && isHoveringOver(186, 35, 22, 21, mouseX, mouseY) && menu.isDeprecatedTooltipShown()) {
				renderTooltip(pose, deprecatedText, mouseX, mouseY);
			}
			for (TradeButton button : tradeButtons) {
				if (button.isHovered()) {
					button.renderToolTip(pose, mouseX, mouseY);
				}
				// Enables a button when its row number is below the offer count; this runs each
				// frame, so the buttons follow changes to the offer list.
				button.active = button.tradeIndex < menu.getOffers().size();
			}
			RenderSystem.enableDepthTest();
		}
		renderTooltip(pose, mouseX, mouseY);
	}

	/**
	 * Draws a 10 by 9 icon 60 pixels right of the panel and 3 pixels below the item, choosing its
	 * U coordinate by whether the offer is out of stock.
	 */
	private void drawTradeArrow(PoseStack pose, MerchantOffer offer, int x, int y) {
		RenderSystem.enableBlend();
		RenderSystem.setShader(GameRenderer::getPositionTexShader);
		RenderSystem.setShaderTexture(0, texture);
		if (offer.isOutOfStock()) {
			blit(pose, x + 5 + 35 + 20, y + 3, getBlitOffset(), Float.intBitsToFloat((int) (buyIconU ^ 0x46E739F9F00D3C09L)), Float.intBitsToFloat((int) (iconV ^ 0x46E739F9F00D3C09L)), 10, 9, textureWidth, textureHeight);
		} else {
			blit(pose, x + 5 + 35 + 20, y + 3, getBlitOffset(), Float.intBitsToFloat((int) (sellIconU ^ 0x46E739F9F00D3C09L)), Float.intBitsToFloat((int) (iconV ^ 0x46E739F9F00D3C09L)), 10, 9, textureWidth, textureHeight);
		}
	}

	/**
	 * first is the adjusted price and second the base price. With equal counts, only first's usual
	 * decorations are drawn. Otherwise the base count is drawn at x and the adjusted count 14
	 * pixels to the right, with a 9 by 2 mark at x + 7, y + 12 between them. A count of one is
	 * passed as the text "1", any other count as null.
	 */
	private void drawCostPair(PoseStack pose, ItemStack first, ItemStack second, int x, int y) {
		itemRenderer.renderAndDecorateItem(first, x, y);
		if (second.getCount() == first.getCount()) {
			itemRenderer.renderGuiItemDecorations(font, first, x, y);
		} else {
			itemRenderer.renderGuiItemDecorations(font, second, x, y, second.getCount() == 1 ? "1" : null);
			itemRenderer.renderGuiItemDecorations(font, first, x + 14, y, first.getCount() == 1 ? "1" : null);
			RenderSystem.setShader(GameRenderer::getPositionTexShader);
			RenderSystem.setShaderTexture(0, texture);
			// Draws the mark 300 higher in z than the current offset, then lowers the offset right
			// after so later blits keep their depth.
			setBlitOffset(getBlitOffset() + 300);
			blit(pose, x + 7, y + 12, getBlitOffset(), 0.0f, Float.intBitsToFloat((int) (arrowV ^ 0x8E008723DE08926FL)), 9, 2, textureWidth, textureHeight);
			setBlitOffset(getBlitOffset() - 300);
		}
	}

	/**
	 * True when there are more offers than rows, which is the one condition used for skipping
	 * rows, scrolling and arming a drag.
	 */
	private boolean handleHotbarKeyPress(int count) {
		return count > visibleTradeRows;
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollDelta) {
		int size = menu.getOffers().size();
		if (handleHotbarKeyPress(size)) {
			int maxScroll = size - visibleTradeRows;
			// Scrolling up (positive delta) lowers the offset: offset 2 with delta 1.0 becomes 1,
			// and the result is clamped to 0 through size - 7.
			scrollOffset = (int) (scrollOffset - scrollDelta);
			scrollOffset = MathHelper.clamp(scrollOffset, 0, maxScroll);
		}
		// Always reports the event as handled, even when the list is too short to scroll.
		return true;
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		int size = menu.getOffers().size();
		if (dragging) {
			int trackTop = topPos + scrollTrackOffsetY;
			int trackBottom = trackTop + scrollTrackHeight;
			int maxScroll = size - visibleTradeRows;
			// Maps the mouse's position along the 139-pixel track, adjusted by the decoded
			// offsets, onto a fraction of maxScroll, then clamps the result to 0 through
			// maxScroll.
			scrollOffset = MathHelper.clamp((int) (((float) mouseY - trackTop - Float.intBitsToFloat((int) (dragOffset ^ 0x3AEC2F969B66E68CL))) / (trackBottom - trackTop - Float.intBitsToFloat((int) (dragScale ^ 0x3AEC2F969B66E68CL)))
					* maxScroll + Float.intBitsToFloat((int) (dragBaseOffset ^ 0x3AEC2F969B66E68CL))), 0, maxScroll);
			return true;
		}
		// With no armed drag, the event goes to the normal container handling.
		return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Each press clears the drag first, so a drag continues only from a press on the track.
		dragging = false;
		int x = (width - imageWidth) / 2;
		int y = (height - imageHeight) / 2;
		// A drag is armed only with more than seven offers and a press strictly inside the 6-pixel
		// column 94 pixels right of the panel, from just below the track top to one pixel past its
		// bottom.
		if (handleHotbarKeyPress(menu.getOffers().size()) && mouseX > x + scrollerX && mouseX < x + scrollerX + scrollThumbWidth && mouseY > y + scrollTrackOffsetY && mouseY <= y + scrollTrackOffsetY + scrollTrackHeight + 1) {
			dragging = true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	/**
	 * Row button that stores its row number, 0 to 6, rather than an offer index; the screen adds
	 * scrollOffset when the button is pressed or hovered.
	 */
	class TradeButton extends Button {
		public final int tradeIndex;

		public TradeButton(int x, int y, int tradeIndex, Button.OnPress press) {
			super(x, y, buttonWidth, rowHeight, LiteralText2.EMPTY, press);
			this.tradeIndex = tradeIndex;
			// Starts disabled; render enables it once the offer list is long enough to reach this
			// row.
			active = false;
		}

		public int getTradeIndex() {
			return tradeIndex;
		}

		@Override
		public void renderToolTip(PoseStack pose, int mouseX, int mouseY) {
			// Splits the row by mouse x relative to the button: under 20 pixels shows the adjusted
			// first cost, between 30 and 50 the second cost if there is one, past 65 the result,
			// and the gaps show nothing.
			if (visible && menu.getOffers().size() > tradeIndex + scrollOffset) {
				if (mouseX < x + 20) {
					ItemStack stack = menu.getOffers().get(tradeIndex + scrollOffset).getAdjustedBuyItem();
					MerchantScreen.renderCostTooltip(MerchantScreen.this, pose, stack, mouseX, mouseY);
				} else if (mouseX < x + 50 && mouseX > x + 30) {
					ItemStack stack = menu.getOffers().get(tradeIndex + scrollOffset).getBuyBItem();
					if (!stack.isEmpty()) {
						MerchantScreen.renderSecondCostTooltip(MerchantScreen.this, pose, stack, mouseX, mouseY);
					}
				} else if (mouseX > x + 65) {
					ItemStack stack = menu.getOffers().get(tradeIndex + scrollOffset).getSellItem();
					MerchantScreen.renderResultTooltip(MerchantScreen.this, pose, stack, mouseX, mouseY);
				}
			}
		}
	}

	/**
	 * The three tooltip helpers all hand the same arguments to renderItemTooltip; they differ only
	 * in which stack TradeButton passes.
	 */
	public static void renderCostTooltip(MerchantScreen screen, PoseStack pose, ItemStack stack, int x, int y) {
		screen.renderItemTooltip(pose, stack, x, y);
	}

	public static void renderSecondCostTooltip(MerchantScreen screen, PoseStack pose, ItemStack stack, int x, int y) {
		screen.renderItemTooltip(pose, stack, x, y);
	}

	public static void renderResultTooltip(MerchantScreen screen, PoseStack pose, ItemStack stack, int x, int y) {
		screen.renderItemTooltip(pose, stack, x, y);
	}

	// Float and color constants are stored XOR-encoded and decoded where they are used.
	static {
		keyA = 3307286805438639434L;
		titleSeedBits = 3307286806504008970L;
		arrowSeedBitsB = 1164664611189312127L;
		levelSeedBits = -4180705464816242389L;
		progressSeedBits = -4180705464819519189L;
		scrollerSeedBitsB = -4180705464816570069L;
		levelFillSeedBits = -4180705464815980245L;
		textSeedBits = 2442896221469527394L;
		buyIconSeedBits = 2442896221410610530L;
		tintSeedBits = -1607449073127157390L;
		arrowSeedBits = -6184951846050287973L;
		iconSeedBits = -6184951846077616485L;
		levelBarSeedBits = -6184951846038229349L;
		scrollTrackSeedBits = 7119379341975945469L;
		dragOffsetSeedBits = -3016930714592644066L;
		dragBaseSeedBits = -3016930714601032674L;
		scrollerSeedBits = -3016930715563101154L;
		// The decoded fields are assigned after every seed above, because each one reads a seed
		// that would still be zero if it were assigned earlier.
		dragBaseOffset = scrollerSeedBits ^ 0xECCD9AE906839292L;
		dragScale = dragBaseSeedBits ^ 0xECCD9AE906839292L;
		dragOffset = dragOffsetSeedBits ^ 0xECCD9AE906839292L;
		arrowV = scrollTrackSeedBits ^ 0xECCD9AE906839292L;
		sellIconU = levelBarSeedBits ^ 0xECCD9AE906839292L;
		iconV = iconSeedBits ^ 0xECCD9AE906839292L;
		buyIconU = arrowSeedBits ^ 0xECCD9AE906839292L;
		tintAlpha = tintSeedBits ^ 0xECCD9AE906839292L;
		scrollerU = buyIconSeedBits ^ 0xECCD9AE906839292L;
		scrollerV = textSeedBits ^ 0xECCD9AE906839292L;
		levelRemainderV = levelFillSeedBits ^ 0xECCD9AE906839292L;
		levelFillV = scrollerSeedBitsB ^ 0xECCD9AE906839292L;
		levelProgressWidth = progressSeedBits ^ 0xECCD9AE906839292L;
		levelBarV = levelSeedBits ^ 0xECCD9AE906839292L;
		arrowU = arrowSeedBitsB ^ 0xECCD9AE906839292L;
		textColor = titleSeedBits ^ 0xECCD9AE906839292L;
		titleY = keyA ^ 0xECCD9AE906839292L;
	}
}
