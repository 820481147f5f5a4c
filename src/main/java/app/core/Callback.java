/*
 * A single-method callback that receives a hand and a PoseStack to act on.
 */
package app.core;

public interface Callback
{
    void handle(MainHand hand, PoseStack matrices);
}
