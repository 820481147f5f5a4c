/*
 * Shows a picker of six emote slots arranged around a central frame, paged with the mouse wheel,
 * and plays the chosen entry. init fills the six-element entries list from BaseScreen.entries
 * (page 0 by each entry's own slots, later pages in order) and lays out one centred cornerButton
 * plus six PageButtons. render, hover, click and key handling all index entries and pageButtons by
 * the same slot number. Hovering sets selectedIndex, which a click then uses, and scrolling
 * changes pageNumber and calls init again to rebuild the slots, layout and label. Picking an entry
 * plays it on the local player, reports it on a background thread and closes the screen.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class BookPagesScreen extends Screen {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Each texture location is built once, when the class loads, from a path string that a helper
     * decodes.
     */
    private static final ResourceLocation pageTexture = new ResourceLocation(pageTexturePath());


    private static final ResourceLocation frameTexture = new ResourceLocation(frameTexturePath());

    private static final ResourceLocation selectedTexture = new ResourceLocation(selectedTexturePath());


    /**
     * These form a ratio that computeButtonSize uses to pick the limiting screen dimension. Only
     * the ratio matters, not the two values on their own.
     */
    private static final int ASPECT_NUM = 671;
    private static final int ASPECT_DEN = 643;

    /**
     * This matches the six PageButtons made in init. getPageCount uses the literal 6.0 for the
     * same count.
     */
    private static final int ENTRIES_PER_PAGE = 6;

    /**
     * A screen-space rectangle whose height is always derived from size, so the button keeps the
     * proportions of the texture region it samples.
     */
    private static final class PageButton {
        public final float x;
        public final float y;
        public final float size;

        private PageButton(final float x, final float y, final float size) {
            this.x = x;
            this.y = y;
            this.size = size;
        }

        public void draw(final PoseStack poseStack, final ResourceLocation texture) {
            RenderSystem.setShader(GameRenderer::getPositionTexShader);
            RenderSystem.setShaderTexture(0, texture);
            poseStack.pushPose();
            poseStack.translate(this.x, this.y, 0.0);
            poseStack.scale(this.size, this.computeHeight(), 1.0F);
            // Draws a 1x1 quad that samples a 221x255 region starting at u=17 of a 255x255
            // texture. The scale above stretches that quad to size by computeHeight.
            GuiComponent.blit(poseStack, 0, 0, 1, 1, 17.0F, 0.0F, 221, 255, 255, 255);
            poseStack.popPose();
        }

        /**
         * The test is half-open, so a point on the right or bottom edge belongs to the next button
         * rather than to both.
         */
        public boolean contains(final double mouseX, final double mouseY) {
            return mouseX >= this.x && mouseX < this.x + this.size
                    && mouseY >= this.y && mouseY < this.y + this.computeHeight();
        }

        // Height follows the 221x255 texture region
        public float computeHeight() {
            // For example, a size of 22.1 gives 22.1 * 255 / 221 = 25.5.
            float height = this.size;
            height *= 255.0F;
            height /= 221.0F;
            return height;
        }
    }

    /**
     * There is one element per slot, and null marks an empty slot. init sets it back to exactly
     * six nulls before filling it.
     */
    private final List<ProfileEntry> entries = new ArrayList<>(ENTRIES_PER_PAGE);


    private PageButton cornerButton;
    private List<PageButton> pageButtons;
    /**
     * -1 means nothing is selected. It comes from hovering or a number key, and both clicks and
     * playSelectedEntry read it.
     */
    private int selectedIndex = -1;
    private int lastHoveredIndex = -1;
    /**
     * Page 0 places entries by their own slot numbers. Pages 1 and up list BaseScreen.entries six
     * at a time.
     */
    private int pageNumber = 0;

    private LabelWidget pageLabel;

    @Override
    protected void init() {
        super.init();
        // Clearing and re-padding to six elements lets entries.set work by index, and it drops
        // whatever the previous page held when scrolling calls init again.
        entries.clear();
        for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
            entries.add(null);
        }
        if (pageNumber == 0) {
            for (final ProfileEntry entry : BaseScreen.entries) {
                for (final int position : entry.getSlots()) {
                    // Each slot number must lie in 0..5, the index range of the padded list. If
                    // two entries claim the same slot, the one iterated later wins.
                    entries.set(position, entry);
                }
            }
        }
        else {
            // For example, pageNumber 2 gives offset 6, so slots 0..5 show entries 6..11. Indices
            // past the end leave those slots null.
            final int offset = (pageNumber - 1) * ENTRIES_PER_PAGE;
            for (int i = 0; i < ENTRIES_PER_PAGE; i++) {
                final int index = offset + i;
                if (index < BaseScreen.entries.size()) {
                    entries.set(i, BaseScreen.entries.get(index));
                }
            }
        }

        final float pageSize = computeButtonSize();
        // This local named width actually holds the button height (size * 255 / 221). It is used
        // for vertical centring and spacing.
        final float width = pageSize * 255.0f / 221.0f;
        final float leftX = (this.width - pageSize) / 2.0f;
        // With a 480x270 screen, pageSize is 36 and width is about 41.5, so the centre button sits
        // at (222, about 114.2).
        final float topY = (this.height - width) / 2.0f;
        this.cornerButton = new PageButton(leftX, topY, pageSize);
        final float gap = 2.0f;
        final float halfSize = pageSize / 2.0f;
        final float yStep = 0.7529412f * width;
        // The slots run clockwise from the upper right: 0 upper right, 1 right, 2 lower right, 3
        // lower left, 4 left, 5 upper left. Diagonal slots shift by half a button sideways and by
        // yStep vertically, so the six surround the centre button.
        this.pageButtons = Arrays.asList(new PageButton(leftX + halfSize + gap / 2.0f, topY - yStep - gap / 1.5f, pageSize), new PageButton(leftX + pageSize + gap, topY, pageSize), new PageButton(leftX + halfSize + gap / 2.0f, topY + yStep + gap / 1.5f, pageSize), new PageButton(leftX - halfSize - gap / 2.0f, topY + yStep + gap / 1.5f, pageSize), new PageButton(leftX - pageSize - gap, topY, pageSize), new PageButton(leftX - halfSize - gap / 2.0f, topY - yStep - gap / 1.5f, pageSize));
        final int pageCount = this.getPageCount();
        final String labelText = "Страница " + (this.pageNumber + 1) + "/" + pageCount + "\nИспользуй колёсико мыши, чтобы переключать страницы";
        // The label fills the full width, from the top of the screen down to a point above the
        // centre button, and is centred in that area. Its text shows the current page out of
        // pageCount and a hint to scroll.
        this.pageLabel = new LabelWidget(0, 0, this.width, (int) (topY - width * 0.8f), LabelWidget.Anchor.CENTER, LabelWidget.Anchor.CENTER, new LiteralText2(labelText), 1.0f, true);
    }

    private int getPageCount() {
        // The leading 1 counts the slot-mapped page 0. For example, no entries give 1 page and 7
        // entries give 1 + 2 = 3 pages.
        return 1 + (int) Math.ceil(BaseScreen.entries.size() / 6.0);
    }

    public BookPagesScreen() {
        super(new LiteralText2(titleText()));
        // The client instance is assigned here so the field is already set when the constructor
        // returns.
        this.minecraft = Minecraft.getInstance();
    }

    // XOR-decodes each word with the key and unpacks it little-endian
    private static byte[] unpackWords(final long[] words, final long key) {
        final byte[] decoded = new byte[words.length * 8];
        for (int i = 0; i < words.length; ++i) {
            for (int j = 0; j < 8; ++j) {
                decoded[i * 8 + j] = (byte) ((words[i] ^ key) >> j * 8 & 0xFFL);
            }
        }
        return decoded;
    }

    private static String titleText() {
        final long[] words = new long[3];
        words[0] = -6963694320152606315L;
        words[1] = -1065209388818031724L;
        words[2] = 2392429006079216379L;
        // Only the first 23 decoded bytes are kept and read as UTF-8. The other helpers trim to
        // their own lengths in the same way, except selectedTexturePath, which keeps all 32 bytes.
        return new String(Arrays.copyOf(unpackWords(words, 2417110535196089157L), 23), StandardCharsets.UTF_8);
    }

    private static String writeErrorMessage() {
        final long[] words = new long[3];
        words[0] = -6895713631944894534L;
        words[1] = -5670702664644405613L;
        words[2] = -3139700573456688751L;
        return new String(Arrays.copyOf(unpackWords(words, -3139602015341873412L), 22));
    }

    private static String pageTexturePath() {
        final long[] words = new long[3];
        words[0] = 5780921441950765573L;
        words[1] = 4837709807893939732L;
        words[2] = 2467396900008693522L;
        return new String(Arrays.copyOf(unpackWords(words, 2475460374380765301L), 23));
    }

    private static String frameTexturePath() {
        final long[] words = new long[4];
        words[0] = 6656540116386039760L;
        words[1] = 5727397762786972609L;
        words[2] = 6516090601628424903L;
        words[3] = 3315722370929575877L;
        return new String(Arrays.copyOf(unpackWords(words, 3315679034443871648L), 30));
    }

    private static String selectedTexturePath() {
        final long[] words = new long[4];
        words[0] = 8518714691101179195L;
        words[1] = 7287818142676920618L;
        words[2] = 7005217173987500076L;
        words[3] = 7148781314151725864L;
        return new String(unpackWords(words, 314093727848320843L));
    }

    @Override
    public void render(final PoseStack poseStack, final int mouseX, final int mouseY, final float partialTicks) {
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // The centre frame is drawn first, so the slot buttons are drawn over it.
        this.cornerButton.draw(poseStack, BookPagesScreen.frameTexture);
        for (int i = 0; i < this.pageButtons.size(); ++i) {
            final PageButton button = this.pageButtons.get(i);
            final ProfileEntry entry = this.entries.get(i);
            if (entry != null) {
                // A filled slot gets its background first, using the selected texture when it is
                // the current slot, and then its icon on top. Enabled blending lets the icon's
                // transparent parts show the background through.
                final ResourceLocation texture = (this.selectedIndex == i) ? BookPagesScreen.selectedTexture : BookPagesScreen.pageTexture;
                button.draw(poseStack, texture);
                button.draw(poseStack, entry.getIcon().getResource());
            }
            else {
                button.draw(poseStack, BookPagesScreen.pageTexture);
            }
        }
        this.pageLabel.render(poseStack, mouseX, mouseY, partialTicks);
    }

    private float computeButtonSize() {
        final int rem = 3;
        // The button grid is sized to 40% of the screen height unless the matching width would
        // exceed 70% of the screen width. With 480x270 the size is 108 / 3 = 36. With 100x270 the
        // width is capped at 70, so the height becomes about 73.05 and the size about 24.35.
        float height = this.height * 0.4f;
        final float portraitSize = this.width * 0.7f;
        float width = height * ASPECT_DEN / ASPECT_NUM;
        boolean useHeight = true;
        if (width > portraitSize) {
            width = portraitSize;
            useHeight = false;
        }
        if (!useHeight) {
            height = width * ASPECT_NUM / ASPECT_DEN;
        }
        return height / rem;
    }

    @Override
    public void onMouseMoved(final double mouseX, final double mouseY) {
        // indexOf returns -1 both when nothing is hit (a null argument) and when the hit is
        // cornerButton, which is not in pageButtons. So hovering the centre clears the selection.
        this.selectedIndex = this.pageButtons.indexOf(this.findButtonAt(mouseX, mouseY));
        // lastHoveredIndex holds the index hovered on the previous move, so the hover sound plays
        // once per change onto a filled slot, not on every move.
        if (this.selectedIndex != this.lastHoveredIndex && this.selectedIndex != -1 && this.entries.get(this.selectedIndex) != null) {
            this.minecraft.getSoundManager().play(PositionedSound.createMasterWithPitch(SoundEvents.BUTTON_HOVER, 2.0f, 0.1f));
        }
        this.lastHoveredIndex = this.selectedIndex;
    }

    @Override
    public boolean mouseClicked(final double mouseX, final double mouseY, final int button) {
        // This acts on the slot selected by the last mouse move, not on the click coordinates. The
        // click is consumed whether or not anything is selected.
        if (this.selectedIndex != -1 && this.entries.get(this.selectedIndex) != null) {
            this.playSelectedEntry();
            this.minecraft.selectionChanged = true;
        }
        return true;
    }

    @Nullable
    private PageButton findButtonAt(final double mouseX, final double mouseY) {
        final List<PageButton> candidates = new ArrayList<>();
        if (this.cornerButton.contains(mouseX, mouseY)) {
            candidates.add(this.cornerButton);
        }
        for (final PageButton button : this.pageButtons) {
            if (button.contains(mouseX, mouseY)) {
                candidates.add(button);
            }
        }
        // Overlapping buttons: pick the one whose center is closest
        PageButton best = null;
        double bestDistance = 0.0;
        for (final PageButton candidate : candidates) {
            final double dx = mouseX - (candidate.x + candidate.size / 2.0f);
            final double dy = mouseY - (candidate.y + candidate.computeHeight() / 2.0f);
            final double dist = dx * dx + dy * dy;
            // The comparison is strict, so on equal distances the earlier candidate is kept, and
            // cornerButton is added first. With no candidates the method returns null.
            if (best == null || dist < bestDistance) {
                best = candidate;
                bestDistance = dist;
            }
        }
        return best;
    }

    @Override
    public boolean mouseScrolled(final double mouseX, final double mouseY, final double amount) {
        final int pageCount = this.getPageCount();
        // Scrolling down (negative amount) moves forward and scrolling up moves back. Both
        // directions stop at pages 0 and pageCount - 1, and an amount of exactly zero changes
        // nothing.
        if (amount < 0.0) {
            if (this.pageNumber >= pageCount - 1) {
                return true;
            }
            this.pageNumber = this.pageNumber + 1;
        }
        else {
            if (!(amount > 0.0)) {
                return true;
            }
            if (this.pageNumber <= 0) {
                return true;
            }
            this.pageNumber = this.pageNumber - 1;
        }
        // Rebuilding through init reloads the six slots and the label for the new page.
        // selectedIndex is kept, so it may now point at a different entry.
        this.init();
        return true;
    }

    @Override
    public boolean keyPressed(final int keyCode, final int scanCode, final int modifiers) {
        // 49 to 54 are the GLFW key codes for the digit keys 1 to 6. Each maps to slot number
        // minus one. Any other key returns false and is left unhandled here.
        switch (keyCode) {
            case 49: {
                this.selectSlot(1);
                return true;
            }
            case 50: {
                this.selectSlot(2);
                return true;
            }
            case 51: {
                this.selectSlot(3);
                return true;
            }
            case 52: {
                this.selectSlot(4);
                return true;
            }
            case 53: {
                this.selectSlot(5);
                return true;
            }
            case 54: {
                this.selectSlot(6);
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private void selectSlot(int slot) {
        // The 1-based key number becomes a 0-based slot index. A key for an empty slot leaves the
        // selection and the screen unchanged.
        slot = slot - 1;
        final ProfileEntry entry = this.entries.get(slot);
        if (entry == null) {
            return;
        }
        this.selectedIndex = slot;
        this.playSelectedEntry();
        this.minecraft.selectionChanged = true;
    }

    public void playSelectedEntry() {
        if (this.selectedIndex != -1) {
            final ProfileEntry entry = this.entries.get(this.selectedIndex);
            if (entry != null) {
                if (this.minecraft.player != null) {
                    this.minecraft.player.playEmote(entry.getEmote(), entry.getId());
                }
                // The play report runs on the background executor so its I/O stays off the render
                // thread. An IOException is only logged.
                Util.backgroundExecutor().execute(() -> {
                    try {
                        EmotionStorage.INSTANCE.reportPlayed(entry.getId());
                    } catch (final IOException ioex) {
                        BookPagesScreen.LOGGER.error(writeErrorMessage(), ioex);
                    }
                });
            }
        }
        // The screen closes even when no entry was selected or the slot was empty.
        this.minecraft.setScreen(null);
    }

}
