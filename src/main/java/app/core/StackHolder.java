package app.core;

public interface StackHolder {
    void setIndex(int i);

    boolean canJump();

    void setCount(int i);

    void tick();
}
