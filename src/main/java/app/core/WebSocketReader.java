package app.core;

import java.io.IOException;
import java.net.Socket;

import lombok.NonNull;

/**
 * A web socket opened by {@link WebSocketClient#connect()}, read frame by frame. Control frames are
 * answered here: a ping gets its pong, a pong is dropped, a close is answered and ends the read with
 * a {@link WebSocketDisconnectedException}. Frames this client sends are masked (FrameFactory).
 */
@Deprecated
public class WebSocketReader extends SocketMessageChannel {
    private boolean closeSent;

    public WebSocketReader(@NonNull Socket socket) {
        super(socket);
    }

    /** The next data frame (TEXT, BINARY or CONTINUE). */
    public WebSocketFrame readFrame() throws IOException {
        while (true) {
            WebSocketFrame frame = this.readMessage();
            switch (frame.getOpcode()) {
                case PING:
                    this.send(FrameFactory.createPongFrame(frame.getPayload()));
                    break;
                case PONG:
                    break;
                case CLOSE:
                    if (!this.closeSent) {
                        this.closeSent = true;
                        try {
                            this.send(FrameFactory.createFrame(WebSocketFrame.FrameType.CLOSE, frame.getPayload()));
                        } catch (IOException ignored) {
                            // the peer may already be gone
                        }
                    }
                    throw new WebSocketDisconnectedException();
                default:
                    return frame;
            }
        }
    }

    /** The next data frame, which must be of the given type. */
    public WebSocketFrame readFrame(@NonNull WebSocketFrame.FrameType expected) throws IOException {
        WebSocketFrame frame = this.readFrame();
        if (frame.getOpcode() != expected) {
            throw new IOException("Expected " + expected + " frame, got " + frame.getOpcode());
        }
        return frame;
    }

    /** Writes the frame and flushes it. */
    public void send(@NonNull WebSocketFrame frame) throws IOException {
        this.sendMessage(frame);
    }

    /** Sends a close frame (once) and closes the socket. */
    @Override
    public void close() throws IOException {
        try {
            if (!this.closeSent && !this.socket.isClosed()) {
                this.closeSent = true;
                this.send(FrameFactory.createFrame(WebSocketFrame.FrameType.CLOSE, new byte[0]));
            }
        } catch (IOException ignored) {
            // closing anyway
        } finally {
            super.close();
        }
    }
}
