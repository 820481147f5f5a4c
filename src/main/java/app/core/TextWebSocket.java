/*
 * Reads WebSocket frames until it has one complete text message, joins its fragments and decodes
 * them with the given charset, UTF-8 by default. Binary messages are drained to their final
 * fragment and discarded. A CONTINUE frame where a message should begin is reported as an
 * IOException.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import lombok.NonNull;

@Deprecated
public class TextWebSocket extends WebSocketReader {
    public TextWebSocket(@NonNull Socket socket) {
        super(socket);
    }

    public String readText() throws IOException {
        return this.readTextWithCharset(StandardCharsets.UTF_8);
    }

    public String readTextWithCharset(@NonNull Charset charset) throws IOException {
        // The loop exits only by returning text or by throwing, so skipped frames simply lead to
        // reading the next one.
        while(true) {
            WebSocketFrame webSocketFrame = this.readFrame();
            if (webSocketFrame.getOpcode() == WebSocketFrame.FrameType.CONTINUE) {
                // CONTINUE is valid only after an unfinished first frame, and no message is in
                // progress at this point.
                throw new IOException("Unexpected CONTINUE frame");
            }

            if (webSocketFrame.getOpcode() == WebSocketFrame.FrameType.TEXT) {
                if (webSocketFrame.isFin()) {
                    // A text message sent in a single frame is decoded directly, without a buffer.
                    return new String(webSocketFrame.getPayload(), charset);
                }

                // The buffer starts at the first fragment's size and grows as continuation
                // payloads are added.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(webSocketFrame.getPayload().length);
                byteArrayOutputStream.write(webSocketFrame.getPayload());

                while(!webSocketFrame.isFin()) {
                    webSocketFrame = this.readFrame(WebSocketFrame.FrameType.CONTINUE);
                    byteArrayOutputStream.write(webSocketFrame.getPayload());
                }

                // Decoding happens only after all fragments are joined, so a multi-byte character
                // split across two frames still decodes correctly.
                return byteArrayOutputStream.toString(charset.name());
            }

            // binary messages are read to their last fragment and skipped
            if (webSocketFrame.getOpcode() == WebSocketFrame.FrameType.BINARY) {
                // Any opcode other than TEXT or BINARY is neither returned nor drained; the outer
                // loop just reads the next frame.
                for(; !webSocketFrame.isFin(); webSocketFrame = this.readFrame(WebSocketFrame.FrameType.CONTINUE)) {
                }
            }
        }
    }
}
