// Stand-in for the base game's array-backed menu data (host class, not rebuilt).
package app.core;

public class SimpleIntStorage implements IntStorage {
    private final int[] values;

    public SimpleIntStorage(int size) {
        this.values = new int[size];
    }

    @Override
    public int get(int index) {
        return this.values[index];
    }

    @Override
    public void set(int index, int value) {
        this.values[index] = value;
    }

    @Override
    public int size() {
        return this.values.length;
    }
}
