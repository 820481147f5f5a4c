// Stand-in for the base game's interaction result with a value (host class, not rebuilt): the outcome of using an item plus the stack it leaves.
package app.core;

public class ActionResult<T> {
    private final InteractionResult result;
    private final T value;

    public ActionResult(InteractionResult result, T value) {
        this.result = result;
        this.value = value;
    }

    public InteractionResult getResult() {
        return this.result;
    }

    public T getValue() {
        return this.value;
    }

    public boolean shouldSwing() {
        return this.result.shouldSwing();
    }

    public static <T> ActionResult<T> success(T value) {
        return new ActionResult<>(InteractionResult.SUCCESS, value);
    }

    public static <T> ActionResult<T> consume(T value) {
        return new ActionResult<>(InteractionResult.CONSUME, value);
    }

    public static <T> ActionResult<T> pass(T value) {
        return new ActionResult<>(InteractionResult.PASS, value);
    }

    public static <T> ActionResult<T> fail(T value) {
        return new ActionResult<>(InteractionResult.FAIL, value);
    }

    /** SUCCESS on the client side, CONSUME on the server side. */
    public static <T> ActionResult<T> resultOf(T value, boolean clientSide) {
        return clientSide ? success(value) : consume(value);
    }
}
