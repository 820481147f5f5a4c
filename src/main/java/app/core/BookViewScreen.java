/*
 * Shows a book as a full screen: a PageProvider supplies each page's text, and the screen wraps
 * the current page into lines and draws them over the book texture with a page indicator. Page
 * buttons, the Page Up and Page Down keys and change-page click events all move currentPage.
 * renderedPage records which page renderedLines and pageIndicator were built for, and setting it
 * to -1 makes render rebuild them. getComponentAt maps the mouse to a text style so that hover
 * effects and clicks work. Static helpers read page strings from an item's NBT, and the nested
 * providers build pages from writable or written books.
 */
package app.core;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntFunction;

import javax.annotation.Nullable;

public class BookViewScreen extends Screen {
    public static final int LINES_PER_PAGE = 16;
    public static final int TEXT_X_OFFSET = 36;
    public static final int TEXT_Y_OFFSET = 30;
    /**
     * Reports zero pages, so getPageOrEmpty returns TextLookup.EMPTY for every index and the
     * indicator reads page 1 of 1.
     */
    public static final BookViewScreen.PageProvider EMPTY_PROVIDER = new BookViewScreen.PageProvider() {
        public int getPageCount() {
            return 0;
        }

        public TextLookup getPageContent(int page) {
            return TextLookup.EMPTY;
        }
    };
    public static final ResourceLocation BOOK_TEXTURE = new ResourceLocation("textures/gui/book.png");
    protected static final int LINE_WIDTH = 114;
    protected static final int PAGE_HEIGHT = 128;
    protected static final int BOOK_WIDTH = 192;
    protected static final int BOOK_HEIGHT = 192;
    private BookViewScreen.PageProvider pageProvider;
    /**
     * Zero-based index of the page being shown; the indicator displays it plus one.
     */
    private int currentPage;
    /**
     * Wrapped lines of the page last rendered, filled lazily by render and read by getComponentAt
     * for hit testing.
     */
    private List<Text> renderedLines = Collections.emptyList();
    /**
     * Page index that renderedLines belongs to; -1 never matches a real page, so it forces a
     * rebuild on the next render.
     */
    private int renderedPage = -1;
    private Component pageIndicator = LiteralText2.EMPTY;
    private PageButton forwardButton;
    private PageButton backButton;
    /**
     * Passed to both page buttons when they are created.
     */
    private final boolean playSound;
    // Masked layout values; each is decoded where it is used.
    public static volatile long PAGE_INDICATOR_Y_KEY;
    public static volatile long TEXT_LEFT_KEY;
    public static volatile long TEXT_TOP_KEY;
    public static volatile long TEXT_TOP_EXTRA_KEY;
    public static volatile long TEXT_TOP_EXTRA_SEED;
    public static volatile long TEXT_TOP_SEED;
    public static volatile long TEXT_LEFT_SEED;
    public static volatile long PAGE_INDICATOR_Y_SEED = 8998014349725080771L;

    static {
        TEXT_LEFT_SEED = -9129485302246593855L;
        TEXT_TOP_SEED = -9146936750802654527L;
        TEXT_TOP_EXTRA_SEED = -9137366601594492223L;
        TEXT_TOP_EXTRA_KEY = TEXT_TOP_EXTRA_SEED ^ 0x25a0c6827b9ba95eL;
        TEXT_TOP_KEY = TEXT_TOP_SEED ^ 0x25a0c6827b9ba95eL;
        TEXT_LEFT_KEY = TEXT_LEFT_SEED ^ 0x25a0c6827b9ba95eL;
        PAGE_INDICATOR_Y_KEY = PAGE_INDICATOR_Y_SEED ^ 0x25a0c6827b9ba95eL;
    }

    /**
     * Public constructor with a real provider turns page-turn sounds on; the no-argument one below
     * uses the empty provider with sounds off.
     */
    public BookViewScreen(BookViewScreen.PageProvider pageProvider) {
        this(pageProvider, true);
    }

    public BookViewScreen() {
        this(EMPTY_PROVIDER, false);
    }

