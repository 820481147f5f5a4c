package app.core;

public interface StackHolder extends Tickable {
    void setIndex(int i);

    boolean isReady();

    void setCount(int i);

    void tick();
}
