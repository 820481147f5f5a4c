/*
 * Builds the chat settings screen by passing a fixed list of option entries and the translated
 * title key options.chat.title to the shared options-screen base class, along with the parent
 * screen and the options object it receives.
 */
package app.core;

public class ChatOptionsScreen extends AbstractOptionsScreen {
    /**
     * Every instance shares this array. Besides the AbstractWidget constants it holds one
     * ClientChatOptions entry, and it goes as-is to the superclass constructor.
     */
    private static final AbstractWidget[] chatOptions = new AbstractWidget[] { AbstractWidget.CHAT_VISIBILITY, AbstractWidget.CHAT_COLORS,
            AbstractWidget.CHAT_LINKS, AbstractWidget.CHAT_LINKS_PROMPT, AbstractWidget.CHAT_OPACITY, AbstractWidget.TEXT_BACKGROUND_OPACITY, AbstractWidget.CHAT_SCALE, AbstractWidget.CHAT_LINE_SPACING,
            AbstractWidget.CHAT_DELAY, AbstractWidget.CHAT_WIDTH, AbstractWidget.CHAT_HEIGHT_FOCUSED, AbstractWidget.CHAT_HEIGHT_UNFOCUSED, AbstractWidget.NARRATOR,
            AbstractWidget.AUTO_SUGGESTIONS, AbstractWidget.HIDE_MATCHED_NAMES, AbstractWidget.REDUCED_DEBUG_INFO, AbstractWidget.CHAT_TEXT_SHADOW, AbstractWidget.CHAT_STACKING,
            ClientChatOptions.CHAT_MESSAGE_TIMESTAMPS };
    private final TooltipHandler optionList2 = new TooltipHandler(this, new TooltipPositioner());

    public ChatOptionsScreen(Screen parent, Screen2 options) {
        super(parent, options, new TranslatableText("options.chat.title"), chatOptions);
    }

}
