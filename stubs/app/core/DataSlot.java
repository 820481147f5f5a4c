// Stand-in for the base game's single synced menu value (host class, not rebuilt): a kept int, or one cell of an int array.
package app.core;

public abstract class DataSlot {
    private int prevValue;

    public abstract int get();

    public abstract void set(int value);

    public static DataSlot standalone() {
        return new DataSlot() {
            private int value;

            @Override
            public int get() {
                return this.value;
            }

            @Override
            public void set(int value) {
                this.value = value;
            }
        };
    }

    public static DataSlot forArray(int[] array, int index) {
        return new DataSlot() {
            @Override
            public int get() {
                return array[index];
            }

            @Override
            public void set(int value) {
                array[index] = value;
            }
        };
    }

    /** True when the value changed since the last call. */
    public boolean checkAndClearUpdateFlag() {
        int value = this.get();
        boolean changed = value != this.prevValue;
        this.prevValue = value;
        return changed;
    }
}
