package app.core;

/**
 * Callbacks that receive the target on start, stop, pause, resume, reset and finish.
 */
public interface Lifecycle2<T> {
    public void onStart(T target);

    public void onStop(T target);

    public void onPause(T target);

    public void onResume(T target);

    public void onReset(T target);

    public void onFinish(T target);
}
