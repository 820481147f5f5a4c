/*
 * Thin subclass that passes its parent serializer to HolderWrapper unchanged.
 */
package app.core;

public class ZoglinRenderer extends HolderWrapper<ContextSource> {

	public ZoglinRenderer(JsonEntrySerializer<? extends ContextSource> parent) {
		super(parent);
	}
}
