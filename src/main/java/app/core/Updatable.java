/*
 * Single-method contract for objects advanced by calling update.
 */
package app.core;

public interface Updatable {

    /**
     * 更新逻辑
     */
    void update();

}
