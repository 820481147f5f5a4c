/*
 * Reads frames until a whole binary message is available and returns its bytes. A fragmented
 * binary message is rebuilt from continuation frames into one buffer. Text messages and their
 * continuations are read and dropped. A CONTINUE frame that starts a message raises an
 * IOException. Other opcodes are skipped by looping again.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;

import lombok.NonNull;

@Deprecated
public class SafeWebSocketReader extends WebSocketReader {
	public SafeWebSocketReader(@NonNull Socket socket) {
		super(socket);
		// The check can only run after super(socket), because the superclass call must come first.
		if (socket == null) throw new NullPointerException("socket is marked non-null but is null");
	}

	public byte[] readBinary() throws IOException {
		while (true) {
			WebSocketFrame frame = readFrame();

			// A continuation frame here has no message before it to continue, so reading stops
			// with an error.
			if (frame.getOpcode() == WebSocketFrame.FrameType.CONTINUE) {
				throw new IOException("Unexpected CONTINUE frame");
			} else if (frame.getOpcode() == WebSocketFrame.FrameType.BINARY) {
				// An unfragmented binary frame is returned as is, with no buffer copy.
				if (frame.isFin()) {
					return frame.getPayload();
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream(frame.getPayload().length);
				baos.write(frame.getPayload());
				do {
					frame = readFrame(WebSocketFrame.FrameType.CONTINUE);
					baos.write(frame.getPayload());
				} while (!frame.isFin());
				return baos.toByteArray();
			} else if (frame.getOpcode() == WebSocketFrame.FrameType.TEXT) {
				// Text fragments are read until the final one and then dropped; the outer loop
				// goes on to the next frame.
				do {
					if (frame.isFin())
						break;
					frame = readFrame(WebSocketFrame.FrameType.CONTINUE);
				} while (true);
			}
		}
	}
}
