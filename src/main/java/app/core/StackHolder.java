package app.core;

public interface StackHolder {
    void onPlayerJump(int i);

    boolean canJump();

    void setCount(int i);

    void tick();
}
