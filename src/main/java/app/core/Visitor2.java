/*
 * Single-method callback that receives a Player2 together with a WeightedPool.
 */
package app.core;

public interface Visitor2 {
    void visit(Player2 player, WeightedPool context);
}
