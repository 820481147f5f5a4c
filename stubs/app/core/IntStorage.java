// Stand-in for the base game's menu data (host class, not rebuilt): a few int values a menu syncs, read and written by index.
package app.core;

public interface IntStorage {
    int get(int index);

    void set(int index, int value);

    int size();
}
