/*
 * Chat output target; sendText wraps a string as literal text first.
 */
package app.core;

public interface MessageSink {
	void send(Component msg);

	default void sendText(final String text) {
		send(new LiteralText2(text));
	}

}
