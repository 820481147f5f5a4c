/*
 * A server selection list drawn inside a rectangle set by setBounds. render clips to that
 * rectangle, fills a backdrop, draws the rows and adds a scrollbar when the content overflows.
 * addEntries rebuilds the rows from the online and network servers and ends with a button row that
 * opens an add-server screen; on confirmation the new entry is appended to the screen's server
 * list, saved and shown. The getX, getY, getWidth and getHeight accessors report the same bounds
 * for the Renderable interface.
 */
package app.core;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ScrollableEntryList extends ServerSelectionList implements Renderable {
    private final Screen parent;

    public ScrollableEntryList(MultiplayerScreen provider, Screen parent, Minecraft client) {
        // Bounds start as placeholders, so setBounds must run before render for the list to have
        // its real area.
        super(provider, client, 1, 1, 0, 1, 36);
        this.parent = parent;
    }

    /**
     * Right and bottom edges come from the size; x = 10 with width 200 gives x1 = 210.
     */
    public void setBounds(int x, int y, int width, int height) {
        this.x0 = x;
        this.y0 = y;
        this.x1 = x + width;
        this.y1 = y + height;
        this.width = width;
        this.height = height;
    }

    @Override
    protected void addEntries() {
        // Cleared first so repeated refreshes do not duplicate rows; the button row is always
        // added last.
        clearEntries();
        onlineServers.forEach(entry -> addEntry(entry));
        networkServers.forEach(entry -> addEntry(entry));
        addEntry(new ButtonEntry());
    }

    private void openAddServerScreen() {
        var title = Translations.translate(getTranslationKey());
        // The entry is built before the screen opens and is added to the list only when the add
        // screen reports confirmation.
        var serverEntry = new app.core.ServerEntry(title, emptyText(), false);
        var serverList = screen.getServers();
        minecraft.setScreen(new AddServerScreen(parent, confirmed -> {
            if (confirmed) {
                serverList.add(serverEntry);
                serverList.save();
                // Selection is cleared before updateServers so no stale row stays selected.
                setSelected((ServerSelectionList.Entry) null);
                updateServers(serverList);
            }
            // Runs whether or not the user confirmed, returning to the parent screen.
            minecraft.setScreen(this.parent);
        }, serverEntry));
    }

    private static String getTranslationKey() {
        // The key's bytes come from the constants through xorBytes; this new String uses the
        // platform default charset, unlike getButtonLabel.
        byte[] bytes = xorBytes(new long[]{-4991429294368819696L, -5076416814152162031L, -5006607858865084926L},
                -2312152128153021597L);
        return new String(bytes);
    }

    @Override
    public int getRowWidth() {
        // Rows are 16 pixels narrower than the list.
        return width - 16;
    }

    @Override
    protected int getScrollbarPosition() {
        // The scrollbar is the 6-pixel strip ending at the right edge, x1.
        return x1 - 6;
    }

    @Override
    public void render(PoseStack matrices, int mouseX, int mouseY, float tickDelta) {
        // Clipping confines everything drawn below to the list rectangle.
        ScissorUtil.enableScissor(x0, y0, width, height);
        renderBackground(matrices);
        int scrollbarLeft = getScrollbarPosition();
        int scrollbarRight = scrollbarLeft + 6;
        Tesselator tesselator = Tesselator.getInstance();
        BufferBuilder builder = tesselator.getBuilder();
        // Backdrop behind the whole list area
        RenderSystem.enableBlend();
        RenderSystem.disableTexture();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        builder.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR);
        // The quad spans 0 to 9999 on both axes, so only the scissor limits it to the list area.
        builder.vertex(0.0, 9999.0, 0.0).color(Palette.BACKGROUND).endVertex();
        builder.vertex(9999.0, 9999.0, 0.0).color(Palette.BACKGROUND).endVertex();
        builder.vertex(9999.0, 0.0, 0.0).color(Palette.BACKGROUND).endVertex();
        builder.vertex(0.0, 0.0, 0.0).color(Palette.BACKGROUND).endVertex();
        tesselator.end();
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
        // Rows start 4 pixels below the top, shifted up by the scroll amount.
        renderList(matrices, getRowLeft(), y0 + 4 - (int) getScrollAmount(), mouseX, mouseY, tickDelta);
        int maxScroll = getMaxScroll();
        if (maxScroll > 0) {
            // Thumb size is visible height squared over the content height, clamped to between 32
            // and visible minus 8; visible 200 with content 800 gives 50.
            int thumbHeight = MathHelper.clamp((int) ((float) ((y1 - y0) * (y1 - y0)) / getMaxPosition()), 32, y1 - y0 - 8);
            // Scroll 300 of a 600 maximum with visible 200 and thumb 50 gives 300 * 150 / 600 = 75
            // below y0.
            int thumbTop = (int) getScrollAmount() * (y1 - y0 - thumbHeight) / maxScroll + y0;
            if (thumbTop < y0) {
                thumbTop = y0;
            }
            // Scrollbar track, thumb and thumb highlight
            RenderSystem.enableBlend();
            RenderSystem.disableTexture();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShader(GameRenderer::getPositionColorShader);
            builder.begin(VertexFormat.PrimitiveMode.QUADS, DefaultVertexFormats.POSITION_COLOR);
            builder.vertex(scrollbarLeft, y1, 0.0).color(Palette.BACKGROUND).endVertex();
            builder.vertex(scrollbarRight, y1, 0.0).color(Palette.BACKGROUND).endVertex();
            builder.vertex(scrollbarRight, y0, 0.0).color(Palette.BACKGROUND).endVertex();
            builder.vertex(scrollbarLeft, y0, 0.0).color(Palette.BACKGROUND).endVertex();
            // A grey thumb quad is drawn first, then a lighter quad one pixel shorter on the
            // bottom and right over it, leaving a darker edge.
            builder.vertex(scrollbarLeft, thumbTop + thumbHeight, 0.0).color(128, 128, 128, 255).endVertex();
            builder.vertex(scrollbarRight, thumbTop + thumbHeight, 0.0).color(128, 128, 128, 255).endVertex();
            builder.vertex(scrollbarRight, thumbTop, 0.0).color(128, 128, 128, 255).endVertex();
            builder.vertex(scrollbarLeft, thumbTop, 0.0).color(128, 128, 128, 255).endVertex();
            builder.vertex(scrollbarLeft, thumbTop + thumbHeight - 1, 0.0).color(192, 192, 192, 255).endVertex();
            builder.vertex(scrollbarRight - 1, thumbTop + thumbHeight - 1, 0.0).color(192, 192, 192, 255).endVertex();
            builder.vertex(scrollbarRight - 1, thumbTop, 0.0).color(192, 192, 192, 255).endVertex();
            builder.vertex(scrollbarLeft, thumbTop, 0.0).color(192, 192, 192, 255).endVertex();
            tesselator.end();
            RenderSystem.enableTexture();
            RenderSystem.disableBlend();
        }
        ScissorUtil.disableScissor();
    }

    private static byte[] xorBytes(long[] values, long key) {
        // Each long is XORed with the key and emitted as 8 bytes, lowest byte first, so the output
        // holds 8 bytes per value.
        byte[] out = new byte[values.length * 8];
        for (int i = 0; i < values.length; i++) {
            long decoded = values[i] ^ key;
            for (int b = 0; b < 8; b++) {
                out[i * 8 + b] = (byte) ((decoded >> (b * 8)) & 0xFF);
            }
        }
        return out;
    }

    private static String emptyText() {
        return new String();
    }
    /**
     * Inner class so its button callback can reach openAddServerScreen on the enclosing list.
     */
    private final class ButtonEntry extends ServerSelectionList.Entry {
        private final Button button;

        private ButtonEntry() {
            button = new Button(0, 0, 100, 20, new LiteralText2(getButtonLabel()), v -> {
                openAddServerScreen();
            });
        }

        @Override
        public void renderEntry(PoseStack matrices, int index, int y, int x, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // Centres the button in the row each frame from the row position passed in.
            button.x = x + (rowWidth - button.width) / 2;
            button.y = y + (rowHeight - button.height) / 2;
            button.render(matrices, mouseX, mouseY, tickDelta);
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return this.button.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        public Component getNarration() {
            return button.getMessage();
        }

        /**
         * Same byte layout as the outer xorBytes.
         */
        private static byte[] xorBytes(long[] values, long key) {
            byte[] out = new byte[values.length * 8];
            for (int i = 0; i < values.length; i++) {
                long decoded = values[i] ^ key;
                for (int b = 0; b < 8; b++) {
                    out[i * 8 + b] = (byte) ((decoded >> (b * 8)) & 0xFF);
                }
            }
            return out;
        }

        private static String getButtonLabel() {
            // Four longs give 32 bytes; only the first 29 are kept and decoded as UTF-8.
            byte[] bytes = Arrays.copyOf(xorBytes(new long[]{926352793990676997L, 3520165590704677893L, 7821468942321321973L,
                    -4896642439090796953L}, -4896642985383307563L), 29);
            return new String(bytes, 0, 29, StandardCharsets.UTF_8);
        }

    }

    /**
     * Reports the bounds last set through setBounds.
     */
    @Override
    public int getX() {
        return x0;
    }

    @Override
    public int getY() {
        return y0;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
