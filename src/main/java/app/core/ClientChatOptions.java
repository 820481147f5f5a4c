package app.core;

/**
 * The client's own chat options, shown beside the game's on the chat options screen.
 */
public final class ClientChatOptions {
    /** Shows the time each chat message arrived (ClientConfig extra option chatMessageTimestamps). */
    public static final AbstractWidget CHAT_MESSAGE_TIMESTAMPS = new AbstractWidget("options.chat_message_timestamps") {
        @Override
        public Button2 createButton(Screen2 options, int x, int y, int width) {
            return new Button(x, y, width, 20, this.label(options), button -> {
                ClientConfig.ExtraOptions extra = options.config.extraOptions;
                extra.chatMessageTimestamps = !extra.chatMessageTimestamps;
                button.setMessage(this.label(options));
            });
        }

        private Component label(Screen2 options) {
            return this.getName(options.config.extraOptions.chatMessageTimestamps ? CommonComponents.OPTION_ON : CommonComponents.OPTION_OFF);
        }
    };

    private ClientChatOptions() {
    }
}
