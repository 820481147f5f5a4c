/*
 * Wraps a supplier so that Guava's Suppliers.memoize computes its result once and every later get
 * reuses it.
 */
package app.core;

import com.google.common.base.Suppliers;

import java.util.function.Supplier;

@Deprecated
public class MemoSupplier<T> {
    private final Supplier<T> supplier;
    public MemoSupplier(Supplier<T> supplier) {
        this.supplier = Suppliers.memoize(supplier::get);
    }
    public T get() {
        return this.supplier.get();
    }
}
