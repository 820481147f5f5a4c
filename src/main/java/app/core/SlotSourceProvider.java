/*
 * Supplies an ItemSource for a resource provider, or null if it has none.
 */
package app.core;

import javax.annotation.Nullable;

public interface SlotSourceProvider {
	@Nullable
	ItemSource getSource(ResourceProvider manager);
}
