/*
 * Shows a scrolling list of resource pack rows under a bold, underlined, centred title. Each
 * ResourcePackEntry builds its name and description texts once, in both a normal and an
 * incompatible form. render picks between these and draws hover sprites from a 256×256 atlas,
 * depending on the pack's state and where the mouse sits within the 32×32 icon. mouseClicked tests
 * similar regions to call moveToSelected, moveToAvailable, moveUp or moveDown. Incompatible packs
 * first pass through a confirmation screen.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

public class ResourcePackList extends SelectionListWidget<ResourcePackList.ResourcePackEntry> {
    public static final ResourceLocation PACK_ICON_TEXTURE = new ResourceLocation("textures/gui/resource_packs.png");
    public static final Component INCOMPATIBLE_TEXT = new TranslatableText("pack.incompatible");
    public static final Component INCOMPATIBLE_CONFIRM_TITLE = new TranslatableText("pack.incompatible.confirm.title");
    private final Component title;

    public ResourcePackList(Minecraft minecraft, int width, int height, Component title) {
        super(minecraft, width, height, 32, height - 55 + 4, 36);
        this.title = title;
        this.renderSelection = false;
        setRenderHeader(true, 13);
    }

    @Override
    protected void renderTitle(PoseStack poseStack, int x, int y, SharedBuffer sharedBuffer) {
        // Appending the title to an empty literal gives a fresh text that can take the extra
        // formats without changing the stored title.
        MutableText component = (new LiteralText2("")).appendSibling(this.title).addFormats(ChatFormatting.UNDERLINE, ChatFormatting.BOLD);
        // The x term centres the text: with x 10, width 200 and text width 60, it is drawn at 10 +
        // 100 - 30 = 80. The y term never places the title lower than y0 + 3.
        this.minecraft.font.drawShadow(poseStack, component, x + this.width / 2 - this.minecraft.font.getWidth(component) / 2, Math.min(this.y0 + 3, y), (int) (keyB ^ 0xc4063756f6a1db72L));
    }

    @Override
    public int getRowWidth() {
        return this.width;
    }

    @Override
    protected int getScrollbarPosition() {
        // Places the scrollbar six pixels left of the right edge x1.
        return this.x1 - 6;
    }

    // obfuscated constant: the title colour is derived from keyA
    public static volatile long keyB;
    public static volatile long keyA = -5237666331725818343L;

    static {
        // Runs after keyA's initializer because static initializers execute in textual order, so
        // keyA already holds its value here.
        keyB = keyA ^ 0x7356256e4b2bb294L;
    }

    /**
     * One row of the list, tied to a single pack entry and to the screen that is shown again after
     * a confirmation dialog.
     */
    public static class ResourcePackEntry extends SelectionListWidget.Entry<ResourcePackEntry> {
        private static final int ICON_U_BASE = 0;
        private static final int ICON_U_32 = 32;
        private static final int ICON_U_64 = 64;
        private static final int ICON_U_96 = 96;
        private static final int ICON_V_BASE = 0;
        private static final int ICON_V_32 = 32;
        private static final int MAX_TEXT_WIDTH = 157;
        private static final int MAX_DESC_WIDTH = 157;
        private static final String ELLIPSIS = "...";
        private final ResourcePackList list;
        protected final Minecraft minecraft;
        protected final Screen onPressAction;
        private final SlotOrdering.OrderEntry pack;
        private final Text nameText;
        private final LineLayout descText;
        private final Text incompatibleNameText;
        private final LineLayout incompatibleDescText;

        public ResourcePackEntry(Minecraft minecraft, ResourcePackList list, Screen onPressAction, SlotOrdering.OrderEntry pack) {
            this.minecraft = minecraft;
            this.onPressAction = onPressAction;
            this.pack = pack;
            this.list = list;
            // The four texts are built once here, so render only chooses between them. The
            // incompatible name is the same fixed text for every pack.
            this.nameText = ellipsizeTitle(minecraft, pack.getSourceSlot());
            this.descText = wrapDescription(minecraft, pack.getDisplayedSlot());
            this.incompatibleNameText = ellipsizeTitle(minecraft, INCOMPATIBLE_TEXT);
            this.incompatibleDescText = wrapDescription(minecraft, pack.getIcon().getDescription());
        }

        /**
         * Titles wider than 157 pixels are cut to 157 minus the width of "...", and then "..." is
         * appended. If "..." measures 9 pixels, the kept part is at most 148 pixels wide. Narrower
         * titles are returned unchanged as a sequence.
         */
        private static Text ellipsizeTitle(Minecraft minecraft, Component title) {
            if (minecraft.font.getWidth(title) > 157) {
                TextLookup forwardedProperty = TextLookup.firstOf(minecraft.font.trim(title, 157 - minecraft.font.getWidth("...")), TextLookup.of("..."));
                return Language.getInstance().getVisualOrder(forwardedProperty);
            } else {
                return title.asSequence();
            }
        }

        private static LineLayout wrapDescription(Minecraft minecraft, Component text) {
            // Uses the same 157-pixel width as the titles, with a limit argument of 2.
            return LineLayout.fromItemsLimited(minecraft.font, text, 157, 2);
        }

        @Override
        public Component getNarrationTitle() {
            return new TranslatableText("narrator.select", this.pack.getSourceSlot());
        }

        @Override
        public void render(PoseStack poseStack, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // A non-empty icon object marks the pack as incompatible; such rows get a background
            // fill that stops 9 pixels short of the row's right edge.
            if (!this.pack.getIcon().isEmpty()) {
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                GuiComponent.fill(poseStack, left - 1, top - 1, left + width - 9, top + height + 1, (int) (keyJ5 ^ 0x821b0657d10e3ec4L));
            }

            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            RenderSystem.setShaderTexture(0, this.pack.getComponent());
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
            // Draws the whole pack image scaled to 32×32 at the row's top-left corner.
            GuiComponent.blit(poseStack, left, top, 0.0F, 0.0F, 32, 32, 32, 32);
            Text bidiText = this.nameText;
            LineLayout text = this.descText;
            // The hover overlay appears only for interactable packs, and only when the row is
            // hovered or the advancedTooltips option is on.
            if (this.canInteract() && (this.minecraft.options.advancedTooltips || hovered)) {
                RenderSystem.setShaderTexture(0, PACK_ICON_TEXTURE);
                GuiComponent.fill(poseStack, left, top, left + 32, top + 32, (int) (keyA4 ^ 0x821b0657d10e3ec4L));
                RenderSystem.setShader(GameRenderer::getPositionTexShader);
                RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
                // k and l are the mouse offsets inside the row: mouse (120, 45) over a row at left
                // 100, top 40 gives k 20, l 5.
                int k = mouseX - left;
                int l = mouseY - top;
                // While the overlay shows, incompatible packs switch to the texts prepared for
                // that case.
                if (!this.pack.getIcon().isEmpty()) {
                    bidiText = this.incompatibleNameText;
                    text = this.incompatibleDescText;
                }

                // An unselected pack shows one sprite, in its hover form whenever k is under 32.
                if (this.pack.isNotSelected()) {
                    if (k < 32) {
                        GuiComponent.blit(poseStack, left, top, 0.0F, Float.intBitsToFloat((int) (keyB ^ 0x821b0657d10e3ec4L)), 32, 32, 256, 256);
                    } else {
                        GuiComponent.blit(poseStack, left, top, 0.0F, 0.0F, 32, 32, 256, 256);
                    }
                } else {
                    if (this.pack.isActive()) {
                        // The left half of the icon, k below 16, gets the hover form of the
                        // active-pack sprite.
                        if (k < 16) {
                            GuiComponent.blit(poseStack, left, top, Float.intBitsToFloat((int) (keyB ^ 0x821b0657d10e3ec4L)), Float.intBitsToFloat((int) (keyB ^ 0x821b0657d10e3ec4L)), 32, 32, 256, 256);
                        } else {
                            GuiComponent.blit(poseStack, left, top, Float.intBitsToFloat((int) (keyB ^ 0x821b0657d10e3ec4L)), 0.0F, 32, 32, 256, 256);
                        }
                    }

                    if (this.pack.canMoveUp()) {
                        // The upper-right quadrant (k 17 to 31, l below 16) lights the move-up
                        // sprite. An offset of exactly 16 on either axis highlights neither the up
                        // nor the down sprite.
                        if (k < 32 && k > 16 && l < 16) {
                            GuiComponent.blit(poseStack, left, top, Float.intBitsToFloat((int) (keyI2 ^ 0x821b0657d10e3ec4L)), Float.intBitsToFloat((int) (keyB ^ 0x821b0657d10e3ec4L)), 32, 32, 256, 256);
                        } else {
                            GuiComponent.blit(poseStack, left, top, Float.intBitsToFloat((int) (keyI2 ^ 0x821b0657d10e3ec4L)), 0.0F, 32, 32, 256, 256);
                        }
                    }

                    if (this.pack.canMoveDown()) {
                        // The lower-right quadrant (k 17 to 31, l above 16) lights the move-down
                        // sprite.
                        if (k < 32 && k > 16 && l > 16) {
                            GuiComponent.blit(poseStack, left, top, Float.intBitsToFloat((int) (keyG3 ^ 0x821b0657d10e3ec4L)), Float.intBitsToFloat((int) (keyB ^ 0x821b0657d10e3ec4L)), 32, 32, 256, 256);
                        } else {
                            GuiComponent.blit(poseStack, left, top, Float.intBitsToFloat((int) (keyG3 ^ 0x821b0657d10e3ec4L)), 0.0F, 32, 32, 256, 256);
                        }
                    }
                }
            }

            // Text starts 2 pixels right of the 32-pixel icon: the name at top + 1 and the
            // description at top + 12.
            this.minecraft.font.draw(poseStack, bidiText, left + 32 + 2, top + 1, (int) (keyH2 ^ 0x821b0657d10e3ec4L));
            text.renderLeft(poseStack, left + 32 + 2, top + 12, 10, (int) (keyE4 ^ 0x821b0657d10e3ec4L));
        }

        private boolean canInteract() {
            // False only when the pack is both hidden and locked.
            return !this.pack.isHidden() || !this.pack.isLocked();
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            double relX = mouseX - this.list.getRowLeft();
            // Finds this row's top from its index in the list's children, so the entry must be a
            // child of that list.
            double relY = mouseY - this.list.getRowTop(this.list.children().indexOf(this));
            if (this.canInteract() && relX <= Double.longBitsToDouble(keyD4 ^ 0x7f66e6581110530eL)) {
                if (this.pack.isNotSelected()) {
                    Icon pluginIncompatibility = this.pack.getIcon();
                    // An empty icon object lets the pack be selected at once; otherwise the choice
                    // waits for the confirmation dialog.
                    if (pluginIncompatibility.isEmpty()) {
                        this.pack.moveToSelected();
                    } else {
                        Component icon = pluginIncompatibility.getMessage();
                        this.minecraft.setScreen(new ConfirmScreen((confirmed) -> {
                            // Either answer returns to the stored screen, but only a confirmed
                            // answer selects the pack.
                            this.minecraft.setScreen(this.onPressAction);
                            if (confirmed) {
                                this.pack.moveToSelected();
                            }

                        }, INCOMPATIBLE_CONFIRM_TITLE, icon));
                    }

                    // Returns true while the dialog is still open, so the click counts as handled.
                    return true;
                }

                // For a selected pack, the left region deselects it, but only when the pack is
                // active; otherwise the method falls through and returns false.
                if (relX < Double.longBitsToDouble(keyC ^ 0x7f66e6581110530eL)) {
                    if (this.pack.isActive()) {
                        this.pack.moveToAvailable();
                        return true;
                    }
                } else {
                    // One threshold bounds both axes. The comparisons are strict, so a click
                    // exactly on the threshold moves nothing.
                    if (relX > Double.longBitsToDouble(keyC ^ 0x7f66e6581110530eL) && relY < Double.longBitsToDouble(keyC ^ 0x7f66e6581110530eL) && this.pack.canMoveUp()) {
                        this.pack.moveUp();
                        return true;
                    }

                    if (relX > Double.longBitsToDouble(keyC ^ 0x7f66e6581110530eL) && relY > Double.longBitsToDouble(keyC ^ 0x7f66e6581110530eL) && this.pack.canMoveDown()) {
                        this.pack.moveDown();
                        return true;
                    }
                }
            }

            // Returning false lets the list pass the click on to other handlers.
            return false;
        }

        // obfuscated constants, decoded where they are used
        public static volatile long keyD4 = 4550577739422257934L;
        public static volatile long keyE4 = -9071650050160017852L;
        public static volatile long keyH2 = -9071650050153529029L;
        public static volatile long keyG3 = -9071650051200237884L;
        public static volatile long keyI2 = -9071650051196043580L;
        public static volatile long keyB = -9071650051208626492L;
        public static volatile long keyA4 = 9071650051287068244L;
        public static volatile long keyJ5 = 9071650050160541380L;
        public static volatile long keyC = 4564088538304369422L;
    }
}
