// Stand-in for the base game's points of interest of one chunk section: the records by position (host class, not rebuilt).
package app.core;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class PoiSection {
    private final Map<BlockPos, TicketDispenser> records = new HashMap<>();
    private final Runnable setDirty;
    private boolean valid;

    public PoiSection(Runnable setDirty) {
        this.setDirty = setDirty;
        this.valid = true;
    }

    /** Saved as the list of its records. */
    public static Codec<PoiSection> codec(Runnable setDirty) {
        return TicketDispenser.codec(setDirty).listOf().xmap(list -> {
            PoiSection section = new PoiSection(setDirty);
            list.forEach(record -> section.records.put(record.getPos(), record));
            return section;
        }, section -> new ArrayList<>(section.records.values()));
    }

    public Stream<TicketDispenser> recordsMatching(Predicate<Target2> typePredicate, PoiManager.PoiFilter filter) {
        return this.records.values().stream()
                .filter(record -> typePredicate.test(record.getType()))
                .filter(filter.getPredicate());
    }

    public void add(BlockPos pos, Target2 type) {
        this.records.put(pos.immutable(), new TicketDispenser(pos.immutable(), type, this.setDirty));
        this.setDirty.run();
    }

    public void remove(BlockPos pos) {
        if (this.records.remove(pos) != null) {
            this.setDirty.run();
        }
    }

    public boolean contains(BlockPos pos) {
        return this.records.containsKey(pos);
    }

    public boolean matchesAt(BlockPos pos, Predicate<Target2> typePredicate) {
        TicketDispenser record = this.records.get(pos);
        return record != null && typePredicate.test(record.getType());
    }

    public Optional<Target2> getType(BlockPos pos) {
        TicketDispenser record = this.records.get(pos);
        return record == null ? Optional.empty() : Optional.of(record.getType());
    }

    /** Gives back one ticket of the point of interest at pos; false if there is none there or it is full. */
    public boolean release(BlockPos pos) {
        TicketDispenser record = this.records.get(pos);
        return record != null && record.refundTicket();
    }

    public int freeTicketsAt(BlockPos pos) {
        TicketDispenser record = this.records.get(pos);
        return record == null ? 0 : record.getFreeTickets();
    }

    /** Rebuilds the records: the setter is handed a register for each point of interest. */
    public void applyDistribution(Consumer<BiConsumer<BlockPos, Target2>> distribution) {
        if (!this.valid) {
            this.records.clear();
            distribution.accept(this::add);
            this.valid = true;
        }
    }

    public boolean isValid() {
        return this.valid;
    }
}
