/*
 * Five interaction outcomes: SUCCESS, CONSUME and CONSUME_PARTIAL consume the action, only SUCCESS
 * and CONSUME swing, and fromSuccess maps true to SUCCESS, false to CONSUME.
 */
package app.core;

public enum InteractionResult {
	SUCCESS,
	CONSUME,
    CONSUME_PARTIAL,
	PASS,
	FAIL;

	public boolean consumesAction() {
		return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL;
	}

	public boolean isSuccess() {
		return this == SUCCESS;
	}

	public boolean shouldSwing() {
		return this == SUCCESS || this == CONSUME;
	}

	public static InteractionResult fromSuccess(boolean success) {
		return success ? SUCCESS : CONSUME;
	}
}
