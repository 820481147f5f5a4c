package app.core;

import java.io.IOException;

import lombok.NonNull;

/**
 * A channel that reads and writes {@link WebSocketFrame} messages.
 */
@Deprecated
public interface MessageChannel extends AutoCloseable {
    WebSocketFrame readMessage() throws IOException;
    /**
     * The frame is read before the check, so a mismatched frame is still consumed and then
     * rejected with an IOException.
     */
    default WebSocketFrame readMessageOfType(@NonNull WebSocketFrame.FrameType expectedType) throws IOException {
        final WebSocketFrame frame = this.readMessage();
        if (frame.getOpcode() != expectedType) {
            throw new IOException("Expected " + expectedType + " message, got " + frame.getOpcode());
        }
        return frame;
    }
    void writeMessage(WebSocketFrame frame) throws IOException;
    /**
     * Always flushes after writing, so callers need no separate flush call.
     */
    default void sendMessage(WebSocketFrame frame) throws IOException {
        this.writeMessage(frame);
        this.flush();
    }
    void flush() throws IOException;
    @Override
    void close() throws IOException;
}
