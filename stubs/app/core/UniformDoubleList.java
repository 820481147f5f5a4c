// Stand-in for the base game's evenly spaced coordinate list (host class, not rebuilt): the points 0, 1/n, ..., 1.
package app.core;

import it.unimi.dsi.fastutil.doubles.AbstractDoubleList;

public class UniformDoubleList extends AbstractDoubleList {
    private final int parts;

    public UniformDoubleList(int parts) {
        this.parts = parts;
    }

    @Override
    public double getDouble(int index) {
        return (double)index / (double)this.parts;
    }

    @Override
    public int size() {
        return this.parts + 1;
    }
}
