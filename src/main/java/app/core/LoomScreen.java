/*
 * Loom container screen. It draws the banner, pattern and dye slots, a scrollable grid of pattern
 * cells and a rendered banner preview. The menu's change listener calls onInputChanged, which
 * rebuilds the preview pattern list and recomputes hasPatternItem, hasPatterns and showSingleRow
 * from the input stacks. renderBg reads those fields every frame to choose what to draw. Clicks on
 * the grid select a pattern through the menu and the game mode. Dragging the scrollbar or turning
 * the wheel updates scrollProgress and scrollRow, which drawing and hit testing share. Layout and
 * render numbers are kept as encoded static longs, decoded in the static initializer and turned
 * into float, double or int bits where they are used.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;

import java.util.List;

import javax.annotation.Nullable;

public class LoomScreen extends ContainerScreen<LoomMenu> {
   private static final ResourceLocation TEXTURE4 = new ResourceLocation("textures/gui/container/loom.png");
   private static final int PATTERN_SLOT_COUNT = 1;
   private static final int SLOT_SIZE3 = 4;
   private static final int SLOT_MARGIN = 4;
   /**
    * Adding 3 before the integer division rounds (TOTAL - BASE_COUNT - 1) / 4 up. For 9 selectable
    * patterns, (9 - 1 + 4 - 1) / 4 = 11 / 4 = 2 rows.
    */
   private static final int MAX_SCROLL_ROWS = (BannerPattern.TOTAL - BannerPattern.BASE_COUNT - 1 + 4 - 1) / 4;
   private static final int PANEL_WIDTH = 12;
   private static final int SCROLL_X = 15;
   private static final int SCROLL_Y = 14;
   private static final int SCROLL_HEIGHT = 56;
   private static final int PREVIEW_X = 60;
   private static final int PREVIEW_Y = 13;
   /**
    * Assigned in init. renderBg and drawPatternSlot reset its xRot and posY before each draw,
    * because both render through this one part.
    */
   private ModelPart banner;
   @Nullable
   private List<Pair<BannerPattern, DyeColor>> patterns;
   /**
    * These three fields hold copies of the input stacks from the previous onInputChanged call.
    * They let the flags be recomputed only when an input changed.
    */
   private ItemStack lastBannerSlot = ItemStack.EMPTY;
   private ItemStack lastDyeSlot = ItemStack.EMPTY;
   private ItemStack lastPatternSlot = ItemStack.EMPTY;
   /**
    * Holds banner present, pattern present, dye slot empty and hasPatternItem off. It enables the
    * grid, clicks on it and both scroll handlers.
    */
   private boolean hasPatterns;
   /**
    * Holds all three inputs filled and hasPatternItem off. In that state renderBg draws only the
    * selected pattern in the first cell.
    */
   private boolean showSingleRow;
   private boolean hasPatternItem;
   /**
    * Scrollbar fraction, clamped to [0, 1] by both scroll handlers. renderBg uses it to move the
    * handle.
    */
   private float scrollProgress;
   /**
    * Cleared at the start of every click and set only when a click lands in the scrollbar track.
    * mouseDragged scrolls only while it is set.
    */
   private boolean scrollDragging;
   /**
    * Index of the first pattern drawn and hit-tested in the grid. It starts at 1, and both scroll
    * handlers set it to 1 plus a multiple of 4.
    */
   private int scrollRow = 1;
   public static volatile long scrollBarOffset;
   public static volatile long previewScaleX;
   public static volatile long previewScaleY;
   public static volatile long previewScale;
   public static volatile long previewRotX;
   public static volatile long previewRotY;
   public static volatile long bannerYaw;
   public static volatile long bannerLight;
   public static volatile long patternOffsetX;
   public static volatile long patternScaleX;
   public static volatile long patternScaleY;
   public static volatile long patternScale;
   public static volatile long patternRotX;
   public static volatile long patternRotY;
   public static volatile long patternYaw;
   public static volatile long patternLight;
   public static volatile long slotHitSize;
   public static volatile long scrollTopOffset;
   public static volatile long scrollBarHeight;
   public static volatile long scrollRowBase;
   public static volatile long scrollRowScale;
   public static volatile long scrollRowScaleSeed;
   public static volatile long scrollRowBaseSeed;
   public static volatile long scrollBarHeightSeed;
   public static volatile long scrollTopOffsetSeed;
   public static volatile long slotHitSizeSeed;
   public static volatile long patternLightSeed;
   public static volatile long patternYawSeed;
   public static volatile long patternRotYSeed;
   public static volatile long patternRotXSeed;
   public static volatile long patternScaleSeed;
   public static volatile long patternScaleYSeed;
   public static volatile long patternScaleXSeed;
   public static volatile long patternOffsetXSeed;
   public static volatile long bannerLightSeed;
   public static volatile long bannerYawSeed;
   public static volatile long previewRotYSeed;
   public static volatile long previewRotXSeed;
   public static volatile long previewScaleSeed;
   public static volatile long previewScaleYSeed;
   public static volatile long previewScaleXSeed;
   public static volatile long scrollBarOffsetSeed = -2099124524330971790L;

   // Encoded constants: each value is its seed XORed with a shared mask.
   static {
      previewScaleXSeed = -2099124524395721358L;
      previewScaleYSeed = 2099124525472222578L;
      previewScaleSeed = -2504448491903447694L;
      previewRotXSeed = -2099124525487642663L;
      previewRotYSeed = 2099124524380301273L;
      bannerYawSeed = 2099124525535137138L;
      bannerLightSeed = -2099124525451637374L;
      patternOffsetXSeed = 1097610941144070909L;
      patternScaleXSeed = 1097610939789310717L;
      patternScaleYSeed = -1097610941140731139L;
      patternScaleSeed = 3520547540384185085L;
      patternRotXSeed = 1097610941141602390L;
      patternRotYSeed = -1097610939788439466L;
      patternYawSeed = -1097610941178479875L;
      patternLightSeed = 1097610940859906573L;
      slotHitSizeSeed = 8379616861354574063L;
      scrollTopOffsetSeed = 7356921650830098349L;
      scrollBarHeightSeed = 7356921650855264173L;
      scrollRowBaseSeed = 6483223322060111789L;
      scrollRowScaleSeed = -2433746316883333725L;
      // Decoding runs only after every seed above has been assigned; moving these lines earlier
      // would XOR seeds that are still zero.
      scrollRowScale = scrollRowScaleSeed ^ 0xb114e8bc6e60ef4eL;
      scrollRowBase = scrollRowBaseSeed ^ 0xb114e8bc6e60ef4eL;
      scrollBarHeight = scrollBarHeightSeed ^ 0xb114e8bc6e60ef4eL;
      scrollTopOffset = scrollTopOffsetSeed ^ 0xb114e8bc6e60ef4eL;
      slotHitSize = slotHitSizeSeed ^ 0xb114e8bc6e60ef4eL;
      patternLight = patternLightSeed ^ 0xb114e8bc6e60ef4eL;
      patternYaw = patternYawSeed ^ 0xb114e8bc6e60ef4eL;
      patternRotY = patternRotYSeed ^ 0xb114e8bc6e60ef4eL;
      patternRotX = patternRotXSeed ^ 0xb114e8bc6e60ef4eL;
      patternScale = patternScaleSeed ^ 0xb114e8bc6e60ef4eL;
      patternScaleY = patternScaleYSeed ^ 0xb114e8bc6e60ef4eL;
      patternScaleX = patternScaleXSeed ^ 0xb114e8bc6e60ef4eL;
      patternOffsetX = patternOffsetXSeed ^ 0xb114e8bc6e60ef4eL;
      bannerLight = bannerLightSeed ^ 0xb114e8bc6e60ef4eL;
      bannerYaw = bannerYawSeed ^ 0xb114e8bc6e60ef4eL;
      previewRotY = previewRotYSeed ^ 0xb114e8bc6e60ef4eL;
      previewRotX = previewRotXSeed ^ 0xb114e8bc6e60ef4eL;
      previewScale = previewScaleSeed ^ 0xb114e8bc6e60ef4eL;
      previewScaleY = previewScaleYSeed ^ 0xb114e8bc6e60ef4eL;
      previewScaleX = previewScaleXSeed ^ 0xb114e8bc6e60ef4eL;
      // scrollBarOffsetSeed comes from its field initializer, which runs before this block, so it
      // is already set here.
      scrollBarOffset = scrollBarOffsetSeed ^ 0xb114e8bc6e60ef4eL;
   }

   public LoomScreen(LoomMenu loomMenu, PlayerInventory inventory, Component title) {
      super(loomMenu, inventory, title);
      // From now on, every menu change refreshes the preview list and the three flags through
      // onInputChanged.
      loomMenu.setChangeListener(this::onInputChanged);
      this.titleLabelY -= 2;
   }

   @Override
   protected void init() {
      super.init();
      // renderBg and drawPatternSlot dereference banner, so this lookup has to happen before they
      // draw.
      this.banner = this.minecraft.getEntityModelSet().getModel(ModelLayers.BANNER_FLAG).getChild("flag");
   }

   @Override
   public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
      super.render(poseStack, mouseX, mouseY, partialTick);
      // Called after super.render, so the tooltip is drawn over the rest of the screen.
      this.renderTooltip(poseStack, mouseX, mouseY);
   }

   @Override
   protected void renderBg(PoseStack poseStack, float partialTick, int mouseX, int mouseY) {
      this.renderBackground(poseStack);
      RenderSystem.setShader(GameRenderer::getPositionTexShader);
      // Every blit below samples this texture. Slot placeholder icons sit to the right of
      // imageWidth, and cell backgrounds sit below imageHeight.
      RenderSystem.setShaderTexture(0, TEXTURE4);
      int i = this.leftPos;
      int j = this.topPos;
      this.blit(poseStack, i, j, 0, 0, this.imageWidth, this.imageHeight);

      ItemSlotHandler slot = this.menu.getBannerSlot();
      ItemSlotHandler slot1 = this.menu.getPatternSlot();
      ItemSlotHandler slot2 = this.menu.getDyeSlot();
      ItemSlotHandler slot3 = this.menu.getOutputSlot();
      // Each empty input slot gets a 16x16 placeholder icon, using the slot's limit and capacity
      // as its x and y offsets. The banner, pattern and dye icons come from texture x =
      // imageWidth, +16 and +32.
      if (!slot.hasStack()) {
         this.blit(poseStack, i + slot.limit, j + slot.capacity, this.imageWidth, 0, 16, 16);
      }

      if (!slot1.hasStack()) {
         this.blit(poseStack, i + slot1.limit, j + slot1.capacity, this.imageWidth + 16, 0, 16, 16);
      }

      if (!slot2.hasStack()) {
         this.blit(poseStack, i + slot2.limit, j + slot2.capacity, this.imageWidth + 32, 0, 16, 16);
      }

      // Scrollbar handle: y starts at topPos + 13 and moves by a decoded float times
      // scrollProgress. The source u is 232 when hasPatterns is set and 244 otherwise, which picks
      // the neighbouring 12-pixel sprite.
      this.blit(
         poseStack,
         i + 119,
         j + 13 + (int)(Float.intBitsToFloat((int)(scrollBarOffset ^ 0x53ca81e1cfb5e23cL)) * this.scrollProgress),
         232 + (this.hasPatterns ? 0 : 12),
         0,
         12,
         15
      );
      // Flat lighting applies to the banner renders below; setupGui3DLighting at the end of this
      // method switches back.
      Lighting.setupGuiFlatLighting();
      // The preview is drawn only when a pattern list exists and hasPatternItem is off. If
      // hasPatternItem is on, a 17x16 icon is drawn over the output slot instead.
      if (this.patterns != null && !this.hasPatternItem) {
         GoalController.ActiveGoalController multibuffersource$buffersource =
            this.minecraft.getRenderBuffers().getBufferSource();
         // pushPose and popPose bracket the preview transforms so they do not affect later draws
         // on this poseStack.
         poseStack.pushPose();
         poseStack.translate((double)(i + 139), (double)(j + 52), (double)0.0F);
         poseStack.scale(
            Float.intBitsToFloat(
                  (int)(LoomScreen.previewScaleX ^ 0x53ca81e1cfb5e23cL)
               ),
            Float.intBitsToFloat(
                  (int)(LoomScreen.previewScaleY ^ 0x53ca81e1cfb5e23cL)
               ),
            1.0F
         );
         poseStack.translate(
            Double.longBitsToDouble(
               LoomScreen.previewScale ^ 0x53ca81e1cfb5e23cL
            ),
            Double.longBitsToDouble(
               LoomScreen.previewScale ^ 0x53ca81e1cfb5e23cL
            ),
            Double.longBitsToDouble(
               LoomScreen.previewScale ^ 0x53ca81e1cfb5e23cL
            )
         );
         Float.intBitsToFloat(
               (int)(LoomScreen.previewRotX ^ 0x53ca81e1cfb5e23cL)
            );
         poseStack.scale(
            Float.intBitsToFloat(
                  (int)(LoomScreen.previewRotX ^ 0x53ca81e1cfb5e23cL)
               ),
            Float.intBitsToFloat(
                  (int)(LoomScreen.previewRotY ^ 0x53ca81e1cfb5e23cL)
               ),
            Float.intBitsToFloat(
                  (int)(LoomScreen.previewRotY ^ 0x53ca81e1cfb5e23cL)
               )
         );
         // These are reset here because drawPatternSlot changes the same ModelPart for every grid
         // cell.
         this.banner.xRot = 0.0F;
         this.banner.posY = Float.intBitsToFloat(
            (int)(LoomScreen.bannerYaw ^ 0x53ca81e1cfb5e23cL)
         );
         BannerRenderer2.renderPatterns(
            poseStack,
            multibuffersource$buffersource,
            (int)(LoomScreen.bannerLight ^ 0x53ca81e1cfb5e23cL),
            DamageOverlay.OVERLAY_VALUE,
            this.banner,
            RenderChunkData.DEFAULT,
            true,
            this.patterns
         );
         poseStack.popPose();
         multibuffersource$buffersource.stopAll();
      } else if (this.hasPatternItem) {
         this.blit(
            poseStack, i + slot3.limit - 2, j + slot3.capacity - 2, this.imageWidth, 17, 17, 16
         );
      }

      // Draws up to 16 cells, 4 per row at a 14-pixel pitch, starting at pattern scrollRow and
      // stopping at TOTAL - BASE_COUNT. With scrollRow 5, pattern 10 has l1 = 5, which gives
      // column 1 and row 1, drawn at (k + 14, l + 14).
      if (this.hasPatterns) {
         int k = i + 60;
         int l = j + 13;
         int j1 = this.scrollRow + 16;

         for (int k1 = this.scrollRow;
            k1 < j1 && k1 < BannerPattern.TOTAL - BannerPattern.BASE_COUNT;
            k1++
         ) {
            int l1 = k1 - this.scrollRow;
            int i1 = k + l1 % 4 * 14;
            int j2 = l + l1 / 4 * 14;
            RenderSystem.setShaderTexture(0, TEXTURE4);
            int k2 = this.imageHeight;
            // Picks the background row below imageHeight: base for normal, +14 for selected, +28
            // for hovered. The selected check comes first, so it wins over hover.
            if (k1 == this.menu.getSelectedIndex()) {
               k2 += 14;
            } else if (mouseX >= i1
               && mouseY >= j2
               && mouseX < i1 + 14
               && mouseY < j2 + 14) {
               k2 += 28;
            }

            this.blit(poseStack, i1, j2, 0, k2, 14, 14);
            this.drawPatternSlot(k1, i1, j2);
         }
      } else if (this.showSingleRow) {
         int i2 = i + 60;
         int l2 = j + 13;
         RenderSystem.setShaderTexture(0, TEXTURE4);
         this.blit(poseStack, i2, l2, 0, this.imageHeight, 14, 14);
         this.drawPatternSlot(this.menu.getSelectedIndex(), i2, l2);
      }

      Lighting.setupGui3DLighting();
   }

   /**
    * Renders one pattern cell at (x, y). It builds a banner item whose block-entity tag holds a
    * gray base layer plus pattern patternIndex in white. It then reads the layers back from the
    * item and renders the flag. patternIndex must be a valid index into BannerPattern.values().
    */
   private void drawPatternSlot(int patternIndex, int x, int y) {
      NbtCompound compoundtag = new NbtCompound();
      ListTag listtag = new BannerPattern.Builder().addLayer(BannerPattern.BASE, DyeColor.GRAY)
         .addLayer(BannerPattern.values()[patternIndex], DyeColor.WHITE)
         .build();
      compoundtag.put("Patterns", listtag);
      ItemStack itemstack = new ItemStack(Items.BANNER);
      PlaceableBlockItem.setBlockEntityTag(itemstack, BlockEntityType.BANNER, compoundtag);
      // A fresh PoseStack keeps these transforms apart from the pose renderBg is using.
      PoseStack posestack = new PoseStack();
      posestack.pushPose();
      posestack.translate(
         (double)((float)x + Float.intBitsToFloat(
               (int)(LoomScreen.patternOffsetX ^ 0xbe2f97e9b91995b3L)
            )),
         (double)(y + 16),
         (double)0.0F
      );
      posestack.scale(
         Float.intBitsToFloat(
               (int)(LoomScreen.patternScaleX ^ 0xbe2f97e9b91995b3L)
            ),
         Float.intBitsToFloat(
               (int)(LoomScreen.patternScaleY ^ 0xbe2f97e9b91995b3L)
            ),
         1.0F
      );
      posestack.translate(
         Double.longBitsToDouble(LoomScreen.patternScale ^ 0xbe2f97e9b91995b3L),
         Double.longBitsToDouble(LoomScreen.patternScale ^ 0xbe2f97e9b91995b3L),
         0.0
      );
      posestack.translate(
         Double.longBitsToDouble(LoomScreen.patternScale ^ 0xbe2f97e9b91995b3L),
         Double.longBitsToDouble(LoomScreen.patternScale ^ 0xbe2f97e9b91995b3L),
         Double.longBitsToDouble(LoomScreen.patternScale ^ 0xbe2f97e9b91995b3L)
      );
      Float.intBitsToFloat((int)(LoomScreen.patternRotX ^ 0xbe2f97e9b91995b3L));
      posestack.scale(
         Float.intBitsToFloat(
               (int)(LoomScreen.patternRotX ^ 0xbe2f97e9b91995b3L)
            ),
         Float.intBitsToFloat(
               (int)(LoomScreen.patternRotY ^ 0xbe2f97e9b91995b3L)
            ),
         Float.intBitsToFloat(
               (int)(LoomScreen.patternRotY ^ 0xbe2f97e9b91995b3L)
            )
      );
      GoalController.ActiveGoalController multibuffersource$buffersource =
         this.minecraft.getRenderBuffers().getBufferSource();
      this.banner.xRot = 0.0F;
      this.banner.posY = Float.intBitsToFloat((int)(LoomScreen.patternYaw ^ 0xbe2f97e9b91995b3L));
      // Layers are read back from the item just built, so the rendered list matches its stored
      // Patterns tag on a gray base.
      List<Pair<BannerPattern, DyeColor>> list = BannerBlockEntity.buildPatternList(
         DyeColor.GRAY, BannerBlockEntity.readPatterns(itemstack)
      );
      BannerRenderer2.renderPatterns(
         posestack,
         multibuffersource$buffersource,
         (int)(LoomScreen.patternLight ^ 0xbe2f97e9b91995b3L),
         DamageOverlay.OVERLAY_VALUE,
         this.banner,
         RenderChunkData.DEFAULT,
         true,
         list
      );
      posestack.popPose();
      multibuffersource$buffersource.stopAll();
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      // Cleared on every click, so dragging only continues from a click that started inside the
      // scrollbar track.
      this.scrollDragging = false;
      if (this.hasPatterns) {
         int i = this.leftPos + 60;
         int j = this.topPos + 13;
         int k = this.scrollRow + 16;

         // Hit-tests the 16 cells from scrollRow using the decoded hit size. A cell counts only if
         // menu.clickMenuButton accepts index l. The sound and the forwarded game-mode click then
         // use that same index, and the event is consumed.
         for (int l = this.scrollRow; l < k; l++) {
            int i1 = l - this.scrollRow;
            double offsetX = mouseX - (double)(i + i1 % 4 * 14);
            double offsetY = mouseY - (double)(j + i1 / 4 * 14);
            if (offsetX >= 0.0D && offsetY >= 0.0D && offsetX < Double.longBitsToDouble(LoomScreen.slotHitSize ^ 0x8572899f08892fa1L) && offsetY < Double.longBitsToDouble(LoomScreen.slotHitSize ^ 0x8572899f08892fa1L) && this.menu.clickMenuButton(this.minecraft.player, l)
               )
             {
               Minecraft.getInstance()
                  .getSoundManager()
                  .play(
                     PositionedSound.createMaster(
                        SoundEvents.UI_LOOM_SELECT_PATTERN, 1.0F
                     )
                  );
               this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, l);
               return true;
            }
         }

         // The scrollbar hit area is 12 by 56 pixels from (leftPos + 119, topPos + 9). A hit only
         // starts dragging; the click still goes on to super.
         i = this.leftPos + 119;
         j = this.topPos + 9;
         if (mouseX >= i && mouseX < i + 12 && mouseY >= j && mouseY < j + 56) {
            this.scrollDragging = true;
         }
      }

      // Reached when no cell took the click, and always when hasPatterns is off.
      return super.mouseClicked(mouseX, mouseY, button);
   }

   @Override
   public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
      if (this.scrollDragging && this.hasPatterns) {
         int i = this.topPos + 13;
         int j = i + 56;
         // Maps mouse y within the 56-pixel track to a fraction, using decoded handle offsets,
         // then clamps it to [0, 1].
         this.scrollProgress = ((float)mouseY
               - (float)i
               - Float.intBitsToFloat((int)(LoomScreen.scrollTopOffset ^ 0xd70de1ff688b50e3L)))
            / (float)(j - i - Float.intBitsToFloat((int)(LoomScreen.scrollBarHeight ^ 0xd70de1ff688b50e3L)));
         this.scrollProgress = MathHelper.clamp(this.scrollProgress, 0.0F, 1.0F);
         // Scrollable row steps: total rows minus the 4 rows that 16 cells fill.
         int k = MAX_SCROLL_ROWS - 4;
         // Truncates progress times k plus a decoded term to a row. Negative results are raised to
         // 0, and scrollRow becomes 1 + 4 * row; row 2 gives scrollRow 9.
         int l = (int)(
               this.scrollProgress * k
                  + Double.longBitsToDouble(
                     LoomScreen.scrollRowBase ^ 0xd70de1ff688b50e3L
                  )
            );
         if (l < 0) {
            l = 0;
         }

         this.scrollRow = 1 + l * 4;
         return true;
      } else {
         return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
      }
   }

   /**
    * With i = 4, progress 0.5 and delta 1, progress becomes 0.25, so a positive delta moves toward
    * the top. The method returns true even when hasPatterns is off, so every wheel event is
    * consumed here.
    */
   @Override
   public boolean mouseScrolled(double mouseX, double mouseY, double delta) {
      if (this.hasPatterns) {
         int i = MAX_SCROLL_ROWS - 4;
         this.scrollProgress = (float)(
            (double)this.scrollProgress - delta / i
         );
         this.scrollProgress = MathHelper.clamp(this.scrollProgress, 0.0F, 1.0F);
         this.scrollRow = 1
            + (
                  (int)(
                        this.scrollProgress * i
                           + Double.longBitsToDouble(
                              LoomScreen.scrollRowScale ^ 0x50cd7022e2a002edL
                           )
                     )
                     * 4
               );
      }

      return true;
   }

   @Override
   protected boolean isHovering(double mouseX, double mouseY, int left, int top, int button) {
      // Returns true when the point lies outside the imageWidth by imageHeight rectangle at (left,
      // top). The button argument is not read.
      return mouseX < (double)left
         || mouseY < (double)top
         || mouseX >= (double)(left + this.imageWidth)
         || mouseY >= (double)(top + this.imageHeight);
   }

   /**
    * Runs on each menu change. It first sets patterns from the output stack, then hasPatternItem,
    * which can null that list. hasPatterns and showSingleRow are updated only when an input stack
    * differs from its stored copy. Finally new copies are stored.
    */
   private void onInputChanged() {
      ItemStack itemstack = this.menu.getOutputSlot().getStack();
      if (itemstack.isEmpty()) {
         this.patterns = null;
      } else {
         // The output item is cast to BannerTooltip, so a non-empty output holding any other item
         // type throws ClassCastException.
         this.patterns = BannerBlockEntity.buildPatternList(
            ((BannerTooltip)itemstack.getItem()).getBaseColor(),
            BannerBlockEntity.readPatterns(itemstack)
         );
      }

      ItemStack bannerStack = this.menu.getBannerSlot().getStack();
      ItemStack patternStack = this.menu.getPatternSlot().getStack();
      ItemStack dyeStack = this.menu.getDyeSlot().getStack();
      NbtCompound compoundtag = PlaceableBlockItem.getBlockEntityTag(bannerStack);
      // Requires a Patterns entry of NBT list type (9) whose elements are read as compounds (10),
      // with at least 6 of them. A banner with 6 layers sets the flag; one with 5 does not.
      this.hasPatternItem = compoundtag != null
         && compoundtag.hasTagOfType("Patterns", 9)
         && !bannerStack.isEmpty()
         && compoundtag.getList("Patterns", 10).size() >= 6;
      if (this.hasPatternItem) {
         this.patterns = null;
      }

      // When no input changed, both flags keep their earlier values even though hasPatternItem was
      // just recomputed.
      if (!ItemStack.isSameStack(bannerStack, this.lastBannerSlot)
         || !ItemStack.isSameStack(patternStack, this.lastDyeSlot)
         || !ItemStack.isSameStack(dyeStack, this.lastPatternSlot)) {
         this.hasPatterns = !bannerStack.isEmpty()
            && !patternStack.isEmpty()
            && dyeStack.isEmpty()
            && !this.hasPatternItem;
         this.showSingleRow = !this.hasPatternItem
            && !dyeStack.isEmpty()
            && !bannerStack.isEmpty()
            && !patternStack.isEmpty();
      }

      // Stored on every call, so the next comparison is always against this call's stacks.
      this.lastBannerSlot = bannerStack.copy();
      this.lastDyeSlot = patternStack.copy();
      this.lastPatternSlot = dyeStack.copy();
   }
}
