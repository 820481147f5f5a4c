/*
 * Deprecated EOFException signalling a WebSocket disconnect, always with the same message.
 */
package app.core;

import java.io.EOFException;

@Deprecated
public final class WebSocketDisconnectedException extends EOFException {

    private static final long serialVersionUID = -1700650078479089091L;

    public WebSocketDisconnectedException() {
        super("WebSocket was disconnected");
    }
}
