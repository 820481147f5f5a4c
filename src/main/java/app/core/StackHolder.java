package app.core;

public interface StackHolder {
    void setIndex(int i);

    boolean isReady();

    void setCount(int i);

    void tick();
}
