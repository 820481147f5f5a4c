/*
 * progressAt maps a float progress to an int; forEachStep feeds item stacks to a consumer.
 */
package app.core;

import java.util.function.Consumer;

public interface ProgressListener {
    int progressAt(float progress);

    void forEachStep(Consumer<ItemStack> tail, LootContext player);
}
