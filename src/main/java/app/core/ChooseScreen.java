/*
 * Builds a modal menu screen with a heading, a row of four preview tiles for the player's skin,
 * cape, hat and backpack that each open a different screen, and a second heading over a grid of
 * emote slot tiles that each open an EmotionSlot screen for their slot. buildLayout computes one
 * square tile size from the UI scale, collects every label and tile in a list, and hands that list
 * to a single WidgetGroup. Tile previews are render callbacks run on each frame. The cosmetic
 * callbacks first clear worn items on the shared playerRenderer, while the emote callbacks also
 * update selectedEntry and play an emote on hover. Labels and texture locations are rebuilt at
 * runtime from packed long constants.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ChooseScreen extends BaseScreen {

    public static final ResourceLocation BASE_TEXTURE;
    public static final ResourceLocation CAPE_PLACEHOLDER;
    public static final ResourceLocation HAT_PLACEHOLDER;
    public static final ResourceLocation BACKPACK_PLACEHOLDER;
    /**
     * Holds the last hovered emote entry; createEntryRenderer compares its id so that hovering the
     * same tile does not restart the emote while it still plays.
     */
    private ProfileEntry selectedEntry;
    public ChooseScreen() {
        initialize();
    }

    @Override
    protected void buildLayout() {
        super.buildLayout();

        // Coordinates start at 0,0 for the first heading, and the finished list is handed to one
        // WidgetGroup at the end.
        List entries = new ArrayList<>();
        int row1X = 0;
        int row1Y = 0;
        entries.add(new LabelWidget(row1X, row1Y, 200, 16,
                LabelWidget.Anchor.START,
                LabelWidget.Anchor.START,
                new LiteralText2(unpackFirstLabel())));
        // The tile row starts one 16-pixel label height below the heading.
        row1Y += 16;

        // Same formula as computeSlotSpacing, minus a further 10 pixels.
        int maxRowWidth = (int) (16.0F + this.getUiScale() * 3.0F);
        maxRowWidth -= 10;

        int buttonsPerRow = 4;
        int spacing = 5;
        // Width left after three 5-pixel gaps is split four ways using truncating integer
        // division; for example, a UI scale of 100 gives 16 + 300 - 10 = 306, then (306 - 15) / 4
        // = 72.
        int buttonWidth = (maxRowWidth - (spacing * (buttonsPerRow - 1))) / buttonsPerRow;

        // Caps tiles at 150 pixels; because the same value is used for width and height, this also
        // caps their height.
        buttonWidth = Math.min(150, buttonWidth);

        // Each cosmetic tile is square, and a click replaces this screen with a new screen of the
        // matching kind.
        entries.add(new StackPreviewWidget(row1X, row1Y, buttonWidth, buttonWidth,
                new LiteralText2(unpackSecondLabel()),
                createSkinRenderer(), btn -> this.minecraft.setScreen(new BlockScreen())));

        // Each following tile shifts right by one tile width plus the 5-pixel gap.
        row1X += buttonWidth + spacing;
        entries.add(new StackPreviewWidget(row1X, row1Y, buttonWidth, buttonWidth,
                new LiteralText2(unpackThirdLabel()),
                createCapeRenderer(), btn -> this.minecraft.setScreen(new ListScreen())));

        row1X += buttonWidth + spacing;
        entries.add(new StackPreviewWidget(row1X, row1Y, buttonWidth, buttonWidth,
                new LiteralText2(unpackFourthLabel()),
                createHatRenderer(), btn -> this.minecraft.setScreen(new ItemScreen())));

        row1X += buttonWidth + spacing;
        entries.add(new StackPreviewWidget(row1X, row1Y, buttonWidth, buttonWidth,
                new LiteralText2(unpackFifthLabel()),
                createBackpackRenderer(), btn -> this.minecraft.setScreen(new ChestScreen())));

        int row2X = 0;
        // The emote heading sits 16 pixels below the bottom of the cosmetic tiles.
        int row2Y = row1Y + buttonWidth + 16;
        entries.add(new LabelWidget(row2X, row2Y, 200, 16,
                LabelWidget.Anchor.START,
                LabelWidget.Anchor.START,
                new LiteralText2(unpackSixthLabel())));
        row2Y += 16;
        row2X = 0;
        for (int i = 0; i < buttonsPerRow; i++) {
            // Copied into a per-iteration local because the lambdas below capture it and need an
            // effectively final value.
            int slot = i;
            // Slots 0 to 3 fill the first emote row, and their labels number them from 1.
            entries.add(new StackPreviewWidget(row2X + (buttonWidth + spacing) * slot, row2Y, buttonWidth, buttonWidth,
                    new LiteralText2("Эмоция " + (slot + 1)),
                    this.createEntryRenderer(slot),
                    btn -> this.minecraft.setScreen(new EmotionSlot(slot))));
        }

        // The second emote row starts one tile plus one gap lower.
        row2Y += buttonWidth + spacing;
        // Every slot from 4 up to EmotionStorage.SLOTS - 1 goes on this single row, starting again
        // at x 0 with no wrapping; if SLOTS is 4 or less, the loop does not run.
        for (int i = 0; i < EmotionStorage.SLOTS - buttonsPerRow; i++) {
            int slot = i + buttonsPerRow;
            entries.add(new StackPreviewWidget(row2X + (buttonWidth + spacing) * i, row2Y, buttonWidth, buttonWidth,
                    new LiteralText2("Эмоция " + (slot + 1)),
                    this.createEntryRenderer(slot),
                    btn -> this.minecraft.setScreen(new EmotionSlot(slot))));
        }

        // All labels and tiles end up in one group, built with 48, the header height, and the
        // results of computeSlotSpacing and computeRowWidth.
        this.addWidget(new WidgetGroup(48, this.getHeaderHeight(), this.computeSlotSpacing(), this.computeRowWidth(), new LiteralText2(emptyString()), entries));
    }

    /**
     * Fixed at 84; computeRowWidth also subtracts it from the screen width.
     */
    private int getHeaderHeight() {
        return 84;
    }

    @Override
    protected boolean isModal() {
        return true;
    }

    @Override
    protected void renderBackground(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        // Draws the screen's frame as the whole background.
        this.renderFrame(mouseX, mouseY, partialTicks);
    }

    @Override
    public void goBack() {
        // Going back always opens a new SplashScreen instead of restoring an earlier instance.
        this.minecraft.setScreen(new SplashScreen());
    }

    private int computeSlotSpacing() {
        float scale = this.getUiScale();
        // Grows linearly with UI scale, and the cast drops any fraction; a scale of 2.0 gives 16 +
        // 6 = 22.
        return (int) (16.0F + scale * 3.0F);
    }

    private int computeRowWidth() {
        // Screen width minus the 84-pixel header height and another 32 pixels; a 400-pixel-wide
        // screen gives 284, and widths under 116 give a negative result.
        int totalWidth = this.width;
        totalWidth -= this.getHeaderHeight();
        totalWidth -= 32;
        return totalWidth;
    }

    private StackPreviewWidget.RenderCallback createSkinRenderer() {
        // Runs on every frame the preview is drawn, so the worn cosmetics are cleared each time
        // before the skin preview renders.
        return (poseStack, mouseX, mouseY, partialTicks, previewX, previewY, previewWidth, previewHeight) -> {
            this.clearWornCosmetics();
            BlockScreen.renderPreview(this.playerRenderer, this.holder.getSkin(), previewX, previewY, previewWidth, previewHeight);
        };
    }

    private StackPreviewWidget.RenderCallback createCapeRenderer() {
        return (poseStack, mouseX, mouseY, partialTicks, previewX, previewY, previewWidth, previewHeight) -> {
            this.clearWornCosmetics();
            CapeProfile cape = this.holder.getCape();
            // With no cape, the static placeholder texture is drawn instead.
            if (cape != null) {
                ListScreen.renderPreview(this.playerRenderer, cape, previewX, previewY, previewWidth, previewHeight);
            } else {
                ImageWidget.drawTexture(poseStack, previewX, previewY, previewWidth, previewHeight, CAPE_PLACEHOLDER);
            }
        };
    }

    private StackPreviewWidget.RenderCallback createHatRenderer() {
        return (poseStack, mouseX, mouseY, partialTicks, previewX, previewY, previewWidth, previewHeight) -> {
            this.clearWornCosmetics();
            HatModel hat = this.holder.getHat();
            // With no hat, the hat placeholder is drawn instead.
            if (hat != null) {
                ItemScreen.renderPreview(this.playerRenderer, hat, previewX, previewY, previewWidth, previewHeight);
            } else {
                ImageWidget.drawTexture(poseStack, previewX, previewY, previewWidth, previewHeight, HAT_PLACEHOLDER);
            }
        };
    }

    private StackPreviewWidget.RenderCallback createBackpackRenderer() {
        return (poseStack, mouseX, mouseY, partialTicks, previewX, previewY, previewWidth, previewHeight) -> {
            this.clearWornCosmetics();
            BackpackModel backpack = this.holder.getBackpack();
            // A null result from getBackpack falls back to the backpack placeholder.
            if (backpack != null) {
                ChestScreen.renderPreview(this.playerRenderer, backpack, previewX, previewY, previewWidth, previewHeight);
            } else {
                ImageWidget.drawTexture(poseStack, previewX, previewY, previewWidth, previewHeight, BACKPACK_PLACEHOLDER);
            }
        };
    }

    private StackPreviewWidget.RenderCallback createEntryRenderer(int index) {
        return (poseStack, mouseX, mouseY, partialTicks, previewX, previewY, previewWidth, previewHeight) -> {
            // Scans the shared static entry list on every frame; the first entry whose slots
            // include this index is used, and if none matches, the tile stays blank.
            for (ProfileEntry entry : BaseScreen.entries) {
                if (entry.getSlots().contains(index)) {
                    // The matched entry's icon is drawn over the whole preview rectangle.
                    ImageWidget.drawTexture(poseStack, previewX, previewY, previewWidth, previewHeight, entry.getIcon().getResource());
                    // Half-open hover test, so the right and bottom edges themselves count as
                    // outside the tile.
                    if (mouseX >= previewX && mouseX < previewX + previewWidth && mouseY >= previewY && mouseY < previewY + previewHeight) {
                        // Selection is changed as a side effect of rendering. It is re-applied
                        // only when nothing is selected yet, when a different id is hovered, or
                        // when isEmotePlaying reports false. This keeps the same hovered entry
                        // from being selected again on every frame.
                        if (this.selectedEntry == null || !this.selectedEntry.getId().equals(entry.getId()) || !this.isEmotePlaying()) {
                            this.selectedEntry = entry;
                            this.playEmote(entry.getEmote());
                        }
                    }
                    // Stops after the first match, so later entries claiming the same slot are
                    // neither drawn nor selectable here.
                    break;
                }
            }
        };
    }

    /**
     * Clears the cape, hat and backpack on the shared player renderer so that previews show no
     * worn items.
     */
    private void clearWornCosmetics() {
        this.playerRenderer.cape = null;
        this.playerRenderer.hat = null;
        this.playerRenderer.backpack = null;
    }

    static {
        // Resolved once when the class loads, so every screen instance shares these four
        // locations.
        BASE_TEXTURE = new ResourceLocation(unpackKeyA());
        CAPE_PLACEHOLDER = new ResourceLocation(unpackKeyB());
        HAT_PLACEHOLDER = new ResourceLocation(unpackKeyC());
        BACKPACK_PLACEHOLDER = new ResourceLocation(unpackKeyD());
    }

    // XORs each long with the mask and splits it into eight little-endian bytes.
    private static byte[] unpackBytes(long[] longArray, long keyMask) {
        // Each long yields eight bytes, and callers whose text is shorter trim the tail with
        // Arrays.copyOf.
        byte[] byteArray = new byte[longArray.length * 8];
        for (int i = 0; i < longArray.length; i++) {
            for (int j = 0; j < 8; j++) {
                byteArray[i * 8 + j] = (byte) (((longArray[i] ^ keyMask) >> (j * 8)) & 0xFF);
            }
        }
        return byteArray;
    }

    private static String emptyString() {
        return new String();
    }

    private static String unpackFirstLabel() {
        long[] longArray = new long[2];
        longArray[0] = -6148245350148006386L;
        longArray[1] = -7085222775488823538L;
        // All 16 bytes are decoded as UTF-8 with no trimming.
        byte[] byteArray = unpackBytes(longArray, 3133533082421527006L);
        return new String(byteArray, StandardCharsets.UTF_8);
    }

    private static String unpackSecondLabel() {
        long[] longArray = new long[1];
        longArray[0] = -4183253746225191416L;
        // A single long gives all eight bytes, which are decoded as UTF-8.
        byte[] byteArray = unpackBytes(longArray, 8656657566211524568L);
        return new String(byteArray, StandardCharsets.UTF_8);
    }

    private static String unpackThirdLabel() {
        long[] longArray = new long[1];
        longArray[0] = -8635852190243784353L;
        byte[] byteArray = unpackBytes(longArray, 141576281248360079L);
        return new String(byteArray, StandardCharsets.UTF_8);
    }

    private static String unpackFourthLabel() {
        long[] longArray = new long[2];
        longArray[0] = -3004938972714548091L;
        longArray[1] = 7826394394685037701L;
        byte[] byteArray = unpackBytes(longArray, 7826394394685074517L);
        // Keeps the first 10 of the 16 bytes; the last six are dropped before decoding.
        byteArray = Arrays.copyOf(byteArray, 10);
        return new String(byteArray, 0, 10, StandardCharsets.UTF_8);
    }

    private static String unpackFifthLabel() {
        long[] longArray = new long[5];
        longArray[0] = 1967480896056760505L;
        longArray[1] = 1391005845823992760L;
        longArray[2] = -8417872983516475719L;
        longArray[3] = 1607184125395253944L;
        longArray[4] = -6080592171713120072L;
        byte[] byteArray = unpackBytes(longArray, -6080592171713152151L);
        // Keeps 34 of the 40 bytes from five longs.
        byteArray = Arrays.copyOf(byteArray, 34);
        return new String(byteArray, 0, 34, StandardCharsets.UTF_8);
    }

    private static String unpackSixthLabel() {
        long[] longArray = new long[2];
        longArray[0] = -9190122231545127L;
        longArray[1] = 8723164004688746457L;
        byte[] byteArray = unpackBytes(longArray, 8723164002125016841L);
        // Keeps 12 of the 16 bytes.
        byteArray = Arrays.copyOf(byteArray, 12);
        return new String(byteArray, 0, 12, StandardCharsets.UTF_8);
    }

    private static String unpackKeyA() {
        long[] longArray = new long[7];
        longArray[0] = 8546171974039068836L;
        longArray[1] = 7410141161217881269L;
        longArray[2] = 7753608919563658913L;
        longArray[3] = 3137344539433729959L;
        longArray[4] = 9046353080364594103L;
        longArray[5] = 7676767350535447035L;
        longArray[6] = 358446653529658035L;
        byte[] byteArray = unpackBytes(longArray, 358446653529658068L);
        byteArray = Arrays.copyOf(byteArray, 49);
        // Keeps 49 of 56 bytes and, unlike the labels, decodes with the platform default charset.
        return new String(byteArray, 0, 49);
    }

    private static String unpackKeyB() {
        long[] longArray = new long[7];
        longArray[0] = -7116938999965666998L;
        longArray[1] = -8252974210159794853L;
        longArray[2] = -9206538832349546673L;
        longArray[3] = -4599439989470253495L;
        longArray[4] = -7626127176697961895L;
        longArray[5] = -9139830323945529323L;
        longArray[6] = -1199959867356134563L;
        byte[] byteArray = unpackBytes(longArray, -1199959867356134598L);
        byteArray = Arrays.copyOf(byteArray, 49);
        // Same trimming to 49 of 56 bytes, also decoded with the platform default charset.
        return new String(byteArray, 0, 49);
    }

    private static String unpackKeyC() {
        long[] longArray = new long[6];
        longArray[0] = -4747426702979612919L;
        longArray[1] = -5885704914748232936L;
        longArray[2] = -6693052136316913396L;
        longArray[3] = -2085786150521790454L;
        longArray[4] = -5400730188048159718L;
        longArray[5] = -6120145830411492010L;
        byte[] byteArray = unpackBytes(longArray, -3711335642796569223L);
        // All 48 bytes are kept and decoded with the platform default charset.
        return new String(byteArray);
    }

    private static String unpackKeyD() {
        long[] longArray = new long[7];
        longArray[0] = 2779128851966702877L;
        longArray[1] = 3953444648795021580L;
        longArray[2] = 4292267915406258968L;
        longArray[3] = 8899533883784669726L;
        longArray[4] = 3278746854192883214L;
        longArray[5] = 4004665338851337538L;
        longArray[6] = 6120987710713555206L;
        byte[] byteArray = unpackBytes(longArray, 6120987292395685741L);
        // Keeps 53 of 56 bytes, decoded with the platform default charset.
        byteArray = Arrays.copyOf(byteArray, 53);
        return new String(byteArray, 0, 53);
    }
    public static int guardCounter = 0;
}
