// Stand-in for the base game's beehive block entity (host class, not rebuilt): counts the bees that entered (up to three); releasing empties it.
package app.core;

import java.util.ArrayList;
import java.util.List;

public class BeehiveBlockEntity extends BlockEntityBase {
    public static final int MAX_OCCUPANTS = 3;
    private final List<NbtCompound> occupants = new ArrayList<>();

    public BeehiveBlockEntity(BlockPos pos, CachedBlockState state) {
        super(BlockEntityType.BEEHIVE, pos, state);
    }

    public boolean isFull() {
        return this.occupants.size() >= MAX_OCCUPANTS;
    }

    /** Nothing blocks the hive here. */
    public boolean isBlocked() {
        return false;
    }

    public int getBeeCount() {
        return this.occupants.size();
    }

    public ListTag getBees() {
        ListTag list = new ListTag();
        for (NbtCompound occupant : this.occupants) {
            list.add(occupant);
        }
        return list;
    }

    /** Counts the bee in; the entity itself is left as it is. */
    public void addOccupant(Entity2 bee, boolean hasNectar) {
        if (!this.isFull()) {
            NbtCompound tag = new NbtCompound();
            tag.setInt("HasNectar", hasNectar ? 1 : 0);
            this.occupants.add(tag);
        }
    }

    /** Adds a bee saved as a tag, with its time in the hive so far. */
    public void addOccupant(NbtCompound beeTag, int ticksInHive, boolean hasNectar) {
        if (!this.isFull()) {
            NbtCompound tag = new NbtCompound();
            tag.put("EntityData", beeTag);
            tag.setInt("TicksInHive", ticksInHive);
            tag.setInt("HasNectar", hasNectar ? 1 : 0);
            this.occupants.add(tag);
        }
    }

    /** Empties the hive; no bee entities are spawned. */
    public List<Entity2> releaseBees(PlayerEntity player, CachedBlockState state, ReleaseStatus status) {
        this.occupants.clear();
        return new ArrayList<>();
    }

    public static void tick(Level level, BlockPos pos, CachedBlockState state, BeehiveBlockEntity hive) {
    }

    public enum ReleaseStatus {
        HONEY_DELIVERED,
        BEE_RELEASED,
        EMERGENCY
    }
}