    private BookViewScreen(BookViewScreen.PageProvider pageProvider, boolean playSound) {
        super(Options.TITLE);
        this.pageProvider = pageProvider;
        this.playSound = playSound;
    }

    public void setPageProvider(BookViewScreen.PageProvider pageProvider) {
        this.pageProvider = pageProvider;
        // Keeps the current page within the new provider's range and invalidates the cached lines,
        // because the same index can now hold different text.
        this.currentPage = MathHelper.clamp(this.currentPage, 0, pageProvider.getPageCount());
        this.updateButtons();
        this.renderedPage = -1;
    }

    public boolean goToPage(int page) {
        // Clamps the request to 0..count-1, so asking for page 9 of a 5-page book goes to index 4;
        // returns true only when the page actually changes.
        int i = MathHelper.clamp(page, 0, this.pageProvider.getPageCount() - 1);
        if (i != this.currentPage) {
            this.currentPage = i;
            this.updateButtons();
            this.renderedPage = -1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overridable hook through which change-page click events navigate.
     */
    protected boolean jumpToPage(int pageNum) {
        return this.goToPage(pageNum);
    }

    protected void init() {
        this.addDoneButton();
        this.addNavigationButtons();
    }

    protected void addDoneButton() {
        this.addWidget(
                (Widget)
                        new Button(
                                this.width / 2 - 100,
                                196,
                                200,
                                20,
                                CommonComponents.done,
                                button -> this.minecraft.setScreen((Screen) null)));
    }

    protected void addNavigationButtons() {
        // i is the left edge of the 192-pixel book centred on screen; with a width of 400, i is
        // 104, so the forward button sits at x 220 and the back button at x 147.
        int i = (this.width - 192) / 2;
        int j = 2;
        this.forwardButton =
                this.addWidget(
                        new PageButton(
                                i + 116, 159, true, button -> this.nextPage(), this.playSound));
        this.backButton =
                this.addWidget(
                        new PageButton(
                                i + 43, 159, false, button -> this.previousPage(), this.playSound));
        // Buttons start with the right active state for the current page, which matters when the
        // screen opens on the first or last page.
        this.updateButtons();
    }

    private int getPageCount() {
        return this.pageProvider.getPageCount();
    }

    protected void previousPage() {
        if (this.currentPage > 0) {
            this.currentPage--;
        }

        this.updateButtons();
    }

    protected void nextPage() {
        // At the last page the index stays put, but the buttons are still refreshed.
        if (this.currentPage < this.getPageCount() - 1) {
            this.currentPage++;
        }

        this.updateButtons();
    }

    /**
     * Reads both page buttons, so it relies on addNavigationButtons having created them; forward
     * is active only before the last page and back only after the first.
     */
    private void updateButtons() {
        this.forwardButton.active = this.currentPage < this.getPageCount() - 1;
        this.backButton.active = this.currentPage > 0;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        } else {
            // GLFW key codes for Page Up and Page Down, routed through the buttons so the same
            // bounds checks and sounds apply.
            switch (keyCode) {
                case 266:
                    this.backButton.onPress();
                    return true;
                case 267:
                    this.forwardButton.onPress();
                    return true;
                default:
                    return false;
            }
        }
    }

    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(poseStack);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, BOOK_TEXTURE);
        int i = (this.width - 192) / 2;
        int j = 2;
        this.blit(poseStack, i, 2, 0, 0, 192, 192);
        // Text is rewrapped only when the page changed since the last frame, not on every frame.
        if (this.renderedPage != this.currentPage) {
            TextLookup formattedcharsequence = this.pageProvider.getPageOrEmpty(this.currentPage);
            // Wraps the page to the 114-pixel LINE_WIDTH.
            this.renderedLines = this.font.split(formattedcharsequence, 114);
            // Arguments are the one-based page and the count raised to at least 1; for index 0 of
            // a 3-page book they are 1 and 3.
            this.pageIndicator =
                    new TranslatableText(
                            "book.pageIndicator",
                            this.currentPage + 1,
                            Math.max(this.getPageCount(), 1));
        }

