package app.core;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadLocalRandom;

import lombok.NonNull;

/**
 * Utility class to create WebSocketFrame instances and set the required values.
 */
@Deprecated
public final class FrameFactory {

    /**
     * Creates a WebSocketFrame of the given type for the given data.
     *
     * @param type the frame type
     * @param data the data of the frame
     * @return a new WebSocketFrame instance
     */
    public static WebSocketFrame createFrame(@NonNull WebSocketFrame.FrameType type, byte @NonNull [] data) {

        // create the frame
        WebSocketFrame frame = new WebSocketFrame(type);

        // set the payload
        frame.setPayload(data);

        // create a masking key
        byte[] mask = new byte[4];
        // A fresh random 4-byte masking key goes on every frame. WebSocket clients must mask what
        // they send.
        ThreadLocalRandom.current().nextBytes(mask);

        // set the masking key
        frame.setMaskingKey(mask);

        // mark this as final frame
        frame.setFin(true);

        // return the frame
        return frame;
    }

    /**
     * Creates a binary WebSocketFrame for the given data.
     *
     * @param data the data of the frame
     * @return a new WebSocketFrame instance
     */
    public static WebSocketFrame createBinaryFrame(byte @NonNull [] data) {
        // Binary frames carry the bytes unchanged as a single final frame.
        return createFrame(WebSocketFrame.FrameType.BINARY, data);
    }

    /**
     * Creates an ping WebSocketFrame for the given data.
     *
     * @param data the data of the frame
     * @return a new WebSocketFrame instance
     */
    public static WebSocketFrame createPingFrame(byte @NonNull [] data) {
        // Ping frames are masked and marked final like every frame from createFrame.
        return createFrame(WebSocketFrame.FrameType.PING, data);
    }

    /**
     * Creates an pong WebSocketFrame for the given data.
     *
     * @param data the data of the frame
     * @return a new WebSocketFrame instance
     */
    public static WebSocketFrame createPongFrame(byte @NonNull [] data) {
        // Pong frames are masked and marked final like every frame from createFrame.
        return createFrame(WebSocketFrame.FrameType.PONG, data);
    }

    /**
     * Creates an text WebSocketFrame for the given data.
     *
     * @param data the data of the frame
     * @return a new WebSocketFrame instance
     */
    public static WebSocketFrame createTextFrame(@NonNull String data) {
        // UTF-8 is the encoding WebSocket text frames use.
        return createTextFrame(data, StandardCharsets.UTF_8);
    }

    /**
     * Creates an text WebSocketFrame for the given data.
     *
     * @param data the data of the frame
     * @return a new WebSocketFrame instance
     */
    public static WebSocketFrame createTextFrame(@NonNull String data, @NonNull Charset charset) {
        // The payload is the string in the given charset. The frame records nothing about which
        // charset was used.
        return createFrame(WebSocketFrame.FrameType.TEXT, data.getBytes(charset));
    }

}
