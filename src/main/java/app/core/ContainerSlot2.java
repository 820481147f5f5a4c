/*
 * Holds one named slot tied to a fixed owner, with a mutable id, count, flag word, two position
 * items and a pending effect vector. The two reset methods split this state: reset clears only the
 * numbers and resetItems clears only the three object references, while name, owner and flags stay
 * untouched.
 */
package app.core;

public class ContainerSlot2 {
    private final String name;
    private final SlotOwner owner;
    private int id;
    private int count;
    private BlockPos2 primaryItem;
    private BlockPos2 secondaryItem;
    private Vec2 pendingEffect;
    private int flags;

    public ContainerSlot2(String name, SlotOwner owner) {
        this.name = name;
        this.owner = owner;
    }

    /**
     * Does nothing per tick; the slot changes only through its setters and reset methods.
     */
    public void onTick() {

    }

    /**
     * Leaves the items, the pending effect and the flags as they are; call resetItems as well for
     * a full clear.
     */
    public void reset() {
        this.id = 0;
        this.count = 0;
    }

    public void resetItems() {
        this.primaryItem = null;
        this.secondaryItem = null;
        this.pendingEffect = null;
    }

    public String getName() {
        return this.name;
    }

    public SlotOwner getOwner() {
        return this.owner;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public BlockPos2 getPrimaryItem() {
        return this.primaryItem;
    }

    public void setPrimaryItem(BlockPos2 primaryItem) {
        this.primaryItem = primaryItem;
    }

    public BlockPos2 getSecondaryItem() {
        return this.secondaryItem;
    }

    public void setSecondaryItem(BlockPos2 secondaryItem) {
        this.secondaryItem = secondaryItem;
    }

    public Vec2 getPendingEffect() {
        return this.pendingEffect;
    }

    public void setPendingEffect(Vec2 pendingEffect) {
        this.pendingEffect = pendingEffect;
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * True for any nonzero flag word, including negative values, so a single set bit is enough.
     */
    public boolean isFlagged() {
        return this.flags != 0;
    }

    @Override
    public String toString() {
        // Shows only name and id; count, items and flags do not appear.
        return "name: " + this.name + ", id: " + this.id;
    }
}
