/*
 * Single-method callback that receives one published message from a batch.
 */
package app.core;

@FunctionalInterface
public interface ActionCallback {
	void accept(MessageBatch.PublishedMessage message);
}
