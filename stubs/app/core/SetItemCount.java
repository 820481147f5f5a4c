// Stand-in for the base game's loot function that sets a stack's count (host class, not rebuilt).
package app.core;

public class SetItemCount {
    public final Object count;
    public final boolean add;

    public SetItemCount(Object count, boolean add) {
        this.count = count;
        this.add = add;
    }

    public static SetItemCount a(Object count) {
        return new SetItemCount(count, false);
    }

    public static SetItemCount setCount(Object count) {
        return new SetItemCount(count, false);
    }

    public static SetItemCount setCount(Object count, boolean add) {
        return new SetItemCount(count, add);
    }

    public static SetItemCount withCount(Object count) {
        return new SetItemCount(count, false);
    }
}
