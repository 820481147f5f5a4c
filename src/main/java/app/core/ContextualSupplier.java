/*
 * Supplies a value either built from a given ChainedFunction.FunctionProvider or obtained with no
 * input.
 */
package app.core;

public interface ContextualSupplier<T> {
   T create(ChainedFunction.FunctionProvider provider);

   T get();
}
