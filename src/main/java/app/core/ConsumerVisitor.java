/*
 * Callback that gets a sink for pack entries and a factory to build them.
 */
package app.core;

import java.util.function.Consumer;

public interface ConsumerVisitor {
	void visit(Consumer<ResourcePackEntry> consumer, ResourcePackEntry.PackFactory factory);
}
