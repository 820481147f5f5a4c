/*
 * Chat input screen: a one-line edit box at the bottom of the window collects text, and a command
 * suggestor attached to it is refreshed on every edit and on resize. Key and mouse input go to the
 * suggestor first, then to the chat itself. moveHistory walks the chat history, where historyIndex
 * runs from 0 to the history size and the size means the live, unsent line. The draft on that line
 * is kept in pendingInput while older entries are shown, and restored on return. Closing the
 * screen turns off key-repeat forwarding and resets the chat scroll.
 */
package app.core;

import java.util.function.Consumer;

public class ChatScreen extends Screen {
    // Encoded constants, decoded by XOR where they are used.
    public static volatile long seedH;
    public static volatile long seedF;
    public static volatile long seedA;
    public static volatile long seedB;
    public static volatile long seedD;
    public static volatile long seedE;
    public static volatile long seedC;
    public static volatile long seedG = -5639212867852487924L;
    public static final int MAX_SUGGESTIONS = 7;
    private static final Component USAGE_TEXT;
    /**
     * Draft typed on the live line, saved when the user first steps back into history and put back
     * when the index returns to the history size.
     */
    private String pendingInput;
    /**
     * Stays -1 until init sets it to the history size; equal to the size means the box holds the
     * live line, not a recalled entry.
     */
    private int historyIndex;
    protected EditBox editBox;
    /**
     * Text the box opens with; suggestions stay hidden while the box still equals it.
     */
    private final String initialText;
    public CommandSuggestor commandSuggestor;

    public ChatScreen(String string) {
        super(new TranslatableText("chat_screen.title"));
        this.pendingInput = "";
        this.historyIndex = -1;
        this.initialText = string;
    }

    @Override
    protected void init() {
        this.minecraft.keyboardHandler.setSendRepeatsToGui(true);
        // Starting at the size puts the first backward step on the last history entry.
        this.historyIndex = this.minecraft.gui.getChat().getHistory().size();
        // The narration override reads commandSuggestor only when narration runs, after init has
        // assigned it below, so creating the box first does not leave it null.
        this.editBox = new EditBox(this.font, 4, this.height - 12, this.width - 4, 12, new TranslatableText("chat.editBox")){

            @Override
            protected MutableText createNarrationMessage() {
                return super.createNarrationMessage().appendText(ChatScreen.this.commandSuggestor.getNarration());
            }
        };
        this.editBox.setMaxLength(256);
        this.editBox.setDrawBackground(false);
        this.editBox.setValue(this.initialText);
        // Every edit of the box reruns onInputChanged, which keeps the suggestor in step with the
        // text.
        this.editBox.setResponder(this::onInputChanged);
        this.addWidget(this.editBox);
        // The suggestor wraps the finished box, and the refresh computes suggestions for the
        // initial text at once.
        this.commandSuggestor = new CommandSuggestor(this.minecraft, this, this.editBox, this.font, false, false, 1, 10, true, (int)(ChatScreen.seedH ^ 0xEBCE833E10C14564L));
        this.commandSuggestor.refresh();
        this.setInitialFocus(this.editBox);
    }

    @Override
    public void resize(Minecraft minecraft, int i, int j) {
        // init rebuilds the edit box, so the current text is read first and written back
        // afterwards; otherwise a resize would drop what the user typed.
        String string = this.editBox.getValue();
        this.init(minecraft, i, j);
        this.setEditBoxText(string);
        this.commandSuggestor.refresh();
    }

    @Override
    public void removed() {
        // Undoes the key-repeat setting turned on in init.
        this.minecraft.keyboardHandler.setSendRepeatsToGui(false);
        this.minecraft.gui.getChat().resetScroll();
    }

    @Override
    public void tick() {
        this.editBox.tick();
    }

    private void onInputChanged(String string) {
        String string2 = this.editBox.getValue();
        // Example: opened with "/" as initial text, suggestions stay hidden until the text becomes
        // anything other than "/".
        this.commandSuggestor.setVisible(!string2.equals(this.initialText));
        this.commandSuggestor.refresh();
    }