        this.renderedPage = this.currentPage;
        int k = this.font.getWidth(this.pageIndicator);
        // Right-aligns the indicator: subtracting its width k places its right edge 44 pixels
        // inside the book's right edge.
        this.font.draw(
                poseStack,
                this.pageIndicator,
                (float) (i - k + 192 - 44),
                Float.intBitsToFloat((int) (PAGE_INDICATOR_Y_KEY ^ 0x597f98e29d30b59dL)),
                0);
        // At most 14 wrapped lines are drawn; any further lines of a long page are not shown.
        int l = Math.min(14, this.renderedLines.size());

        for (int i1 = 0; i1 < l; i1++) {
            Text line = this.renderedLines.get(i1);
            this.font.draw(
                    poseStack,
                    line,
                    (float) (i + 36),
                    (float) (32 + i1 * 9),
                    0);
        }

        // Hover tooltips use the same hit test as clicks, so what the mouse shows matches what a
        // click does.
        TextStyle style = this.getComponentAt((double) mouseX, (double) mouseY);
        if (style != null) {
            this.renderComponentHoverEffect(poseStack, style, mouseX, mouseY);
        }

        super.render(poseStack, mouseX, mouseY, partialTick);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) can trigger text click events; other buttons go straight to the
        // superclass.
        if (button == 0) {
            TextStyle style = this.getComponentAt(mouseX, mouseY);
            if (style != null && this.handleComponentClick(style)) {
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    public boolean handleComponentClick(TextStyle style) {
        ClickEvent clickevent = style.getClickEvent();
        if (clickevent == null) {
            return false;
        } else if (clickevent.getAction() == ClickEvent.Action.CHANGE_PAGE) {
            String s = clickevent.getValue();

            try {
                // Page values in click events are one-based, so "3" targets index 2; a non-numeric
                // value makes parseInt throw and the click counts as unhandled.
                int i = Integer.parseInt(s) - 1;
                return this.jumpToPage(i);
            } catch (Exception exception) {
                return false;
            }
        } else {
            boolean handled = super.handleComponentClicked(style);
            // A command that ran closes the book; other handled actions leave it open.
            if (handled && clickevent.getAction() == ClickEvent.Action.RUN_COMMAND) {
                this.closeAfterCommand();
            }

            return handled;
        }
    }

    protected void closeAfterCommand() {
        this.minecraft.setScreen((Screen) null);
    }

    @Nullable
    public TextStyle getComponentAt(double mouseX, double mouseY) {
        // Before the first render, or for an empty page, there is nothing to hit.
        if (this.renderedLines.isEmpty()) {
            return null;
        } else {
            // Converts the mouse position into pixel offsets relative to the top-left of the text
            // area, using the masked keys for the text origin.
            int i = MathHelper.floor(mouseX - (double) ((this.width - 192) / 2) - Double.longBitsToDouble(TEXT_LEFT_KEY ^ 0xe4af4bfea2ea839fL));
            int j = MathHelper.floor(
                    mouseY - Double.longBitsToDouble(TEXT_TOP_KEY ^ 0xe4af4bfea2ea839fL) - Double.longBitsToDouble(TEXT_TOP_EXTRA_KEY ^ 0xe4af4bfea2ea839fL));
            if (i >= 0 && j >= 0) {
                int k = Math.min(14, this.renderedLines.size());
                // Rejects points right of the 114-pixel line width or below the area spanned by
                // the drawn lines.
                if (i <= 114 && j < 9 * k + k) {
                    int l = j / 9;
                    if (l >= 0 && l < this.renderedLines.size()) {
                        Text formattedcharsequence = this.renderedLines.get(l);
                        return this.minecraft.font.getTextProcessor().findStyleAt(formattedcharsequence, i);
                    } else {
                        return null;
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    public static List<String> readPages(NbtCompound nbtCompound) {
        ImmutableList.Builder<String> builder = ImmutableList.builder();
        forEachPage(nbtCompound, builder::add);
        return builder.build();
    }

    public static void forEachPage(NbtCompound nbtCompound, Consumer<String> pageConsumer) {
        // Reads the page list as string tags (NBT type 8); copying it lets the lambda below
        // capture a list separate from the stored tag.
        ListTag listtag = nbtCompound.getList("pages", 8).copy();
        IntFunction<String> function;
        // Filtered pages are used only when the client has text filtering on and the tag holds a
        // compound (NBT type 10) of them.
        if (Minecraft.getInstance().isTextFilteringEnabled() && nbtCompound.hasTagOfType("filtered_pages", 10)) {
            NbtCompound compoundtag = nbtCompound.getCompound("filtered_pages");
            function =
                    index -> {
                        String s = String.valueOf(index);
                        // Filtered pages are keyed by the page index as a string; any page without
                        // a filtered entry falls back to the raw text.
                        return compoundtag.contains(s) ? compoundtag.getString(s) : listtag.getString(index);
                    };
        } else {
            function = listtag::getString;
        }

        // The page count always comes from the raw list, so filtered entries with higher indices
        // are ignored.
        for (int i = 0; i < listtag.size(); i++) {
            pageConsumer.accept(function.apply(i));
        }
    }

    public interface PageProvider {
        int getPageCount();

        TextLookup getPageContent(int page);

        /**
         * Bounds-checks before delegating, so implementations of getPageContent only ever see
         * valid indices from this path.
         */
        default TextLookup getPageOrEmpty(int page) {
            return page >= 0 && page < this.getPageCount()
                    ? this.getPageContent(page)
                    : TextLookup.EMPTY;
        }

        /**
         * Written books get pages parsed as JSON text components, writable books get plain text,
         * and any other item gets the empty provider.
         */
        static BookViewScreen.PageProvider create(ItemStack itemStack) {
            if (itemStack.is(Items.writtenBook)) {
                return new BookViewScreen.ComponentTextPages(itemStack);
            } else {
                return (BookViewScreen.PageProvider)
                        (itemStack.is(Items.writableBook)
                                ? new BookViewScreen.PlainTextPages(itemStack)
                                : EMPTY_PROVIDER);
            }
        }
    }

    public static class PlainTextPages implements BookViewScreen.PageProvider {
        private final List<String> pages;

        public PlainTextPages(ItemStack itemStack) {
            this.pages = create(itemStack);
        }

        private static List<String> create(ItemStack itemStack) {
            NbtCompound compoundtag = itemStack.getTag();
            // An item with no tag yields an empty book.
            return compoundtag != null ? BookViewScreen.readPages(compoundtag) : ImmutableList.of();
        }

        public int getPageCount() {
            return this.pages.size();
        }

        public TextLookup getPageContent(int page) {
            return TextLookup.of(this.pages.get(page));
        }
    }

    public static class ComponentTextPages implements BookViewScreen.PageProvider {
        private final List<String> pages;

        public ComponentTextPages(ItemStack itemStack) {
            this.pages = create(itemStack);
        }

        private static List<String> create(ItemStack itemStack) {
            NbtCompound compoundtag = itemStack.getTag();
            // A missing or invalid tag becomes a single page holding a dark-red invalid-tag
            // message, serialised to JSON so getPageContent parses it like any other page.
            return compoundtag != null && WrittenBookItem.isValidPages(compoundtag)
                    ? BookViewScreen.readPages(compoundtag)
                    : ImmutableList.of(
                    Component.serializer.toJson(
                            new TranslatableText("book.invalid.tag")
                                    .addFormat(ChatFormatting.DARK_RED)));
        }

        public int getPageCount() {
            return this.pages.size();
        }

        public TextLookup getPageContent(int page) {
            String s = this.pages.get(page);

            try {
                // Each page is stored as JSON; when parsing fails or yields null, the raw string
                // is shown as plain text instead.
                MutableText mutablecomponent = Component.serializer.fromJson(s);
                if (mutablecomponent != null) {
                    return mutablecomponent;
                }
            } catch (Exception exception) {
            }

            return TextLookup.of(s);
        }
    }
}
