/*
 * Holds a list of Vector3 items, a completion flag and an optional message as final references.
 * The getters return them as stored.
 */
package app.core;

import java.util.List;

import javax.annotation.Nullable;

public class CommandResult {
	private final List<Vector3> items;
	private final boolean complete;
	/**
	 * May be null, so callers of getMessage must check before use.
	 */
	@Nullable
	private final String message;

	public CommandResult(List<Vector3> items, boolean complete, @Nullable String message) {
		this.items = items;
		this.complete = complete;
		this.message = message;
	}

	public List<Vector3> getItems() {
		return this.items;
	}

	public boolean isComplete() {
		return this.complete;
	}

	@Nullable
	public String getMessage() {
		return this.message;
	}
}