    @Override
    public boolean keyPressed(int i, int j, int k) {
        // The suggestor is asked first so keys it handles are not also acted on here; the
        // superclass comes next, then this screen's own key codes.
        if (this.commandSuggestor.keyPressed(i, j, k)) {
            return true;
        }
        if (super.keyPressed(i, j, k)) {
            return true;
        }
        if (i == 256) {
            this.minecraft.setScreen(null);
            return true;
        }
        // Key codes 257 and 335 send the trimmed text; blank or whitespace-only input sends
        // nothing, but the screen still closes.
        if (i == 257 || i == 335) {
            String string = this.editBox.getValue().trim();
            if (!string.isEmpty()) {
                this.sendChatMessage(string);
            }
            this.minecraft.setScreen(null);
            return true;
        }
        if (i == 265) {
            this.moveHistory(-1);
            return true;
        }
        if (i == 264) {
            this.moveHistory(1);
            return true;
        }
        if (i == 266) {
            // Scrolling by one less than the visible line count leaves one line of overlap between
            // pages; 267 scrolls the same amount the other way.
            this.minecraft.gui.getChat().scroll(this.minecraft.gui.getChat().getMaxVisibleLines() - 1);
            return true;
        }
        if (i == 267) {
            this.minecraft.gui.getChat().scroll(-this.minecraft.gui.getChat().getMaxVisibleLines() + 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double d, double e, double f) {
        // The wheel delta is clamped between a decoded lower bound and 1.0 before anything uses
        // it.
        if (f > 1.0) {
            f = 1.0;
        }
        if (f < Double.longBitsToDouble(seedF ^ 0x4A588A63DF2ED32EL)) {
            f = Double.longBitsToDouble(seedF ^ 0x4A588A63DF2ED32EL);
        }
        if (this.commandSuggestor.mouseScrolled(f)) {
            return true;
        }
        // Without shift held, the delta is multiplied by a decoded factor before the chat scrolls.
        if (!ChatScreen.hasShiftDown()) {
            f *= Double.longBitsToDouble(seedA ^ 0x4A588A63DF2ED32EL);
        }
        this.minecraft.gui.getChat().scroll(f);
        return true;
    }

    @Override
    public boolean mouseClicked(double d, double e, int i) {
        // Order: suggestor, then for button 0 the chat area and any clickable text component under
        // the cursor, then the edit box, then the superclass.
        if (this.commandSuggestor.mouseClicked((int)d, (int)e, i)) {
            return true;
        }
        if (i == 0) {
            ChatHud chatHud = this.minecraft.gui.getChat();
            if (chatHud.mouseClicked(d, e)) {
                return true;
            }
            TextStyle style = chatHud.getComponentAt(d, e);
            if (style != null && this.handleComponentClicked(style)) {
                return true;
            }
        }
        if (this.editBox.mouseClicked(d, e, i)) {
            return true;
        }
        return super.mouseClicked(d, e, i);
    }

    @Override
    protected void applyText(String string, boolean bl) {
        if (bl) {
            this.editBox.setValue(string);
        } else {
            this.editBox.insertText(string);
        }
    }

    /**
     * Example: history size 3, index 3, draft "hi". moveHistory(-1) gives 2, saves "hi" and shows
     * entry 2; moveHistory(1) reaches 3 and restores "hi". At index 0, a further -1 clamps to 0,
     * equals the index, and nothing changes.
     */
    public void moveHistory(int i) {
        int j = this.historyIndex + i;
        int k = this.minecraft.gui.getChat().getHistory().size();
        if ((j = MathHelper.clamp(j, 0, k)) == this.historyIndex) {
            return;
        }
        if (j == k) {
            this.historyIndex = k;
            this.editBox.setValue(this.pendingInput);
        } else {
            if (this.historyIndex == k) {
                this.pendingInput = this.editBox.getValue();
            }
            this.editBox.setValue(this.minecraft.gui.getChat().getHistory().get(j));
            // Suggestions are hidden for a recalled history entry.
            this.commandSuggestor.setVisible(false);
            this.historyIndex = j;
        }
    }

    @Override
    public void render(PoseStack poseStack, int i, int j, float f) {
        // Focus and highlight are forced on the box every frame, so no other widget keeps focus.
        this.setFocused(this.editBox);
        this.editBox.setHighlighted(true);
        // Background strip spans y from height-14 to height-2, just around the 12-pixel box.
        ChatScreen.fill(poseStack, 2, this.height - 14, this.width - 2, this.height - 2, this.minecraft.options.getBackgroundColor((int)(ChatScreen.seedB ^ 0x775B715559E280C7L)));
        this.editBox.renderWidget(poseStack, i, j, f);
        this.commandSuggestor.render(poseStack, i, j);
        // Chat text under the cursor with a hover event gets its hover effect drawn.
        TextStyle style = this.minecraft.gui.getChat().getComponentAt(i, j);
        if (style != null && style.getHoverEvent() != null) {
            this.renderComponentHoverEffect(poseStack, style, i, j);
        }
        super.render(poseStack, i, j, f);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void setEditBoxText(String string) {
        this.editBox.setValue(string);
    }

    @Override
    protected void updateNarration(MessageSink2 messageSink2) {
        // Narration is the title, the usage text, and then the typed message only if the box is
        // not empty.
        messageSink2.sendMessage(TooltipSection.TITLE, this.getTitle());
        messageSink2.sendMessage(TooltipSection.USAGE, USAGE_TEXT);
        String string = this.editBox.getValue();
        if (!string.isEmpty()) {
            messageSink2.getDelegate().sendMessage(TooltipSection.TITLE, new TranslatableText("chat_screen.message", string));
        }
    }

    static {
        // seedG gets its value in its field initializer, which runs before this block, so seedH
        // can be derived from it here; the other derived seeds depend on seeds set just above
        // them.
        seedC = 5774893885305693510L;
        seedE = -5780216858620156602L;
        seedD = 3254008705577186991L;
        seedB = ChatScreen.seedD ^ 0xA58C010786167668L;
        seedA = ChatScreen.seedE ^ 0xA58C010786167668L;
        seedF = ChatScreen.seedC ^ 0xA58C010786167668L;
        seedH = ChatScreen.seedG ^ 0xA58C010786167668L;
        USAGE_TEXT = new TranslatableText("chat_screen.usage");
    }
}
