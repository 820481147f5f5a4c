/*
 * Single-instance handler whose handle method ignores both consumers.
 */
package app.core;

import java.util.function.IntConsumer;

public enum NoOpHandler {

	INSTANCE;

	public void handle(IntConsumer separator, IntConsumer flusher) {
	}

}
