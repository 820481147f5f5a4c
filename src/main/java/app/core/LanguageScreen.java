/*
 * Shows a scrollable list of the languages the language manager offers, with the current one
 * preselected and scrolled into view, plus a font toggle and a Done button. A left click on a row
 * only selects it; nothing is applied until Done. Done compares the selected code with the
 * manager's current code and, only on a change, updates the manager and the settings, reloads
 * resource packs and saves before returning to the delegate screen. init builds a new list each
 * time it runs, sized to the screen's current width and height.
 */
package app.core;

public class LanguageScreen extends DelegatingWrapper {
    /**
     * Built once in the static block below as a gray, parenthesised translated warning.
     */
    private static final Component LANGUAGE_WARNING;
    /**
     * Assigned in init, so it is null until init has run and render must not be called before
     * then.
     */
    private LanguageList list;
    public final LanguageManager languageManager;

    public LanguageScreen(Screen lastScreen, Screen2 options, LanguageManager languageManager) {
        super(lastScreen, options, new TranslatableText("options.language"));
        this.languageManager = languageManager;
    }

    @Override
    protected void init() {
        this.list = new LanguageList(this.minecraft);
        this.addWidget(this.list);
        // Both buttons sit 38 pixels above the bottom edge and are 150 wide; the font toggle
        // starts at width / 2 - 155 and Done 160 pixels further right. With width 400 they start
        // at x = 45 and x = 205.
        this.addRenderableWidget((Widget)AbstractWidget.FORCE_UNICODE_FONT.createButton(this.settings, this.width / 2 - 155, this.height - 38, 150));
        this.addRenderableWidget((Widget)(new Button(this.width / 2 - 155 + 160, this.height - 38, 150, 20, CommonComponents.GUI_DONE, (button) -> {
            LanguageList.LanguageEntry entry = this.list.getSelected();
            // A null selection or an unchanged code skips the reload, so Done without a change
            // just closes the screen.
            if (entry != null && !entry.language.getCode().equals(this.languageManager.getSelected().getCode())) {
                // The manager and the settings' language code are updated before resource packs
                // reload, and settings are saved after the reload.
                this.languageManager.setSelected(entry.language);
                this.settings.languageCode = entry.language.getCode();
                this.minecraft.reloadResourcePacks();
                this.settings.save();
            }

            this.minecraft.setScreen(this.delegate);
        })));
        super.init();
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTicks) {
        this.list.render(poseStack, mouseX, mouseY, partialTicks);
        // The title is drawn at y = 16 and the warning at height - 56, centered; their colors come
        // from keyB and keyA, which the static block at the end of the class sets.
        this.drawCenteredString(poseStack, this.font, this.title, this.width / 2, 16, (int)(keyB ^ 0x27dbec7471b3ffafL));
        this.drawCenteredString(poseStack, this.font, LANGUAGE_WARNING, this.width / 2, this.height - 56, (int)(keyA ^ 0x27dbec7471b3ffafL));
        super.render(poseStack, mouseX, mouseY, partialTicks);
    }

    static {
        LANGUAGE_WARNING = (new LiteralText2("(")).appendSibling(new TranslatableText("options.languageWarning")).appendText(")").addFormat(ChatFormatting.GRAY);
    }

    class LanguageList extends SelectionListWidget<LanguageList.LanguageEntry> {
        public LanguageList(Minecraft minecraft) {
            // With height 240 the bounds passed after the screen size are 32 and 179, and each row
            // is 18 pixels tall.
            super(minecraft, LanguageScreen.this.width, LanguageScreen.this.height, 32, LanguageScreen.this.height - 65 + 4, 18);

            for (LanguageInfo languageinfo : LanguageScreen.this.languageManager.getLanguages()) {
                LanguageEntry entry = new LanguageEntry(languageinfo);
                this.addEntry(entry);
                // Selection matches by language code, not by object; if several languages shared
                // the current code, the last one added would stay selected.
                if (LanguageScreen.this.languageManager.getSelected().getCode().equals(languageinfo.getCode())) {
                    this.setSelected(entry);
                }
            }

            // Scrolling is skipped when no language matches the current code.
            if (this.getSelected() != null) {
                this.centerScrollOn(this.getSelected());
            }

        }

        @Override
        protected int getScrollbarPosition() {
            // The scrollbar sits 20 pixels further right than the parent places it.
            return super.getScrollbarPosition() + 20;
        }

        @Override
        public int getRowWidth() {
            // Rows are 50 pixels wider than the parent's default.
            return super.getRowWidth() + 50;
        }

        @Override
        protected void renderBackground(PoseStack poseStack) {
            LanguageScreen.this.renderBackground(poseStack);
        }

        @Override
        protected boolean isFocused() {
            // The list counts as focused only while it is the screen's focused element.
            return LanguageScreen.this.getFocused() == this;
        }

        public class LanguageEntry extends Entry<LanguageEntry> {
            public final LanguageInfo language;
            public static volatile long narrationKey = -6358053175821090101L;

            public LanguageEntry(LanguageInfo language) {
                this.language = language;
            }

            @Override
            public void render(PoseStack poseStack, int index, int top, int left, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float partialTicks) {
                String s = this.language.toString();
                // The name is centered in the list: x = list width / 2 - text width / 2, so a
                // 60-pixel name in a 300-wide list starts at 120. It is drawn with a shadow one
                // pixel below the row top, in a color derived from narrationKey.
                LanguageScreen.this.font.drawShadow(poseStack, s, LanguageList.this.width / 2 - LanguageScreen.this.font.getWidth(s) / 2, top + 1, (int)(narrationKey ^ 0xa7c3a852b0dc3d34L), true);
            }

            @Override
            public boolean mouseClicked(double mouseX, double mouseY, int button) {
                // Only button 0 selects the row; any other button returns false and leaves the
                // event unhandled.
                if (button == 0) {
                    this.select();
                    return true;
                } else {
                    return false;
                }
            }

            private void select() {
                LanguageList.this.setSelected(this);
            }

            @Override
            public Component getNarrationTitle() {
                return new TranslatableText("narrator.select", new Object[]{this.language});
            }
        }
    }
    public static volatile long keyB;
    public static volatile long keyA;
    public static volatile long keyBase;
    public static volatile long seed = 6105498152351371275L;

    static {
        // keyA and keyB are set once at class initialization by applying the same mask to keyBase
        // and seed; render reads them on every frame.
        keyBase = 6105498152352771956L;
        keyA = keyBase ^ 0x7360fa4cd2f9105bL;
        keyB = seed ^ 0x7360fa4cd2f9105bL;
    }
}
